/*
 * Lets a user send a news tip with a description, email, phone number and an optional photo from
 * the gallery or camera. A gallery result arrives in onActivityResult with request code 1 and
 * restarts cursor loader 1 to find the file path, which showCursor passes to setPreviewImage. A
 * camera result uses request code 2 and a path stored in shared preferences. setPreviewImage keeps
 * a downsampled bitmap in a field, and validateInput copies the form into the description, email
 * and phone fields. submitReport sends these shared fields, so validation must run before it.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportNewsActivity extends SherlockFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    
    private ActionBar actionBar;
    private boolean active = true;
    private SharedPreferences prefs;
    EditText summaryField, emailField, phoneField;
    private Button reportButton;
    private SharedPreferences sharedPrefs;
    private static int requestId = 1;
    private Uri imageUri;
    private Resources resources;
    private SendReportTask sendTask;
    private Context context;
    /**
     * Guards showCursor so one gallery pick becomes a preview once, even if the loader delivers
     * its cursor again; onActivityResult clears it for each new pick.
     */
    private boolean imageProcessed = false;
    private boolean finishOnResume = false;
    String photoPath = "";
    private int pendingIndex = 0;
        
    SharedPreferences.Editor prefsEditor;
    /**
     * Only the file-path column is requested; showCursor reads it by name.
     */
    private static final String PROJECTION[] = { MediaStore.MediaColumns.DATA };
    AlertDialog errorDialog, dialog;
    LinearLayout galleryButton, cameraButton;
    ImageView imageView;
    
    String description = "", email = "", phone = "";
    MyApplication app;
    Bitmap bitmap;
    
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
    	// Window features must be requested before setContentView, or Android throws.
    	requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);    	
    	
        setContentView(R.layout.report_news);
        
        setSupportProgressBarIndeterminateVisibility(false);
        app = (MyApplication)getApplication();
        context = this;
        resources = getResources();
        sendTask = new SendReportTask(this);
        
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Talk To Us");
        
        prefs = getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE);
        // Both preference handles open the same file, so values written through prefsEditor are
        // the ones prefs reads.
        sharedPrefs = getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE);
    	prefsEditor = sharedPrefs.edit();     
    	
    	summaryField = (EditText)findViewById(R.id.summary);
    	emailField = (EditText)findViewById(R.id.email);
    	phoneField = (EditText)findViewById(R.id.phone_number);
    	    	
    	galleryButton = (LinearLayout)findViewById(R.id.pick_from_gallery);
    	cameraButton = (LinearLayout)findViewById(R.id.take_photo);
    	
    	imageView = (ImageView)findViewById(R.id.report_image);
    	reportButton = (Button)findViewById(R.id.report_button);
    	packageManager = context.getPackageManager();
    	
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //to hide soft keyboard by default
                   
    	galleryButton.setOnClickListener(new GalleryClickListener(this));
    	cameraButton.setOnClickListener(new CameraButtonClickListener(this));
    	imageView.setOnClickListener(new ImagePreviewClickListener(this));
    	reportButton.setOnClickListener(new ReportClickListener(this));
    	
    	// Prefills the form from values stored earlier; missing keys leave the fields empty.
    	email = prefs.getString("PS_USER_EMAIL", "");
    	phone = prefs.getString("PS_USER_PHONE_NUMBER", "");
    	
    	emailField.setText(email);
    	phoneField.setText(phone);
    }    
    
    @TargetApi(8)
    final void validateInput() {    	
    	description = summaryField.getText().toString();
    	email = emailField.getText().toString();
    	phone = phoneField.getText().toString();

    	// Checks run in order and stop at the first failure, so one message shows at a time; for
    	// example, an empty phone together with a malformed email reports only the phone.
    	if(description.equals(""))
    		Toast.makeText(this, "Please enter a description", Toast.LENGTH_LONG).show();
    	else if(email.equals(""))
    		Toast.makeText(this, "Please enter email", Toast.LENGTH_LONG).show();
    	else if(phone.equals(""))
    		Toast.makeText(this, "Please enter phone number", Toast.LENGTH_LONG).show();
    	else if((Build.VERSION.SDK_INT >= 8) ? ! Patterns.EMAIL_ADDRESS.matcher(email).matches() : ! AppUtils.isValidEmail(email)) 
    			Toast.makeText(this, "Please enter a valid email addres", Toast.LENGTH_LONG).show();
    		else
    			sendReport();    	    	
    }
    
    private void sendReport() {
    	description = summaryField.getText().toString();
    	// Repeats the description check because this method reads the field afresh.
    	if(description.equals("")) {
    		Toast.makeText(this, "Please enter description", Toast.LENGTH_LONG).show();
    		return;
    	}    	
    	
    	// When offline, an error dialog is shown and no task starts.
    	if(! AppUtils.isNetworkAvailable(context)) {
    		errorDialog = new AlertDialog.Builder(context).create();
    		errorDialog.setTitle("Internet Error");
    	    errorDialog.setMessage("Please check your internet connection");
    	    errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new InfoDialogDismissListener(this));
    	    errorDialog.show();
    	}
    	else {
    		// A new task is built for each send rather than reusing the one made in onCreate.
    		sendTask = new SendReportTask(this);
    		sendTask.execute();
    	}    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    	
    	// Code 1 carries a content URI in the result data; code 2 relies on the path stored in
    	// preferences. A cancelled result is silent, while any other non-OK result shows an error.
    	if (requestCode == 1) {
    	    
    		if (resultCode == Activity.RESULT_OK) {    	    	
    	    	imageUri = data.getData();
    	    	imageProcessed = false;
    	    	// restartLoader rather than initLoader, so a second pick queries the new URI
    	    	// instead of reusing the old cursor.
    	    	getSupportLoaderManager().restartLoader(1, null, this); //call onCreateLoader(int, Bundle)
    	    	
    	    } else if (resultCode != Activity.RESULT_CANCELED) {
    	    	Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
    	    } 
    		
    	} else if(requestCode == 2) { 	    	
    		
    		if (resultCode == Activity.RESULT_OK) {
    			
     	    	try {
     	    		// An empty stored path means no camera file was recorded, so an error shows
     	    		// instead of a preview.
     	    		String cameraJSON = getStoredCameraPath();
     	    		if(cameraJSON != null && ! cameraJSON.equals(""))
     	    			setPreviewImage(getStoredCameraPath());
     	    		else
     	    			Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();    	    			       				
     	    	} catch(Exception e) {       		
     	    		Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
     	    	}
     	    	
    		} else if (resultCode != Activity.RESULT_CANCELED) {
     	    	Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
     	    } 
    	} 
    }
    
    public void setPreviewImage(String path) {    	
    	int desiredWidth = resources.getInteger(R.integer.down_sample_image_width_report_news);
    	int desiredHeight = resources.getInteger(R.integer.down_sample_image_height_report_news);
    	int sampleSize = 1;
    	
    	// Decodes in two passes: the first reads only the dimensions, and the second decodes with
    	// the sample size AppUtils.calculateCappedSampleSize derives from them and the target size
    	// in resources. With a sample size of 4, a 4000x3000 photo decodes to about 1000x750
    	// pixels.
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inJustDecodeBounds = true; //we don't want to get the image data yet    	
    	BitmapFactory.decodeFile(path, opts); //we read only the image dimensions and the rest of the attributes for sizing    	
    	sampleSize = AppUtils.calculateCappedSampleSize(opts, desiredWidth, desiredHeight);
    	opts.inSampleSize = sampleSize;    	 
    	opts.inJustDecodeBounds = false; //now get the down sampled image data for display
    	bitmap = BitmapFactory.decodeFile(path, opts);
    	
    	imageView.setImageBitmap(bitmap);
    	imageView.setVisibility(View.VISIBLE);
    	// Once a preview shows, both picker buttons are hidden, so these buttons offer no second
    	// pick.
    	galleryButton.setVisibility(View.GONE);
    	cameraButton.setVisibility(View.GONE);
    	
    	photoPath = path; 
    }
    
    /**
     * Blocks on a network call, so it must run off the main thread. It returns true only when the
     * server's JSON status is "success" in any letter case, and false on an encoding, protocol,
     * I/O or JSON error.
     */
    final boolean submitReport() {    	
    	boolean submit = true;    	
    	String gcm_id = prefs.getString("PS_SERVER_GCM_REGID", "");
    	
    	try {
    		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);      		
            entity.addPart("appID", new StringBody("YOUR_APP_ID"));
            
            // username is sent only when a profile with a username is loaded; onResume starts
            // loading one when none exists.
            if((app.getUserProfile() != null) && (app.getUserProfile().getUsername() != null))
            	entity.addPart("username", new StringBody(app.getUserProfile().getUsername()));
            
            entity.addPart("gcm_id", new StringBody(gcm_id));
            entity.addPart("comment", new StringBody(description));
            entity.addPart("email", new StringBody(email));            
            entity.addPart("phone_no", new StringBody(phone));
            
            // The photo part is added only when a preview bitmap exists. It is re-encoded as JPEG
            // at quality 90 from the downsampled bitmap, not read from the original file.
            if(bitmap != null) {            
            	entity.addPart("user_images", new StringBody(Integer.toString(1))); /** 1: photo is attached */
            	       	
            	ByteArrayOutputStream baos = new ByteArrayOutputStream();        	
            	bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            	
            	entity.addPart("file", new ByteArrayBody(baos.toByteArray(), "image/jpeg", "file"));
            	baos.close();
            }
            
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(ApiUrls.URL_UPLOAD_GCM);
            httpPost.setEntity(entity);
            
            HttpResponse response = httpClient.execute(httpPost);            
            final String responseString = EntityUtils.toString(response.getEntity());
            
            Log.e("ERRROR>>>>>>>>>>>>>>>>>>>>>>>>>>>>invoked url.","ERROR      >>>>>>"+ responseString);
            
            JSONObject jsonObj = new JSONObject(responseString.trim());    	        	
        	// A body without a status key makes getString throw JSONException, which counts as a
        	// failure.
        	String status = jsonObj.getString("status");
        	if(! status.equalsIgnoreCase("success")) submit = false;
        	
    	} catch (UnsupportedEncodingException e) {
    		submit = false;
    		Log.i("ERROR","ERROR>>>"+e.getMessage());    		
    	} catch (ClientProtocolException e) {
    		submit = false;
    		Log.i("ERROR1","ERROR>>>"+e.getMessage());
    	} catch (IOException e) {
    		submit = false;
    		Log.i("ERROR2","ERROR>>>"+e.getMessage());
    	} catch (JSONException e) {
    		submit = false;
    		Log.i("ERROR3","ERROR>>>"+e.getMessage());
    	}
    	   
    	return submit;
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle imageData) {
      		
        // Queries the URI from the last gallery result for its file-path column.
        return new CursorLoader(this, imageUri, PROJECTION, null, null, null);
    }
    
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    	showCursor(loader, cursor);
    }
    
    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
    	switch (loader.getId()) {
    
			case 1:
				if (!imageProcessed) {
					imageProcessed = true;

					try {
						/** check the cursor if you can locate the file. */
						String path = null;

						// With no cursor, the URI's own path is tried, as for a file URI.
						if (cursor != null) {
							int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							path = cursor.getString(index);
						} else {
							path = imageUri.getPath();
						}
						
						if (path != null) {							 
							setPreviewImage(path);
						} else {
							Toast.makeText(getApplicationContext(), "Could not retrieve the selected image", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
						Log.e(e.getClass().getName(), e.getMessage(), e);
					}
				}
				break;
			
		default:
			break;
    	}    	
    }    
    
    @Override
    public void onLoaderReset(Loader<Cursor> cursor) {}
    
    @Override
    public void onResume() {    	
    	super.onResume();
    	// Loads the user profile when missing, so submitReport can add a username.
    	if(app.getUserProfile()==null){
        	new LoadUserTask(this).execute();    
        }        
    	
    	if(finishOnResume) {
    		finishOnResume = false;
    		finish();
    	}
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	active = false;
    }
    
    PackageManager packageManager;
    final File createImageFile() throws IOException {
        // Creates the images folder under external storage if needed. createTempFile then inserts
        // its own random part between the random-number-and-timestamp prefix and the .jpg suffix,
        // and always creates a new, empty file.
        File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/CapitalFM/images/");
        directory.mkdirs();
        
        Random generator = new Random();
        long n = Math.abs(generator.nextLong());
        String ext = Long.toString(n);        
        
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());                
        return File.createTempFile(ext + timeStamp, ".jpg", directory);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case android.R.id.home:
	        	// Failures while unmarking the drawer entry are ignored, so navigation still
	        	// happens.
	        	try {MainActivity.drawerItems.get(NavItem.TALK_GROUP_POSITION).setSelected(false);} catch(Exception e){}
	            Intent intent = new Intent(this, MainActivity.class);
	            // CLEAR_TOP returns to an existing MainActivity and closes the activities above
	            // it, this one included.
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);	            
	            return true;
	            
	        default:
	            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onBackPressed() {
    	// Does not call super, so leaving this screen relies on the CLEAR_TOP intent below.
    	try {MainActivity.drawerItems.get(NavItem.TALK_GROUP_POSITION).setSelected(false);} catch(Exception e){}
    	
    	Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);        
    }
    
    void startCameraIntent(File file) {
    	// The camera launch is handed to CameraCaptureTask together with the target file.
    	new CameraCaptureTask(this, file).execute();
    }
    
    private String getStoredCameraPath() {
    	// Returns "" when no camera path was stored, which onActivityResult treats as an error.
    	return sharedPrefs.getString("PS_CAMERA_PHOTO_PATH_JSON", "");
    }
}
