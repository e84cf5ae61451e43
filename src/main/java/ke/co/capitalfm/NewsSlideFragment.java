/*
 * Shows one article in the news slider, chosen by a position kept in the fragment arguments.
 * onCreateView inflates the layout, applies typefaces and the app font scale, and makes the whole
 * slide open the full article. onActivityCreated then fills the views from
 * FullEventActivity.quickEvents and attaches a listener to each control. It also queries
 * SavedNewsProvider by category and title: saved articles show a removal panel and load their
 * image through loadSavedImage, while others load it from the URL with AQuery.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelix.provider.SavedNewsProvider;
import com.actionbarsherlock.app.SherlockFragment;
import com.androidquery.AQuery;
import com.loopj.android.image.SmartImageView;

public class NewsSlideFragment extends SherlockFragment {
	/**
	 * Index into FullEventActivity.quickEvents. It is -1 when no arguments exist, and then the
	 * later lookup throws and is caught.
	 */
	int position;
	private SmartImageView mainImage;
	private ImageView commentImage;
	private TextView titleView, dateView,summaryView,descriptionView,linkView,commentsLinkView;
	private ImageView facebookButton,twitterButton,googlePlusButton,emailButton,shareAllButton,playVideoButton,fullScreenButton;
	private View rootView;
	public  NewsSlideFragment() {
	}

	/**
	 * Used by ArticleSliderAdapter. The position goes into the arguments bundle under "pos", so it
	 * survives the system recreating the fragment.
	 */
	static NewsSlideFragment newInstance(int num) {
		NewsSlideFragment f = new NewsSlideFragment();
		Bundle args = new Bundle();
		args.putInt("pos", num);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments() != null ? getArguments().getInt("pos") : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater
				.inflate(R.layout.news_slider, container, false);
		mainImage = (SmartImageView) rootView.findViewById(R.id.slider_current_image);
		facebookButton = (ImageView) rootView.findViewById(R.id.facebook_share);
		twitterButton=(ImageView) rootView.findViewById(R.id.twitter_share);
		googlePlusButton=(ImageView) rootView.findViewById(R.id.googleplus_share);
		emailButton=(ImageView) rootView.findViewById(R.id.email_share);
		shareAllButton=(ImageView) rootView.findViewById(R.id.share_all);
		
		titleView = (TextView) rootView.findViewById(R.id.event_title);
		dateView = (TextView) rootView.findViewById(R.id.event_date);
		summaryView = (TextView) rootView.findViewById(R.id.event_summary);
		descriptionView = (TextView) rootView.findViewById(R.id.event_description);
		linkView = (TextView) rootView.findViewById(R.id.event_link);
		mainImage = (SmartImageView) rootView.findViewById(R.id.full_event_image);
		fullScreenButton=(ImageView) rootView.findViewById(R.id.full_screen);
		commentImage=(ImageView) rootView.findViewById(R.id.comment_img);
		commentsLinkView=(TextView) rootView.findViewById(R.id.comments_link);
		playVideoButton=(ImageView) rootView.findViewById(R.id.play_video);
		
		titleView.setTypeface(FullEventActivity.mediumTypeface);
		descriptionView.setTypeface(FullEventActivity.lightTypeface);
		dateView.setTypeface(FullEventActivity.lightTypeface);
		summaryView.setTypeface(FullEventActivity.lightTypeface);
		commentsLinkView.setTypeface(FullEventActivity.mediumTypeface);
		linkView.setTypeface(FullEventActivity.mediumTypeface);
		descriptionView.setLineSpacing(0.0f, 1.2f);
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		// Each size is rescaled in pixels as the inflated size times the app font scale. For
		// example, 20 px at scale 1.5 becomes 30 px. This runs once per inflated view, so the
		// scale does not compound.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(titleView.getTextSize() * MyApplication.getFontScale()));
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (dateView
				.getTextSize() * MyApplication.getFontScale()));
		summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (summaryView
				.getTextSize() * MyApplication.getFontScale()));
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(descriptionView.getTextSize() * MyApplication.getFontScale()));
		linkView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(linkView.getTextSize() * MyApplication.getFontScale()));
		commentsLinkView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(commentsLinkView.getTextSize() * MyApplication.getFontScale()));
		FullEventActivity.enableTextSelection(descriptionView);
		titleView.setFocusableInTouchMode(true);
		// Tapping anywhere on the slide opens the full article through OpenArticleListener.
		rootView.setOnClickListener(new OpenArticleListener(this));
		return rootView;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// An empty shared list is reloaded from persisted events before it is indexed by
			// position.
			if (FullEventActivity.quickEvents.isEmpty()) {
				FullEventActivity.quickEvents = FullEventActivity.loadPersistedEvents();
				Log.e(">>>>>>>", ">>>>>>>fetched events:>>>>>>>>"
						+ FullEventActivity.quickEvents.size());
			}
			MyApplication.setCurrentTab(position);
			final Headline headline = FullEventActivity.quickEvents.get(position);
			// The tag joins category id and article id with an underscore, for example 3_120.
			rootView.setTag(headline.getCategoryId()+"_"+headline.getId());
			
			final String url;
			// A missing or empty link falls back to fixed text, which then becomes the anchor's
			// href below.
			if (headline.getLink() != null && !headline.getLink().equals("")) {
				url = headline.getLink();
			} else {
				url = "Kenya News";
			}
			titleView.setText(Html.fromHtml(headline.getTitle()));
			dateView.setText(headline.getDate());
			summaryView.setText(headline.getSummary());
			String text;
			text=headline.getDescription();
			
			// Removes every img tag from the body before HTML conversion. The lazy .+? ends each
			// match at the first closing bracket, so text between two tags is kept.
			text=text.replaceAll("<img.+?>", "");
			descriptionView.setText(MyApplication.toHtmlText(text));

			linkView.setText(Html
					.fromHtml("<a href='" + url
							+ "'>Go to original article to comment</a>"));
			linkView.setMovementMethod(LinkMovementMethod.getInstance());
			// The play button is visible only for a non-empty video URL. VideoClickListener trims
			// that URL without a null check, so it depends on this.
			if(headline.getVideoUrl()!=null&&!headline.getVideoUrl().equals("")){
				playVideoButton.setVisibility(View.VISIBLE);
			}else{
				playVideoButton.setVisibility(View.GONE);
			}
			// The spinner is used only when an unsaved article loads its image from the URL.
			ProgressBar mSpinner = new ProgressBar(
					FullEventActivity.appContext, null, android.R.attr.progressBarStyleLarge);
			// Matches rows with status 1 in this category whose title equals the headline's. The
			// title goes through a ? argument so quotes need no escaping, while the numeric
			// category id is concatenated.
			String selectionClause = "status=1 and categoryID="
					+ headline.getCategoryId() + " and title = ?";
			String[] selectionValues = new String[] { headline.getTitle() };
			mainImage.setOnClickListener(new ArticleImagesClickListener(this,headline));
			commentsLinkView.setOnClickListener(new CommentsLinkClickListener(this,headline));
			commentImage.setOnClickListener(new CommentImageClickListener(this,headline));
			facebookButton.setOnClickListener(new FacebookShareListener(this,headline));
			twitterButton.setOnClickListener(new TwitterShareListener(this,headline));
			googlePlusButton.setOnClickListener(new GooglePlusShareListener(this,headline));
			emailButton.setOnClickListener(new EmailShareListener(this,headline));
			shareAllButton.setOnClickListener(new ShareAllListener(this,headline));
			playVideoButton.setOnClickListener(new VideoClickListener(this,headline));
			Cursor newscursor = FullEventActivity.appContext.getContentResolver().query(
					SavedNewsProvider.CONTENT_URI, null, selectionClause,
					selectionValues, null);

			// Any matching row marks the article as saved and records its position once in
			// savedPositions.
			if (newscursor.getCount() != 0) {
				// The contains check keeps each position at most once in savedPositions.
				if(!FullEventActivity.savedPositions.contains(position)){
					FullEventActivity.savedPositions.add(position);
					}
				// Only the first matching row is read. Columns 11 and 10 are read by fixed index,
				// so they depend on the provider's column order, unlike _id, which is looked up by
				// name.
				if (newscursor.moveToFirst()) {
					String image = newscursor.getString(11);
					int _id = newscursor.getInt(newscursor
							.getColumnIndexOrThrow("_id"));
					headline.setImageUrl(image);
					headline.setSavedId(_id);
					headline.setDateSaved(newscursor.getString(10));
				} 
				// The saved panel shows the save date and a delete button that asks for
				// confirmation before removing.
				RelativeLayout favoriteLayout=(RelativeLayout) rootView.findViewById(R.id.favorite_layout);
				favoriteLayout.setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(
						R.id.full_favorite_date)).setText("Added to saved articles on\n"+ headline.getDateSaved());
				((Button) rootView.findViewById(R.id.favorite_button_delete)).setOnClickListener(
						new RemoveFavoriteClickListener(this,headline,favoriteLayout));

				// A saved article with an image passes its saved id and URL to
				// FullEventActivity.loadSavedImage.
				if (!headline.getImageUrl().equals("")) {
					((FullEventActivity) getActivity()).loadSavedImage(headline.getSavedId(),
							headline.getImageUrl(), mainImage);
				} else {
					// Without an image, a video article keeps the image area as a colored
					// placeholder; otherwise the image area is hidden. The full-screen button is
					// hidden in both cases.
					if(headline.getVideoUrl()!=null&&!headline.getVideoUrl().equals("")){
						mainImage.setBackgroundColor(getResources().getColor(R.color.image_background));
						fullScreenButton.setVisibility(View.GONE);
					}else{
						mainImage.setVisibility(View.GONE);
						fullScreenButton.setVisibility(View.GONE);
					}
				}
			}else{
				// An unsaved article loads its image directly from the URL through the shared
				// AQuery loader, with the spinner as progress and a fade-in, at the slider width.
				if (!headline.getImageUrl().equals("")) {
					FullEventActivity.imageLoader.id(mainImage).progress(mSpinner)
							.image(headline.getImageUrl(), true, true, FullEventActivity.sliderImageWidth,
									AQuery.GONE, null, AQuery.FADE_IN);
				} else {
					if(headline.getVideoUrl()!=null&&!headline.getVideoUrl().equals("")){
						mainImage.setBackgroundColor(getResources().getColor(R.color.image_background));
						fullScreenButton.setVisibility(View.GONE);
					}else{
						mainImage.setVisibility(View.GONE);
						fullScreenButton.setVisibility(View.GONE);
					}
				}
			}
			
			newscursor.close();
			Log.e(">>>>>>>", ">>>>>>>size: " + FullEventActivity.quickEvents.size());
		} catch (Exception e) {
			// Any failure, such as a position outside the list or a null description, is logged
			// and leaves the slide partly filled.
			Log.e(">>>>>>>", ">>>>>>>exception: " + e + ">>>>>>>>"
					+ FullEventActivity.quickEvents.size());
		}
	}
}
