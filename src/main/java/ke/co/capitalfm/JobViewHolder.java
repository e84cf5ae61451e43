/*
 * Filled once by JobsAdapter.getView when a card is inflated, then reused for every headline that
 * row shows later.
 */
package ke.co.capitalfm;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a card's child views so recycled rows skip findViewById. It is stored as the row view's
 * tag.
 */
class JobViewHolder {
    ImageView headlineImage;
    TextView titleView;
    TextView categoryView;
    TextView dateView;
    TextView descriptionView;
    TextView locationView;
    TextView companyView;
    ImageView expandIcon;
    TextView shareLinkView;
    TextView readMoreView;
    LinearLayout moreLayout;
    
    final JobsAdapter adapter;

    JobViewHolder(JobsAdapter adapter) {
        this.adapter = adapter;
    }
}
