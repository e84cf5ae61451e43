/*
 * Handles taps on drawer child rows by resetting the application's current tab to 0 and reporting
 * the click as consumed.
 */
package ke.co.capitalfm;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final MainActivity activity;

   ChildClickListener(MainActivity activity) {
       this.activity = activity;
   }

   @Override
   public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
  		 MyApplication.setCurrentTab(0);
  		 // Looks up the tapped drawer entry by group and child position; a position outside the
  		 // lists throws here.
  		 NavItem navItem = MainActivity.drawerItems.get(groupPosition).getEvents().get(childPosition);
       return true;
     }
}
