/*
 * Keeps FullEventActivity's action bar and menu in step with the selected pager page. It refreshes
 * the share intent, sets the title to the page's section name, records the position as the current
 * tab, and sets the save icon from savedPositions. The scroll callbacks do nothing.
 */
package ke.co.capitalfm;

import android.support.v4.view.ViewPager;
import android.view.View;

class FullEventPageChangeListener implements ViewPager.OnPageChangeListener {
	final FullEventActivity activity;

	FullEventPageChangeListener(FullEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		// Any exception, such as a position outside quickEvents, is dropped, and the steps after
		// it are skipped for that page.
		try {
			if (activity.shareProvider != null) {
				activity.shareProvider.setShareIntent(activity.createShareIntent());
			}
			// The title is taken from quickEvents at the same index as the pager position, so both
			// must list pages in the same order.
			activity.actionBar.setTitle(FullEventActivity.quickEvents.get(position).getSectionName());
			MyApplication.setCurrentTab(position);
			
			// savedPositions holds page positions. A position found there gets the saved icon; any
			// other gets the save icon.
			if(FullEventActivity.savedPositions.contains(position)) {
				// The ad view is hidden on every page selection, in both branches.
				FullEventActivity.adView.setVisibility(View.GONE);
			    if(FullEventActivity.saveMenuItem != null) {
					FullEventActivity.saveMenuItem.setIcon(R.drawable.ic_saved);
			    }	    
			}
			else {
				FullEventActivity.adView.setVisibility(View.GONE);
			    if(FullEventActivity.saveMenuItem != null) {
					FullEventActivity.saveMenuItem.setIcon(R.drawable.ic_save);
			    }
			}
		} catch (Exception e) {
		}
	}
}
