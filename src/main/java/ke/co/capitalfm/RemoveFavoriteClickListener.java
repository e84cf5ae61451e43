/*
 * Asks for confirmation before a saved article is removed. On click it shows a dialog whose Remove
 * button goes to SliderConfirmRemoveListener with the article and favorite layout, and whose
 * Cancel button just dismisses it.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

class RemoveFavoriteClickListener implements View.OnClickListener {
	
	final NewsSlideFragment fragment;
	private final Headline article;
	private final RelativeLayout layout;
	
	RemoveFavoriteClickListener(NewsSlideFragment fragment,Headline article,RelativeLayout layout){
		this.fragment=fragment;
		this.article=article;
		this.layout=layout;
	}

	@Override
	public void onClick(View v) {
		// The dialog is built on the static FullEventActivity context, which must be set before
		// this click.
		AlertDialog ad = new AlertDialog.Builder(FullEventActivity.appContext)
				.create();
		ad.setTitle("Please confirm");
		ad.setMessage("Are you sure you want to remove this news article from saved articles?");
		ad.setButton(AlertDialog.BUTTON_POSITIVE, "Remove",
				new SliderConfirmRemoveListener(this,article,layout));
		ad.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new CancelDialogListener(this));
		ad.show();

	}

}
