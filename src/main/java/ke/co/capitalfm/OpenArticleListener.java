/*
 * Opens the full article for a slide. On click it sets the slide's headline as
 * FullEventActivity.currentEvent, records the position as the current tab, and starts
 * FullEventActivity.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;

class OpenArticleListener implements View.OnClickListener {
	final NewsSlideFragment fragment;
	
	OpenArticleListener(NewsSlideFragment fragment){
		this.fragment=fragment;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		// With no loaded events a tap does nothing. An exception during lookup or launch, such as
		// a position of -1, ends the click silently.
		if (!FullEventActivity.quickEvents.isEmpty()) {
			try {
				FullEventActivity.currentEvent = FullEventActivity.quickEvents.get(fragment.position);
				MyApplication.setCurrentTab(fragment.position);
				Intent i = new Intent(FullEventActivity.appContext,
						FullEventActivity.class);
				FullEventActivity.appContext.startActivity(i);
			} catch (Exception e) {
			}
		}

	}

}
