/*
 * Turns a list of Headline objects into card rows using a layout chosen by the caller, and reuses
 * rows through a HeadlineViewHolder kept as each row's tag. Each bind resets the row, chooses an
 * image or no-image presentation from getImageUrl() and the layout, loads images through AQuery,
 * strips img tags and newlines from the description before rendering it as HTML, and attaches new
 * expand and share listeners. addItems appends articles that are not already present. shareArticle
 * builds the plain-text share chooser that ShareClickListener calls.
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

import java.util.ArrayList;
import java.util.List;

public class HeadlineAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this default with the caller's list; getItems returns that same
	 * object.
	 */
	protected ArrayList<Headline> items = new ArrayList<Headline>();
	private MyApplication app;
	/**
	 * Used both to inflate rows and to decide how an article without an image is shown.
	 */
	private int layoutId;
	private Typeface titleTypeface;
	private Typeface bodyTypeface;
	/**
	 * Set once in the constructor; addItems does not update it.
	 */
	protected int itemCount;
	private int imageWidth = 300;
	private int imageHeight = 300;
	private com.androidquery.AQuery imageLoader;

	public HeadlineAdapter(Context context, MyApplication app, int layout, ArrayList<Headline> items) {
		this.context = context;
		this.items = items;
		this.app = app;
		this.layoutId = layout;
		this.imageLoader = new com.androidquery.AQuery(context);

		Resources r = context.getResources();
		imageWidth = r.getInteger(R.integer.down_sample_headline_image_width);
		imageHeight = r.getInteger(R.integer.down_sample_headline_image_width);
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
		HeadlineViewHolder holder;
		View view;
		// New rows are inflated with attachToRoot false, since the list attaches them, and their
		// child views are looked up once into the holder.
		if (convertView == null) {
			view = LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
			holder = new HeadlineViewHolder(this);

			holder.headlineImage = (ImageView) view.findViewById(R.id.headline_image);
			holder.headlineTitle = (TextView) view.findViewById(R.id.headline_title);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.description = (TextView) view.findViewById(R.id.description);
			holder.expandIcon = (ImageView) view.findViewById(R.id.card_expand);
			holder.shareLink = (TextView) view.findViewById(R.id.share_link);
			holder.readMoreLink = (TextView) view.findViewById(R.id.readmore_link);
			holder.moreLayout = (LinearLayout) view.findViewById(R.id.more_layout);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (HeadlineViewHolder) view.getTag();
		}
		// Typefaces and 1.2x line spacing are applied on every bind, so recycled rows get them
		// too.
		holder.headlineTitle.setTypeface(bodyTypeface);
		holder.description.setTypeface(bodyTypeface);
		holder.date.setTypeface(bodyTypeface);
		holder.description.setLineSpacing(0.f, 1.2f);

		Headline article = this.items.get(position);
		// The icon is reset on each bind because a recycled row may still show the collapse icon
		// that ExpandClickListener set.
		holder.expandIcon.setImageResource(R.drawable.expand);
		// A null or empty getImageUrl() selects the no-image presentation. What that looks like depends on
		// the layout.
		if (article.getImageUrl() == null || article.getImageUrl().equals("")) {
			if (layoutId != R.layout.headline_layout_1 && layoutId != R.layout.headline_layout) {
				// Other layouts keep the image area with a plain background
				holder.headlineImage.setImageResource(R.color.background);
			} else {
				// In the two headline layouts, a card without getImageUrl() hides the image and its controls
				// and shows the more layout already open.
				holder.headlineImage.setVisibility(View.GONE);
				holder.description.setVisibility(View.VISIBLE);
				holder.expandIcon.setVisibility(View.GONE);
				holder.shareLink.setVisibility(View.GONE);
				holder.readMoreLink.setVisibility(View.GONE);
				holder.moreLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// These visibilities are set here because a recycled row may have had them changed by
			// the branch above.
			holder.headlineImage.setVisibility(View.VISIBLE);
			holder.expandIcon.setVisibility(View.VISIBLE);
			holder.shareLink.setVisibility(View.VISIBLE);
			holder.moreLayout.setVisibility(View.GONE);
			// Loads the URL into the row image through AQuery with memory and file caching on, a
			// down-sampling width, no fallback image and a fade-in.
			this.imageLoader.id(holder.headlineImage).image(article.getImageUrl(), true, true, imageHeight, 0, null, com.androidquery.AQuery.FADE_IN);
		}
		
		holder.date.setText(article.getRelativeDate());
		holder.headlineTitle.setText(article.getTitle());
		// The lazy pattern removes each img tag up to its first closing bracket, so "a<img
		// src=x>b" becomes "ab". Newlines are removed before the HTML conversion.
		String htmlString = article.getDescription().replaceAll("<img.+?>", "").replace("\n", "");
		holder.description.setText(MyApplication.toHtmlText(htmlString));
		// New listeners are made on every bind so that a recycled row acts on its current holder
		// and article.
		holder.expandIcon.setOnClickListener(new ExpandClickListener(this, holder));
		holder.shareLink.setOnClickListener(new ShareClickListener(this, article));
		
		return view;
	}

	/**
	 * Appends, in order, each article that is not yet in the list by equals. Because contains sees
	 * earlier additions, duplicates within news are skipped too: [A] plus [B, A, C] gives [A, B,
	 * C]. A null list only refreshes.
	 */
	public void addItems(List<Headline> news) {
		if (news != null) {
			for (int i = 0; i < news.size(); i++) {
				Headline item = news.get(i);
				if (!items.contains(item)) {
					items.add(item);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Opens a chooser to share the article title and link.
	 */
	final void shareArticle(String url, String title) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, title);
		// With title "T" and url "U", the text is "T - U via " followed by the app tag.
		share.putExtra(Intent.EXTRA_TEXT, title + " - " + url + " via " + "@ExampleStation App");
		// Navigate the user now.
		context.startActivity(Intent.createChooser(share, "Share via"));
	}

	/**
	 * @return the items
	 */
	public ArrayList<Headline> getItems() {
		return items;
	}
}
