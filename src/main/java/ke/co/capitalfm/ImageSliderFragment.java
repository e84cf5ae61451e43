/*
 * Shows one headline as a slider page, with an image and a title taken from the headline list of a
 * fragment held by MyApplication. newInstance stores the headline index and the owning fragment's
 * index as arguments, and onCreate reads them back. onCreateView inflates the layout, applies the
 * theme background and attaches the click listener, and onActivityCreated fills in the image and
 * title. A click runs QuickEventsPersistTask, which calls openFullEvent when it finishes,
 * launching FullEventActivity with this headline and its list.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

public class ImageSliderFragment extends Fragment {
	/**
	 * Index into MyApplication.getFragments() of the fragment whose items this page shows.
	 * QuickEventsPersistTask reads it directly.
	 */
	int fragmentPosition;
	private ImageView imageView;
	private TextView titleView;
	/**
	 * Index of this page's headline within that fragment's items.
	 */
	private int position;
	private MyApplication application;
	/**
	 * The indices go into the arguments bundle instead of fields, so they are restored when the
	 * system recreates the fragment.
	 */
	public static ImageSliderFragment newInstance(int pos,int fragmentPosition) {
		ImageSliderFragment f = new ImageSliderFragment();
    	Bundle args = new Bundle();
    	args.putInt("POSITION", pos);
    	args.putInt("FRAGMENTPOS", fragmentPosition);
        f.setArguments(args);
        return f;
	}
	
	  public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    this.position = getArguments().getInt("POSITION");
	    this.fragmentPosition = getArguments().getInt("FRAGMENTPOS");
	  }
	  
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	  {
	    ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.image_slider, container, false);
	    this.imageView = ((ImageView)rootView.findViewById(R.id.slider_current_image));
	    this.titleView = ((TextView)rootView.findViewById(R.id.slider_current_title));
		// Themes 2 and 3 get the lighter and sepia card backgrounds; any other value keeps the
		// layout's default.
		if(MainActivity.backgroundTheme==2) {
			imageView.setBackgroundResource(R.color.news_card_background_lighter_theme);
		}else if(MainActivity.backgroundTheme==3) {
			imageView.setBackgroundResource(R.color.news_card_background_sepia_theme);
		}
	    rootView.setOnClickListener(new ImageSliderClickListener(this));
	    return rootView;
	  }
	  
	
	  final void openFullEvent()
	  {
	    // The static fields and the current tab are set before startActivity, so FullEventActivity
	    // finds them when it starts.
	    FullEventActivity.currentEvent = ((MyApplication)getActivity().getApplication()).getFragments().get(this.fragmentPosition).getItems().get(this.position);
	    FullEventActivity.quickEvents = ((MyApplication)getActivity().getApplication()).getFragments().get(this.fragmentPosition).getItems();
	    MyApplication.setCurrentTab(this.position);
	    Intent intent = new Intent(getActivity(), FullEventActivity.class);
	    getActivity().startActivity(intent);
	  }
	  
	  public void onActivityCreated(Bundle savedInstanceState)
	  {
	    super.onActivityCreated(savedInstanceState);
	    this.application = ((MyApplication)getActivity().getApplication());
	    // Any exception, such as an index out of range, is swallowed and leaves the views as
	    // inflated.
	    try
	    {
	      Headline headline = ((MyApplication)getActivity().getApplication()).getFragments().get(this.fragmentPosition).getItems().get(this.position);
	      // The image is fetched only for a non-null, non-empty URL. It uses the owning fragment's
	      // AQuery helper and down-sample width, with memory and file caching and a fade-in.
	      if ((headline.getImageUrl() != null) && (!headline.getImageUrl().equals("")))
	        ((MyApplication)getActivity().getApplication()).getFragments().get(this.fragmentPosition).getHelper().id(this.imageView).image(headline.getImageUrl(), true, true,((MyApplication)getActivity().getApplication()).getFragments().get(this.fragmentPosition).getDownSampleWidth(), 0, null, AQuery.FADE_IN);
	      // The title is parsed as HTML, so tags and entities in it render as styled text.
	      this.titleView.setText(Html.fromHtml(headline.getTitle()));
	      return;
	    }
	    catch (Exception e)
	    {
	    }
	  }
}
