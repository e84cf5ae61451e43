package ke.co.capitalfm;

import android.database.Cursor;
import android.os.AsyncTask;

import com.renlelix.codec.StringDecoder;
import com.renlelix.profile.UserProfile;
import com.renlelix.provider.UsersProvider;

class LoadUserTask extends AsyncTask<String, Void, Boolean> {
	  final ReportNewsActivity activity;

	  LoadUserTask(ReportNewsActivity activity)
	  {
	    this.activity = activity;
	  }

	  protected Boolean doInBackground(String... params)
	  {
	    return loadUser(params);
	  }

	  protected void onPostExecute(Boolean result)
	  {
	    onUserLoaded(result);
	  }

	  protected void onPreExecute()
	  {
	  }

	  /**
	   * Only the first row is read. Indexes 1, 2, 3, 5 and 6 must follow the provider's column
	   * order.
	   */
	  protected Boolean loadUser(String... params)
	  {
	    StringDecoder decoder = new StringDecoder();
	    UserProfile profile = new UserProfile();
	    try
	    {
	      Cursor cursor = this.activity.getContentResolver().query(UsersProvider.CONTENT_URI, null, null, null, null);
	      // With no rows, the application user is left unchanged.
	      if (cursor.moveToFirst())
	      {
	        profile.setUserName(cursor.getString(1));
	        profile.setDisplayName(cursor.getString(5));
	        profile.setEmail(cursor.getString(2));
	        profile.setEncodedPassword(cursor.getString(3));
	        profile.setPhoneNumber(cursor.getString(6));
	        // The password is decoded from the stored encoded form and kept alongside it.
	        profile.setPassword(new String(decoder.decode(profile.getEncodedPassword())));
	        this.activity.application.setUser(profile);
	      }
	      cursor.close();
	    }
	    catch (Exception e)
	    {
	    }
	    return null;
	  }

	  protected void onUserLoaded(Boolean result)
	  {
	  }
	}
