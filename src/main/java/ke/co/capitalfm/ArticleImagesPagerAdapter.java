/*
 * Pager adapter for article images that creates one ArticleImageFragment per page and passes it
 * only the page index.
 */
package ke.co.capitalfm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The count is fixed at construction. Each page indexes ArticleImagesActivity.imageUrls by
 * position, so count must not exceed that list's size.
 */
public class ArticleImagesPagerAdapter extends FragmentPagerAdapter {
    /**
     * Never changes after construction, so the page count stays what the caller passed.
     */
    private final int count;

    public ArticleImagesPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count=count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when no fragment already exists for the position.
        return ArticleImageFragment.newInstance(position);
    }

}
