/*
 * Shows one image from a set. The page index comes from the fragment arguments, and the URL from
 * the static ArticleImagesActivity.imageUrls list. The image loads through AQuery with a progress
 * bar, under a "page/total" caption.
 */
package ke.co.capitalfm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ArticleImageFragment extends Fragment {
    private int position;
    private ImageView imageView;
    private TextView caption;
    private com.androidquery.AQuery imageLoader;

    /**
     * The pos argument indexes ArticleImagesActivity.imageUrls and must be within that list.
     */
    static ArticleImageFragment newInstance(int pos) {
        ArticleImageFragment f = new ArticleImageFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        f.setArguments(args);
        return f;
    }

    public ArticleImageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new com.androidquery.AQuery(getActivity());
        // Without arguments, position falls back to -1.
        position = getArguments() != null ? getArguments().getInt("pos") : -1;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.article_image_layout, container, false);

        imageView = (ImageView) rootView.findViewById(R.id.image);
        caption = (TextView) rootView.findViewById(R.id.description);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String imageUrl = ArticleImagesActivity.imageUrls.get(position);
        ProgressBar progress = (ProgressBar) getView().findViewById(R.id.image_progress);

        // When offline or given an empty URL, no request is made and the image view stays as
        // inflated.
        if (AppUtils.isNetworkAvailable(getActivity()) && !imageUrl.equals("")) {
            // The image is cached in memory and on file, not down-sampled (width 0), hidden on
            // failure and faded in, while AQuery drives the progress bar.
            imageLoader.id(imageView).progress(progress)
                    .image(imageUrl, true, true,0, com.androidquery.AQuery.GONE, null, com.androidquery.AQuery.FADE_IN);
        }

        // Positions are zero-based, so position 2 in a list of 10 shows "3/10".
        caption.setText(new StringBuilder().append(position+1).append("/").append(ArticleImagesActivity.imageUrls.size()));
    }
}
