/*
 * Keeps one drawer group open across expansions. On each expansion it collapses the group stored
 * in the activity's expandedGroupPosition, unless that is the same group, and then stores the new
 * position there.
 */
package ke.co.capitalfm;

import android.widget.ExpandableListView;

class DrawerGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	  final MainActivity activity;

	  DrawerGroupExpandListener(MainActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onGroupExpand(int groupPosition)
	  {
	    if (groupPosition != this.activity.expandedGroupPosition)
	      this.activity.drawerList.collapseGroup(this.activity.expandedGroupPosition);
	    this.activity.expandedGroupPosition = groupPosition;
	  }
	}
