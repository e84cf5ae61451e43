/*
 * Shows a list of alert events read from a JSON string in the app's private preferences, using a
 * custom adapter over an in-memory list. onCreate reads an image width and loads the two fonts.
 * onActivityCreated binds the adapter, styles the list, fills it from the stored JSON and then
 * switches from the progress bar to the list. Nothing is fetched from the network here; the list
 * shows only what was last saved under that preference key.
 */
package ke.co.capitalfm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AlertEventsFragment extends ListFragment {
    private boolean loading = false;
    private int page = 1;
    private Typeface boldFont, lightFont;

    private MyApplication app;

    protected ArrayList<AlertEvent> events = new ArrayList<AlertEvent>();
    private AlertAdapter adapter;
    private int imageWidth;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * The arguments bundle is empty, because the fragment takes no parameters.
     */
    public static AlertEventsFragment newInstance() {
        AlertEventsFragment f = new AlertEventsFragment();

        Bundle args = new Bundle();

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imageWidth = getResources().getInteger(R.integer.down_sample_image_width_news_slider);

        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.event_list, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = ((MyApplication) getActivity().getApplication());

        prefs = getActivity().getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The adapter is built on the initially empty list, and the loaded events reach it later
        // through addItems.
        adapter = new AlertAdapter(getActivity(), app, R.layout.alert_headline_layout, events);
        getListView().setScrollingCacheEnabled(false);
        setListAdapter(adapter);
        // Passing false shows the progress bar and hides the list.
        setLoading(false);

        getListView().setDivider(getResources().getDrawable(android.R.color.transparent));
        getListView().setDividerHeight(getResources().getInteger(R.integer.events_list_view_divider));
        getListView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.top_margin_smaller), 0, 0);
        // After this line the field points to the loaded list, not to the one passed to the
        // adapter's constructor.
        events = loadEvents();
        adapter.addItems(events);

        // Passing true shows the list and hides the progress bar once loading is done.
        setLoading(true);

    }

    /**
     * Any exception, such as getView() returning null before the view exists, is swallowed, so the
     * call then does nothing.
     */
    private void setLoading(boolean loading) {

        try {

            ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progressBar);
            if (loading) {
                getListView().setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            } else {
                getListView().setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);

            }
        } catch (final Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app == null) {
            app = ((MyApplication) getActivity().getApplication());

        }

    }

    private ArrayList<AlertEvent> loadEvents() {
        ArrayList<AlertEvent> posts = new ArrayList<AlertEvent>();

        // The empty default sends a missing key down the same path as a blank stored value, which
        // returns an empty list.
        String result = prefs.getString("PS_ALERT_EVENTS_JSON", "");
        if (!result.trim().equals("")) {
            try {

                com.google.gson.Gson json = new com.google.gson.Gson();
                // The TypeToken subclass carries ArrayList<AlertEvent> as its generic type, so
                // Gson builds AlertEvent objects rather than generic maps.
                Type type = new EventListTypeToken(this).getType();
                posts = json.fromJson(result, type);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return posts;
    }

}
