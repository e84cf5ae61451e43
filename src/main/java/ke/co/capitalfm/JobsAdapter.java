/*
 * Feeds a list of job cards. getView inflates or reuses a card, caches its views in a
 * JobViewHolder and binds one Headline, while addItems and prependItems grow the shared item list
 * and refresh. Each bind attaches fresh listeners that call back into this adapter, such as share
 * for the share link. The AQuery loader, typefaces and image size are prepared once in the
 * constructor and reused for every row.
 */
package ke.co.capitalfm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List adapter that binds Headline items to cards inflated from the layout id given at
 * construction. Each card has an expandable "more" section plus share and read-more links.
 */
public class JobsAdapter extends BaseAdapter {

	/**
	 * Created once per adapter from its context.
	 */
	AQuery imageLoader;

	/**
	 * These defaults are replaced in the constructor by resource values.
	 */
	private int imageWidth = 300;
	private int imageHeight = 300;

	protected ArrayList<Headline> items = new ArrayList<Headline>();
	
	protected int itemCount;

	Context context;

	private int layoutId;

	private MyApplication app;
	
	private Typeface titleTypeface;
	private Typeface bodyTypeface;
	

	/**
	 * items must be non-null for getCount and getView to work, because the null check below guards
	 * only the snapshot.
	 */
	public JobsAdapter(Context context,
			MyApplication application, int layoutId,
			ArrayList<Headline> items) {
		super();

		this.context = context;
		// The caller's list is held by reference, so addItems and prependItems change that same
		// list.
		this.items = items;
		this.app = application;
		this.layoutId = layoutId;

		this.imageLoader = new AQuery(context);

		Resources res = context.getResources();
		this.imageWidth = res.getInteger(R.integer.down_sample_headline_image_width);
		this.imageHeight = res.getInteger(R.integer.down_sample_headline_image_width);

		 // The fonts are read from assets once here instead of on every bind.
		 titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		 bodyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
		 
		// itemCount is only a snapshot taken here. getCount reads items.size() directly, so it
		// follows later additions.
		if(items!=null){
			itemCount = items.size();
		}

	}

	@Override
	public int getCount() {
		// Counts the live list, so items added by addItems or prependItems show up after
		// notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// A position out of range throws from ArrayList.get.
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so every id shifts by one when an item is prepended.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final JobViewHolder holder;
		// Inflate and look up child views only for a new row. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			// attachToRoot false gives the card the parent's layout params and leaves adding it to
			// the list view.
			convertView = LayoutInflater.from(context)
					.inflate(layoutId, parent, false);

			holder = new JobViewHolder(this);

			holder.headlineImage = (ImageView) convertView.findViewById(R.id.headline_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.headline_title);
			holder.categoryView = (TextView) convertView.findViewById(R.id.category);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
			holder.locationView = (TextView) convertView.findViewById(R.id.location);
			holder.companyView = (TextView) convertView.findViewById(R.id.company);
			holder.expandIcon = (ImageView) convertView.findViewById(R.id.card_expand);
			holder.shareLinkView = (TextView) convertView.findViewById(R.id.share_link);
			holder.readMoreView = (TextView) convertView.findViewById(R.id.readmore_link);
			holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.more_layout);

			convertView.setTag(holder);
		} else {
			// Recycled rows were made in the branch above, so their tag holds the JobViewHolder
			// set there.
			holder = (JobViewHolder) convertView.getTag();
		}

		// Shared settings are reapplied on every bind because a recycled row still carries
		// whatever the previous headline set.
		holder.shareLinkView.setVisibility(View.GONE);
		holder.readMoreView.setVisibility(View.GONE);
		holder.categoryView.setTypeface(titleTypeface);
		holder.titleView.setTypeface(titleTypeface);
		holder.descriptionView.setTypeface(bodyTypeface);
		holder.dateView.setTypeface(bodyTypeface);
		holder.companyView.setTypeface(bodyTypeface);
		holder.locationView.setTypeface(bodyTypeface);
		// Description lines get 1.5 times their normal height and no extra pixels.
		holder.descriptionView.setLineSpacing(0.0f, 1.5f);
		final Headline headline = items.get(position);
		// Resetting to the expand image clears whatever icon the row showed for its previous
		// headline.
		holder.expandIcon.setImageResource(R.drawable.expand);
		// English casing keeps the label independent of the device locale; Turkish rules would
		// turn "i" into a dotted capital.
		holder.categoryView.setText(headline.getCategory().toUpperCase(Locale.ENGLISH));
		holder.companyView.setText(headline.getCompany());
		holder.locationView.setText(headline.getLocation());
		holder.dateView.setText(headline.getDate());
		
		holder.titleView.setText(headline.getTitle());
		// The non-greedy pattern removes each img tag on its own. For example "a<img x>b<img y>c"
		// becomes "abc". Newlines are dropped before the HTML conversion.
		holder.descriptionView.setText(MyApplication.toHtmlText(headline.getDescription().replaceAll("<img.+?>", "").replace("\n", "")));

		// New listeners on each bind make the share and read-more links act on this position's
		// headline, not the row's earlier one.
		holder.expandIcon.setOnClickListener(new ExpandToggleListener(this, holder));
		
		// The whole card gets its own listener, with the same adapter and holder as the expand
		// icon.
		convertView.setOnClickListener(new CardClickListener(this, holder));
		
		holder.shareLinkView.setOnClickListener(new JobShareClickListener(this, headline));
		
		holder.readMoreView.setOnClickListener(new ReadMoreClickListener(this, headline));

		return convertView;
	}

	/**
	 * Appends only items not already present by equals(). A null list just triggers a refresh. The
	 * contains() check scans the list for every new item.
	 */
	public void addItems(List<Headline> newItems) {
		if(newItems!=null){
			for (int i = 0; i < newItems.size(); i++) {
				Headline headline = newItems.get(i);
				// Example: with items [A,B], adding [B,C] gives [A,B,C]. A repeat inside the batch
				// is skipped too, because each check sees the list as already updated.
				if (!items.contains(headline)) {
					items.add(headline);
				}
			}
		}
		// Called even when nothing was added, so a null or all-duplicate batch still redraws.
		notifyDataSetChanged();
	}

	/**
	 * Each item is inserted at index 0 in turn, so a batch A,B,C ends up as C,B,A ahead of the
	 * existing items.
	 */
	public void prependItems(List<Headline> newItems) {
		if(newItems!=null){
			for (int i = 0; i < newItems.size(); i++) {
				Headline headline = newItems.get(i);
				if (!items.contains(headline)) {
					// Duplicates are skipped the same way as in addItems.
					items.add(0, headline);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Opens a chooser for a plain-text share whose body is "title - url via" followed by the app
	 * tag.
	 */
	final void share(String url, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// This flag removes the share target from the task when the user leaves and relaunches the
		// app from the home screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + " - " + url + " via "
				+ "@ExampleRadio App");

		// No FLAG_ACTIVITY_NEW_TASK is set, so the context given at construction has to be an
		// activity for this start to work.
		context.startActivity(Intent.createChooser(intent, "Share via"));
	}

}
