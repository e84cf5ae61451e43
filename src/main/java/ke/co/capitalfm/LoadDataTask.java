/*
 * Reports app use to the server on a background thread. The background step always returns null,
 * so the empty onLoadDone hook, which runs on the main thread, receives null.
 */
package ke.co.capitalfm;

import android.os.AsyncTask;

class LoadDataTask extends AsyncTask<String, Void, Boolean> {
    final LoadingActivity activity;

   LoadDataTask(LoadingActivity activity) {
       this.activity = activity;
   }

   @Override
   protected void onPreExecute() {}

   @Override
   protected Boolean doInBackground(String... params) {
   	// Log app use
       ServerApi.logAppUse();
   	return null;
   }

   @Override
   protected void onPostExecute(Boolean success) {
   	onLoadDone(success);
   }

   protected void onLoadDone(Boolean success) {
   }
}
