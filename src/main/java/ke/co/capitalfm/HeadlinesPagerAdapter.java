/*
 * Feeds the headlines pager one ImageSliderFragment per entry in the host fragment's items list.
 * Each page is built from its position plus the host's fragmentPosition.
 */
package ke.co.capitalfm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class HeadlinesPagerAdapter extends FragmentStatePagerAdapter {
	final HeadlinesFragment fragment;
	
	public HeadlinesPagerAdapter(HeadlinesFragment fragment,FragmentManager fm) {
        super(fm);
        this.fragment=fragment;
    }

	@Override
	public Fragment getItem(int position) {
		return ImageSliderFragment.newInstance(position,fragment.fragmentPosition);
	}
	
	@Override
	public float getPageWidth(int position) {
	    // Every page takes the same static fraction of the pager width. For example, 0.5 shows two
	    // pages side by side.
	    return HeadlinesFragment.pageWidth;
	}

	@Override
	public int getCount() {
		// The count is read live from items, so it tracks the list between notifyDataSetChanged
		// calls.
		return fragment.items.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}
}
