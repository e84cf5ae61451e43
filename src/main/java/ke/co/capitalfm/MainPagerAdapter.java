/*
 * Supplies the main pager's pages directly from the fragment list held by the activity's
 * application. The count is that list's size, and each position returns the fragment at that
 * index.
 */
package ke.co.capitalfm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
	  final MainActivity activity;

	  public MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager)
	  {
	    super(fragmentManager);
	    this.activity = activity;
	  }

	  public int getCount()
	  {
	    return this.activity.app.getFragments().size();
	  }

	  public Fragment getItem(int position)
	  {
	    return this.activity.app.getFragments().get(position);
	  }
}
