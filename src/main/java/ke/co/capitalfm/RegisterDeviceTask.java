/*
 * Registers the device for push messaging on a background thread, creating the messaging helper on
 * the activity if it is missing. It then sends the registration id to the server and stores it
 * locally, and returns a status message, or "" on an I/O failure.
 */
package ke.co.capitalfm;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegisterDeviceTask extends AsyncTask<Object, Void, String> {
    final MainActivity activity;

   RegisterDeviceTask(MainActivity activity) {
       this.activity = activity;
   }

   @Override
   protected String doInBackground(Object... params) {
	   return registerDevice(params);
   }

   protected String registerDevice(Object... params) {
	   String msg = "";
       try {
           // The helper is kept on the activity, so later runs reuse it instead of creating
           // another.
           if (activity.gcmHelper == null) {
           	activity.gcmHelper = GoogleCloudMessaging.getInstance(activity);
           }
           // register blocks on the network, which is why this runs in doInBackground. An
           // IOException skips both sending and storing and leaves msg empty.
           activity.registrationId = activity.gcmHelper.register("YOUR_GCM_SENDER_ID");
           msg = "Device registered, registration id=" + activity.registrationId;

           activity.sendRegistrationToServer(activity.registrationId);

           activity.storeRegistrationId(activity, activity.registrationId);
       } catch (IOException ex) {
           Log.e(">>>>>>>> ", ">>>>>>Error :" + ex.getMessage());
       }
       
       return msg;
   }

}
