package ke.co.capitalfm;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views for ItemListAdapter: four text views and one image.
 */
class ItemViewHolder {
	  TextView firstTextView;
	  TextView secondTextView;
	  TextView thirdTextView;
	  TextView fourthTextView;
	  ImageView imageView;
	  final ItemListAdapter adapter;

	  ItemViewHolder(ItemListAdapter adapter)
	  {
	    this.adapter = adapter;
	  }
	}
