package ke.co.capitalfm;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views for AlertAdapter: four text views and one image.
 */
class ItemViewHolder {
	  TextView titleView;
	  TextView summaryView;
	  TextView dateView;
	  TextView urlView;
	  ImageView imageView;
	  final AlertAdapter adapter;

	  ItemViewHolder(AlertAdapter adapter)
	  {
	    this.adapter = adapter;
	  }
	}
