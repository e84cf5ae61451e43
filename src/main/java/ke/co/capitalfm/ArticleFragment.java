/*
 * Inflates the article_view layout. On each view creation it also builds an AQuery loader bound to
 * the host activity and reads a down-sample width from resources.
 */
package ke.co.capitalfm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

public class ArticleFragment extends Fragment {
    /**
     * Static, so every instance shares it and the latest onCreateView overwrites it. The value 400
     * holds only until the first view is created.
     */
    private static int imageWidth = 400;
    private AQuery imageLoader;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        imageLoader = new AQuery(getActivity());
        imageWidth = getResources().getInteger(R.integer.down_sample_image_width_news_slider);

        return inflater.inflate(R.layout.article_view, container,
                false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

    }
}
