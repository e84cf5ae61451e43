/*
 * Registers an email and a GCM registration id with the server on a background thread through
 * ServerApi.registerGcmSender. When the call returns 1, the id and MainActivity.cfmId are
 * committed to preferences under PS_SERVER_GCM_REGID and PS_CFM_ID. Any exception is logged and
 * sets the result to 4, and nothing is saved. onPostExecute passes to onRegistered, which is
 * empty, so the outcome stays only in the result field.
 */
package ke.co.capitalfm;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

class GcmRegistrationTask extends AsyncTask<String, String, Boolean> {
	  private String email;
	  private String regId;
	  /**
	   * Outcome of the last run: the code returned by the server, or 4 after any exception.
	   */
	  private int result;
	  final MainActivity activity;

	  public GcmRegistrationTask(MainActivity activity, String email, String regId)
	  {
	    this.activity = activity;
	    this.email = email;
	    this.regId = regId;
	  }

	  protected Boolean doInBackground(String[] params)
	  {
	    return register(params);
	  }

	  protected void onPostExecute(Boolean registered)
	  {
	    onRegistered(registered);
	  }

	  protected void onPreExecute()
	  {
	  }

	  protected Boolean register(String[] params)
	  {
	    try
	    {
	      this.result = ServerApi.registerGcmSender(this.email, this.regId);
	      // Any return value other than 1 leaves preferences as they were.
	      if (this.result == 1)
	      {
	        this.activity.prefsEditor.putString("PS_SERVER_GCM_REGID", this.regId);
	        this.activity.prefsEditor.putString("PS_CFM_ID", MainActivity.cfmId);
	        this.activity.prefsEditor.commit();
	      }
	    }
	    catch (ClientProtocolException e)
	    {
	      Log.e("APP ERROR>>>>>>>>>>>>", "APP>>>>>>>>>>>>>>>>>>>>>>>>>>" + e);
	      this.result = 4;
	    }
	    catch (IOException e)
	    {
	      Log.e("APP ERROR>>>>>>>>>>>>", "APP>>>>>>>>>>>>>>>>>>>>>>>>>>" + e);
	      this.result = 4;
	    }
	    catch (JSONException e)
	    {
	      Log.e("APP ERROR>>>>>>>>>>>>", "APP>>>>>>>>>>>>>>>>>>>>>>>>>>" + e);
	      this.result = 4;
	    }
	    catch (Exception e)
	    {
	      Log.e("APP ERROR>>>>>>>>>>>>", "APP>>>>>>>>>>>>>>>>>>>>>>>>>>" + e);
	      this.result = 4;
	    }
	    return null;
	  }

	  protected void onRegistered(Boolean registered)
	  {
	  }
	}
