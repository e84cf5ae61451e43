/*
 * Supplies the news slider with a fixed number of pages. Each page is a NewsSlideFragment built
 * from its position, and the count is set once in the constructor.
 */
package ke.co.capitalfm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ArticleSliderAdapter extends FragmentStatePagerAdapter {
	private final int count;
	public ArticleSliderAdapter(FragmentManager fm,int count) {
        super(fm);
        this.count=count;
    }

	@Override
	public int getCount() {
		return count;
	}
	
	 @Override
	    public Fragment getItem(int position) {
	        return NewsSlideFragment.newInstance(position);
	    }

	@Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
	    // keeping old fragments.
	    return POSITION_NONE;
	}
	
}
