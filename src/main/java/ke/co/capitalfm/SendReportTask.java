/*
 * Submits a news report on a background thread and shows the outcome in a dialog. A progress
 * dialog shows from onPreExecute until showResult. On success, the summary, photo path and preview
 * are cleared and the camera and gallery buttons come back. In both cases the activity's email and
 * phone are then saved to preferences. The outcome travels in the sent field, set on the worker
 * thread and read on the UI thread afterwards.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

class SendReportTask extends AsyncTask<String, Void, Boolean> {
	  /**
	   * Written in send on the worker thread and read in showResult. AsyncTask makes writes made
	   * in doInBackground visible in onPostExecute.
	   */
	  boolean sent;
	  final ReportNewsActivity activity;
	  private ProgressDialog progressDialog;

	  SendReportTask(ReportNewsActivity activity)
	  {
	    this.activity = activity;
	    this.progressDialog = new ProgressDialog(activity);
	  }

	  protected Boolean doInBackground(String... params)
	  {
	    return send(params);
	  }

	  protected void onPostExecute(Boolean result)
	  {
	    showResult(result);
	  }

	  protected Boolean send(String... params)
	  {
	    // submitReport runs on the background thread. Its outcome is kept in sent because the task
	    // result is always null.
	    this.sent = this.activity.submitReport();
	    return null;
	  }

	  protected void onPreExecute()
	  {
	    this.progressDialog.setMessage("Sending...");
	    this.progressDialog.show();
	  }

	  protected void showResult(Boolean result)
	  {
	    // A failure while dismissing the progress dialog is ignored so the result dialog still
	    // appears.
	    try
	    {
	      if (this.progressDialog.isShowing())
	        this.progressDialog.dismiss();
	    }
	    catch (Exception e)
	    {
	    }
	    String title;
	    String message;
	    // Only on success is the form cleared and the camera and gallery buttons shown again.
	    if (this.sent)
	    {
	      this.activity.summaryField.setText("");
	      this.activity.photoPath = null;
	      this.activity.imageView.setVisibility(View.GONE);
	      this.activity.cameraButton.setVisibility(View.VISIBLE);
	      this.activity.galleryButton.setVisibility(View.VISIBLE);
	      title = "Success";
	      message = "News successfully reported. Our editorial team will contact you as soon as possible";
	    }
	    else
	    {
	      title = "An error occurred";
	      message = "An error occurred while sending. Please try again";
	    }
	    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
	    builder.setTitle(title);
	    builder.setMessage(message);
	    builder.setPositiveButton("OK", new DismissClickListener(this));
	    // The result dialog is kept on the activity's dialog field.
	    this.activity.dialog = builder.create();
	    this.activity.dialog.show();
	    // Contact details are saved whether or not the send succeeded; a failure here is only
	    // logged.
	    try
	    {
	      this.activity.prefsEditor.putString("PS_USER_EMAIL", this.activity.email);
	      this.activity.prefsEditor.putString("PS_USER_PHONE_NUMBER", this.activity.phone);
	      this.activity.prefsEditor.commit();
	    }
	    catch (Exception e)
	    {
	      Log.e("ERRROR>>>>>>>>>>>>>>>>>>>>>>>>>>>>.", "ERROR      >>>>>>" + e);
	    }
	  }
	}
