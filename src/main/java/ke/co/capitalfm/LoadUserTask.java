/*
 * Reads the first row of the users content provider on a background thread. If a row exists, it
 * builds a UserProfile from it and gives it to the activity's application through setUser.
 * Username and display name both come from column 1, the display name after AesCipher.decrypt. Any
 * exception, including a null cursor, is swallowed and leaves the user unset, and a non-null
 * cursor is always closed. onPostExecute passes to onUserLoaded, which is empty.
 */
package ke.co.capitalfm;

import android.database.Cursor;
import android.os.AsyncTask;

import com.renlelix.crypto.AesCipher;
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

	  protected Boolean loadUser(String... params)
	  {
	    AesCipher decoder = new AesCipher();
	    UserProfile profile = new UserProfile();
	    Cursor cursor = null;
	    try
	    {
	      cursor = this.activity.getContentResolver().query(UsersProvider.CONTENT_URI, null, null, null, null);
	      if (cursor.moveToFirst())
	      {
	        profile.setUsername(cursor.getString(1));
	        profile.setDisplayName(new String(decoder.decrypt(cursor.getString(1))));
	        profile.setEmail(cursor.getString(2));
	        profile.setName(cursor.getString(3));
	        profile.setImagePath(cursor.getString(6));
	        profile.setPassword(cursor.getString(5));
	        // setUser is the last step, so a failure on any column read before it means no profile
	        // is stored.
	        this.activity.app.setUser(profile);
	      }
	    }
	    catch (Exception e)
	    {
	    }
	    finally
	    {
	      if (cursor != null)
	        cursor.close();
	    }
	    return null;
	  }

	  protected void onUserLoaded(Boolean result)
	  {
	  }
	}
