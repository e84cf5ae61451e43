/*
 * Footer click handler for UserCommentsActivity. It opens the static article's link with an
 * ACTION_VIEW intent and shows a toast instead if building or starting the intent throws, for
 * example when no app can handle the link.
 */
package ke.co.capitalfm.comments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class OpenLinkListener implements View.OnClickListener {

	final UserCommentsActivity activity;
	
	OpenLinkListener(UserCommentsActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onClick(View arg0) {
				try{
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(UserCommentsActivity.article.getLink())
							);
					activity.context.startActivity(intent);
				}catch(Exception e){
					Toast.makeText(activity.context, "An error occurred while opening link", Toast.LENGTH_LONG).show();
				}
	}

}
