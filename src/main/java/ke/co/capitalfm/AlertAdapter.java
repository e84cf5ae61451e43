/*
 * Turns a list of AlertEvent objects into list rows, inflating one row layout and reusing rows
 * through an ItemViewHolder kept as each row's tag. Each row shows the upper-cased title, the
 * getId() text rendered as HTML, the relative date, and a url view that appears only when
 * getMessage() is non-empty. Clicks on the row image go to AlertShareClickListener, and clicks on
 * the url view go to LinkClickListener; each gets this adapter and the row's alert. shareAlert
 * builds the plain-text share chooser, and addItems puts new alerts at the front of the list and
 * refreshes it.
 */
package ke.co.capitalfm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlertAdapter extends BaseAdapter {

	Context context;
	/**
	 * The constructor replaces this default with the caller's list, so the adapter and the caller
	 * share one list object and alerts added by addItems show up in it.
	 */
	protected ArrayList<AlertEvent> items = new ArrayList<AlertEvent>();
	private MyApplication app;
	private Typeface titleTypeface;
	private Typeface bodyTypeface;
	/**
	 * Set once in the constructor from the starting list; addItems does not update it.
	 */
	protected int itemCount;
	private int imageWidth = 300;
	private int imageHeight = 300;
	private com.androidquery.AQuery imageLoader;

	public AlertAdapter(Context context, MyApplication app, int layout, ArrayList<AlertEvent> items) {
		this.context = context;
		this.items = items;
		this.app = app;

		this.imageLoader = new com.androidquery.AQuery(context);

		Resources r = context.getResources();
		imageWidth = r.getInteger(R.integer.down_sample_headline_image_width);
		imageHeight = r.getInteger(R.integer.down_sample_headline_image_width);
		// Both typefaces are loaded from assets once per adapter rather than once per row.
		titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		bodyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");

		if (items != null) {
			itemCount = items.size();
		}

	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		  ItemViewHolder holder;
		  View view;

		  // A null convertView means no recycled row is available, so a new row is inflated and
		  // its child views are looked up once into the holder. attachToRoot is false because the
		  // list attaches the row itself.
		  if (convertView == null) {
			   view = LayoutInflater.from(this.context).inflate(R.layout.alert_headline_layout, parent, false);
		    holder = new ItemViewHolder(this);

          holder.titleView = (TextView) view.findViewById(R.id.title);
	        holder.summaryView = (TextView) view.findViewById(R.id.summary);
	        holder.dateView = (TextView) view.findViewById(R.id.date);
	        holder.urlView = (TextView) view.findViewById(R.id.url);
	        holder.imageView = (ImageView) view.findViewById(R.id.share_image);
	        
		    view.setTag(holder);
		  }

		  else {
		    view = convertView;
		    // A recycled row already carries the holder that was stored when it was first
		    // inflated.
		    holder = (ItemViewHolder) view.getTag();
		  }

        // Typefaces and spacing are set on every bind, for new and recycled rows alike.
        // setLineSpacing(0, 1.5f) adds no extra pixels and multiplies line height by 1.5.
        holder.titleView.setTypeface(titleTypeface);
        holder.summaryView.setTypeface(bodyTypeface);
        holder.dateView.setTypeface(bodyTypeface);
        holder.urlView.setTypeface(bodyTypeface);
		holder.summaryView.setLineSpacing(0.f, 1.5f);

		AlertEvent alert = this.items.get(position);
		// Locale.ENGLISH keeps the upper-casing the same whatever the device locale is.
		holder.titleView.setText(alert.getTitle().toUpperCase(Locale.ENGLISH));
		holder.summaryView.setText(Html.fromHtml(alert.getId()));
		holder.dateView.setText(alert.getRelativeDate());
		// The url view is shown only when getMessage() is non-empty. It is set both ways because rows are
		// recycled.
		if (alert.getMessage() != null && !alert.getMessage().equals("")) {
			holder.urlView.setVisibility(View.VISIBLE);
		} else {
			holder.urlView.setVisibility(View.GONE);
		}
		// New listeners are made on every bind so that a recycled row acts on the alert it now
		// shows.
		holder.imageView.setOnClickListener(new AlertShareClickListener(this, alert));
		holder.urlView.setOnClickListener(new LinkClickListener(this, alert));
		return view;
	}

	/**
	 * Each alert in news that is not already in the list (contains compares with equals) is
	 * inserted at index 0, so later entries end up first: news [A, B] added to [X] gives [B, A,
	 * X]. A null news list only triggers a refresh.
	 */
	public void addItems(List<AlertEvent> news) {
		if (news != null) {
			for (int i = 0; i < news.size(); i++) {
				AlertEvent item = news.get(i);
				if (!items.contains(item)) {
					items.add(0, item);
				}
			}
		}
		// The list is refreshed even when nothing was added.
		notifyDataSetChanged();
	}

	/**
	 * Opens a chooser to share the alert text, with its link when it has one.
	 */
	void shareAlert(AlertEvent alert) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// With this flag, the chosen share activity is cleared from the task when the task is
		// reset.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide what to do
		// with it.
		share.putExtra(Intent.EXTRA_SUBJECT, alert.getTitle());
		// The link is included only when getMessage() is non-empty. With getId() "B" and getMessage() "C", the text is
		// "B - C via " followed by the app tag.
		if (alert.getMessage() != null && !alert.getMessage().equals("")) {
			share.putExtra(Intent.EXTRA_TEXT, alert.getId() + " - " + alert.getMessage() + " via " + "@ExampleStation App");
		} else {
			share.putExtra(Intent.EXTRA_TEXT, alert.getId() + " via " + "@ExampleStation App");
		}
		// Navigate the user now.
		context.startActivity(Intent.createChooser(share, "Share via"));

	}
}
