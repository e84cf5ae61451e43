/*
 * Positive-button handler for the delete-confirmation dialog that asks the adapter to delete the
 * article held by the row's view holder.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	
	final OptionsDialogListener  dialogListener;
	private final  SavedArticleViewHolder holder;
	
	

	DeleteConfirmListener(OptionsDialogListener dialogListener, SavedArticleViewHolder holder) {
        this.dialogListener = dialogListener;
        this.holder = holder;
        
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The adapter is reached through the chain of listeners that built this dialog, namely the
		// options dialog and then the options click listener.
		dialogListener.optionsListener.adapter.deleteArticle(holder.article);
		
		
	
		
	}



}
