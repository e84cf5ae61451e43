/*
 * Handles a choice from the article-options list: index 0 shares the row's article, and index 1
 * opens a confirmation dialog whose buttons lead to DeleteConfirmListener or CancelDeleteListener.
 * Any other index does nothing.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

class OptionsDialogListener implements DialogInterface.OnClickListener{

final OptionsClickListener optionsListener;
	private final  SavedArticleViewHolder holder;
	private final Context context;
	
	OptionsDialogListener(OptionsClickListener optionsListener,SavedArticleViewHolder holder, Context context) {
        this.optionsListener = optionsListener;
        this.holder = holder;
        this.context = context;
       
    }
	
	 public void onClick(DialogInterface dialog, int which) {
		 // The 'which' argument contains the index position
         // of the selected item
		 
		 if (which==0)
   	 {
   	 // Sharing goes straight to the adapter with the article's link and title, without asking for
   	 // confirmation.
   	 optionsListener.adapter.shareArticle(holder.article.getLink(), holder.article.getTitle());  
   	 }

   	 if (which==1)
   	 {  String title = "Delete News Article?";
   	    String message = "Are you sure you want to delete this article?";
   	    // A separate AlertDialog is built here rather than a builder, so the cancel listener can
   	    // be given the dialog itself and dismiss it.
   	    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
   	    alertDialog.setTitle(title);
		 alertDialog.setMessage(message);
		
   	    // The delete listener receives this listener so it can reach the adapter through
   	    // optionsListener.adapter.
   	    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Delete", new DeleteConfirmListener(this, holder));
		// Setting Negative "NO" Button
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new CancelDeleteListener(this, alertDialog));
		alertDialog.show();
		
   
  }}
	
}
