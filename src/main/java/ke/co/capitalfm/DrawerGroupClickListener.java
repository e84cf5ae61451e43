package ke.co.capitalfm;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Handles taps on drawer group headers. It updates the selected index, the news menu items and the
 * group highlight.
 */
class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {
	  final MainActivity activity;

	  DrawerGroupClickListener(MainActivity activity)
	  {
	    this.activity = activity;
	  }

	  public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
	  {
	    // These four positions are recorded as the news position. Every other position is stored
	    // unchanged.
	    if ((groupPosition == NavItem.TALK_GROUP_POSITION) || (groupPosition == NavItem.CUSTOMIZE_GROUP_POSITION) || (groupPosition == NavItem.LISTEN_LIVE_GROUP_POSITION) || (groupPosition == NavItem.ALERTS_GROUP_POSITION))
	      this.activity.app.setSelectedIndex(NavItem.NEWS_GROUP_POSITION);
	    else
	      this.activity.app.setSelectedIndex(groupPosition);
	    // Visibility changes only when all five menu items exist. Until then only the selection
	    // and highlight are updated.
	    if ((this.activity.firstNewsMenuItem != null) && (this.activity.secondNewsMenuItem != null) && (this.activity.thirdNewsMenuItem != null) && (this.activity.fourthNewsMenuItem != null) && (this.activity.fifthNewsMenuItem != null))
	    {
	      // News shows all five items, listen live leaves them as they are, and every other group
	      // hides them.
	      if (groupPosition == NavItem.NEWS_GROUP_POSITION)
	      {
	        this.activity.firstNewsMenuItem.setVisible(true);
	        this.activity.secondNewsMenuItem.setVisible(true);
	        this.activity.thirdNewsMenuItem.setVisible(true);
	        this.activity.fourthNewsMenuItem.setVisible(true);
	        this.activity.fifthNewsMenuItem.setVisible(true);
	      }
	      else if (groupPosition != NavItem.LISTEN_LIVE_GROUP_POSITION)
	      {
	        this.activity.firstNewsMenuItem.setVisible(false);
	        this.activity.secondNewsMenuItem.setVisible(false);
	        this.activity.thirdNewsMenuItem.setVisible(false);
	        this.activity.fourthNewsMenuItem.setVisible(false);
	        this.activity.fifthNewsMenuItem.setVisible(false);
	      }
	    }
	    // The drawerItems order must match the adapter's group order, or the wrong group is
	    // highlighted and opened.
	    DrawerGroup drawerGroup = MainActivity.drawerItems.get(groupPosition);
	    // The listen live group never takes the highlight, so the previous highlight stays.
	    if (drawerGroup.getId() != NavItem.LISTEN_LIVE_SECTION)
	    {
	      this.activity.clearDrawerHighlights();
	      drawerGroup.setSelected(true);
	      this.activity.updateDrawerItemColor(drawerGroup);
	    }
	    MainActivity.selectDrawerItem(this.activity, drawerGroup, groupPosition);
	    // Returning true consumes the click, so the list does not expand or collapse the group by
	    // itself.
	    return true;
	  }
	}
