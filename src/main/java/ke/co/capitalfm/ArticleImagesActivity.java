/*
 * Shows an article's images in a ViewPager under a half-transparent overlay action bar. Callers
 * set the static leadImageUrl and articleBody before starting it. loadImages then fills the static
 * imageUrls list with the lead image and each distinct jpg, jpeg or png URL found in the body. The
 * pager adapter is given only the list's size. Up finishes the activity.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleImagesActivity extends SherlockFragmentActivity {
    /**
     * Static inputs, read once in loadImages during onCreate. An empty leadImageUrl adds no lead
     * entry, and an empty body yields no matches, which gives a pager with zero pages.
     */
    public static String leadImageUrl = "";
    public static String articleBody = "";
    private ViewPager imagesPager;
    private ActionBar actionBar;

    private ArticleImagesPagerAdapter pagerAdapter;
    private int inlineImageWidth = 300;

    /**
     * Static and shared by every instance, so it is cleared at the start of loadImages. Without
     * that, entries from a previously viewed article would remain.
     */
    static ArrayList<String> imageUrls = new ArrayList<String>();//images in the article

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // let the action bar overlay the content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // requestFeature must run before setContentView; called afterwards, it throws. On
            // older versions the overlay is not requested.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        }

        setContentView(R.layout.article_images);

        actionBar = getSupportActionBar();
        // Alpha 128 out of 255 gives roughly half-transparent black, so the images show through
        // the bar.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        inlineImageWidth = getResources().getInteger(R.integer.down_sample_inline_image_width_news_slider);

        imagesPager = (ViewPager) findViewById(R.id.images_pager);

        //set adapter
        loadImages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish(); //go back
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void loadImages() {
        imageUrls.clear();

        //add lead image if it is available
        if (!leadImageUrl.equals("")) {
            imageUrls.add(leadImageUrl);
        }

        Pattern imagePattern = Pattern
                .compile(
                        "(http|https)?://[^\"]+?\\.(jpg|jpeg|png)",
                        Pattern.CASE_INSENSITIVE | Pattern.DOTALL
                );

        Matcher imageMatcher = imagePattern.matcher(articleBody);
        while (imageMatcher.find()) {
            try {
                String matched = imageMatcher.group(0);
                // The contains check keeps the list free of duplicates, so a lead image that also
                // appears in the body is listed once, in first position.
                if (!imageUrls.contains(matched)) imageUrls.add(imageMatcher.group(0));
            } catch (Exception e) {
                Log.i("ERROR>>>>>>", ">>>>>>>>>" + e);
            }
        }

        // Only the count is passed here; the URLs stay in the static imageUrls list.
        pagerAdapter = new ArticleImagesPagerAdapter(getSupportFragmentManager(), imageUrls.size());
        imagesPager.setAdapter(pagerAdapter);
    }

}
