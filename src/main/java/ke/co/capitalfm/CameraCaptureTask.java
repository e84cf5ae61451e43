/*
 * Saves a photo file's path to preferences on a background thread, then launches the camera so it
 * writes into that file. A progress dialog shows from onPreExecute until the work ends. The path
 * is committed before the capture intent is sent.
 */
package ke.co.capitalfm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

class CameraCaptureTask extends AsyncTask<String, Void, Boolean> {
	  final ReportNewsActivity activity;
	  private File photoFile;
	  private ProgressDialog progressDialog;

	  public CameraCaptureTask(ReportNewsActivity activity, File photoFile)
	  {
	    this.activity = activity;
	    this.photoFile = photoFile;
	    this.progressDialog = new ProgressDialog(activity);
	    this.progressDialog.setMessage("Loading...");
	  }

	  protected Boolean doInBackground(String... params)
	  {
	    return savePhotoPath(params);
	  }

	  protected void onPostExecute(Boolean result)
	  {
	    startCapture(result);
	  }

	  protected void onPreExecute()
	  {
	    this.progressDialog.show();
	  }

	  protected Boolean savePhotoPath(String... params)
	  {
	    this.activity.prefsEditor.putString("PS_CAMERA_PHOTO_PATH_JSON", this.photoFile.getAbsolutePath());
	    this.activity.prefsEditor.commit();
	    return null;
	  }

	  protected void startCapture(Boolean result)
	  {
	    try
	    {
	      // The dismiss is wrapped in a try so that a failure there still lets the camera launch.
	      if (this.progressDialog.isShowing())
	        this.progressDialog.dismiss();
	    }
	    catch (Exception e)
	    {
	    }
	    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
	    // The output extra makes the camera write the full image to photoFile, not just return a
	    // thumbnail.
	    intent.putExtra("output", Uri.fromFile(this.photoFile));
	    // The result comes back to the activity's onActivityResult under request code 2.
	    this.activity.startActivityForResult(intent, 2);
	  }
	}
