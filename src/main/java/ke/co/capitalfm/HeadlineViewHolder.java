/*
 * Holds the child views of one headline row so HeadlineAdapter looks them up once per inflation;
 * the adapter fills the fields and stores the holder as the row tag.
 */
package ke.co.capitalfm;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HeadlineViewHolder {

	final HeadlineAdapter adapter;
	TextView date, headlineTitle, description, shareLink, readMoreLink;
	ImageView headlineImage, expandIcon;
	LinearLayout moreLayout;

	HeadlineViewHolder(HeadlineAdapter adapter) {
		this.adapter = adapter;
	}
}
