/*
 * Handles the camera button on the report screen. If the device reports a camera feature, the
 * activity creates an image file and starts the camera with it; otherwise a toast is shown. An
 * IOException while creating the file shows an error toast, and the camera is not launched.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

class CameraButtonClickListener implements View.OnClickListener {
	  final ReportNewsActivity activity;

	  CameraButtonClickListener(ReportNewsActivity activity)
	  {
	    this.activity = activity;
	  }

	  @TargetApi(5)
	  public void onClick(View view)
	  {
	    if (this.activity.packageManager.hasSystemFeature("android.hardware.camera"))
	    {
	      try
	      {
	        File file = this.activity.createImageFile();
	        this.activity.startCameraIntent(file);
	      }
	      catch (IOException e)
	      {
	        Toast.makeText(this.activity, "An error occurred", Toast.LENGTH_LONG).show();
	      }
	    }
	    else
	    {
	      Toast.makeText(this.activity, "There is no camera app installed on your phone.", Toast.LENGTH_LONG).show();
	    }
	  }
	}
