/*
 * Lets the user turn the categories of one section on or off. newInstance stores the section id
 * and name as arguments. onCreate reads them along with the preferences, image loader and image
 * width. onActivityCreated loads the two shared fonts and starts LoadCategoriesTask, which reads
 * the section's rows from CategoriesProvider and installs a CategoryAdapter. Checkbox clicks flow
 * back through SaveCategoryTask into updateStatus.
 */
package ke.co.capitalfm;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renlelix.provider.CategoriesProvider;
import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

public class CategorySettingsFragment extends SherlockFragment {
    ListView categoryList;
    private SharedPreferences prefs;
    private MyApplication app;
    private int sectionId;
    private ArrayList<Headline> items=new ArrayList<Headline>();
    CategoryAdapter adapter;
    private String sectionName="";
    /**
     * These fields are static, so every instance shares the fonts and the latest onActivityCreated
     * replaces them.
     */
    static Typeface lightFont, boldFont;
    TextView sectionNameView;
    ArrayList<Category> categories= new ArrayList<Category>();
    com.androidquery.AQuery imageLoader;
    /**
     * onCreate replaces this value with the down_sample_category_image_width resource.
     */
    int imageWidth=64;
    
    public static CategorySettingsFragment newInstance(int sectionId, String sectionName) {

        CategorySettingsFragment f = new CategorySettingsFragment();

        // Supply sectionId input as an argument.
        Bundle args = new Bundle();
        args.putInt("SECTIONID", sectionId);
        args.putString("SECTIONNAME", sectionName);

        f.setArguments(args);

        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires the arguments set by newInstance, because getArguments() is null otherwise.
            sectionId = getArguments().getInt("SECTIONID");
            sectionName= getArguments().getString("SECTIONNAME");  
            prefs = getActivity().getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE);
            imageLoader = new com.androidquery.AQuery(getActivity());
            imageWidth = getResources().getInteger(R.integer.down_sample_category_image_width);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.settings_fragment, container, false);
        
                
        categoryList = (ListView) rootView.findViewById(R.id.list_category);
        sectionNameView = (TextView) rootView.findViewById(R.id.category_name);
        sectionNameView.setText(sectionName);
        
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            app = ((MyApplication) getActivity().getApplication());
            // The fonts are created before the task starts, so they exist when the task's
            // onPostExecute builds the adapter.
            boldFont= Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
            lightFont= Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
            new LoadCategoriesTask(this).execute();
            
    }
    
    /**
     * Runs on LoadCategoriesTask's background thread and returns the section's categories sorted
     * by categoryOrder. Columns are read by position (1 id, 2 order, 3 name, 6 status), so the
     * provider's column layout must match. Any exception, such as a null cursor or non-numeric
     * text, stops reading and returns the categories collected so far.
     */
    public ArrayList<Category> loadCategories() {
        ArrayList<Category> categories=new ArrayList<Category>();
        Cursor cursor = null;
        try {
                // The id is appended as an integer, so section 5 gives "sectionID=5".
                String select="sectionID="+sectionId;               
                    Uri uri = CategoriesProvider.CONTENT_URI;
                    cursor = getActivity().getContentResolver().query(uri, null, select, null, "categoryOrder asc");

                    if (cursor.moveToFirst()) {
                            do {
                                    long _id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                                    int id = Integer.parseInt(cursor.getString(1).trim());                                 
                                    int order = Integer.parseInt(cursor.getString(2).trim());
                                    int status= Integer.parseInt(cursor.getString(6).trim());                                   
                                    String name=cursor.getString(3).trim();
                                    Category category= new Category(this, id, order, name, status); 
                                    categories.add(category);
                            } while(cursor.moveToNext());
                    }       
        } catch (Exception ex) {
        
        } finally {
            if (cursor != null)
                cursor.close();
        }
 
        return categories;
    }
    
    /**
     * Sets status on every provider row whose categoryID matches, across all sections. Returns
     * true whenever the update call completes without throwing, even if no row matched.
     * SaveCategoryTask calls this on its background thread.
     */
    boolean updateStatus(int categoryId, int status) {
        boolean success = false;
        try {
                String select="categoryID="+categoryId;                
                Uri uri = CategoriesProvider.CONTENT_URI;
                             
                ContentValues values = new ContentValues();
                values.put("status", status);
                
                getActivity().getContentResolver().update(uri, values, select, null);               
 
                success = true;
        } catch (Exception ex) {
        
        }
 
        return success;
}
    
    /**
     * Returns the URL saved under "PS_CATEGORY_IMAGE_URL_" plus the id, for example the key
     * "PS_CATEGORY_IMAGE_URL_7" for id 7, or "" when none is stored.
     */
    final String getCategoryImageUrl(int categoryId){       
        return prefs.getString("PS_CATEGORY_IMAGE_URL_"+categoryId, "");
    }
}
