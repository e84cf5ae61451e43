/*
 * Loads the signed-in user in the background. It reads the first row of the users provider into a
 * UserProfile, with the display name set to the cipher's decryption of the username, and stores
 * the profile on the application so later calls to app.getUserProfile see it. Any exception,
 * including one from a null cursor, is swallowed and leaves the application's user unset. The
 * result is always null, and onPostExecute passes it to an empty handler.
 */
package ke.co.capitalfm.comments;

import android.database.Cursor;
import android.os.AsyncTask;

import com.renlelix.crypto.AesCipher;
import com.renlelix.profile.UserProfile;
import com.renlelix.provider.UsersProvider;

class LoadUserProfileTask extends AsyncTask<String, Void, Boolean> {

	final CommentsActivity activity;
	
	LoadUserProfileTask(CommentsActivity activity){
		 this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(String... arg0) {
		return loadProfile(arg0);
	}
	@Override
	protected void onPreExecute(){
	
	}
	@Override
	protected void onPostExecute(Boolean result)
	{
	    handleResult(result);
	}
	protected void handleResult(Boolean result)
	{
		
	}

	protected Boolean loadProfile(String... args) {
		AesCipher cipher = new AesCipher();
		UserProfile user = new UserProfile();
		Cursor cursor = null;
		try{
			cursor = activity.getContentResolver().query(UsersProvider.CONTENT_URI, null, null, null, null);
			if(cursor.moveToFirst()){
				user.setUsername(cursor.getString(1));
				user.setPassword(cursor.getString(5));
				user.setEmail(cursor.getString(2));
				user.setName(cursor.getString(3));
				user.setImagePath(cursor.getString(6));
				user.setDisplayName(new String(cipher.decrypt(user.getUsername())));
				activity.app.setUser(user);
			}
		}catch(Exception e){
				
		}finally{
			if(cursor != null)
				cursor.close();
		}
        return null;
	}
}
