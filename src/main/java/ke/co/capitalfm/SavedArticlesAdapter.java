/*
 * List adapter for saved articles that the saved-articles fragment fills with cursor rows from its
 * loader. For each row, bindView reads the columns by position into a fresh Headline on the row's
 * view holder and attaches click listeners. Those listeners call back into openArticle,
 * shareArticle and deleteArticle. Opening passes the article through a static field of the detail
 * activity, and deleting runs DeleteArticleTask.
 */
package ke.co.capitalfm;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Cursor adapter for saved articles. It caches view lookups and the row's Headline in a
 * SavedArticleViewHolder kept in the view tag, and routes clicks to open, share or delete.
 */
public class SavedArticlesAdapter extends SimpleCursorAdapter {
	
	
	  protected List<? extends Object> items;
	  protected SparseBooleanArray selectedItems;
	  protected int selectedPosition;
	  protected int itemCount;
	  protected Interpolator interpolator;
	  private LayoutInflater inflater;
	  protected int screenWidth;
	  protected int screenHeight;
	  /**
	   * The context is package-visible because the listeners and DeleteArticleTask use it for
	   * dialogs, toasts and starting activities.
	   */
	  Context context;
	  
	public SavedArticlesAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		
        // Get a LayoutInflator for the list of LayoutViews
		inflater = LayoutInflater.from(context);
		
		this.context = context;
	    if(items != null)
		   itemCount = items.size();
	    
	    selectedPosition =-1;
	    selectedItems = new SparseBooleanArray(itemCount);
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        

          // The width and height are the display size in pixels, read once when the adapter is
          // built.
          screenWidth = wm.getDefaultDisplay().getWidth();  
          screenHeight =  wm.getDefaultDisplay().getHeight();
       
        
        
        initInterpolator();
            
	}
	
	protected void initInterpolator() {
		   interpolator = new DecelerateInterpolator();
		  }

	@Override
	  public void bindView(View view, Context context, Cursor cursor) {
		
		super.bindView(view, context, cursor);
		// A recycled row view already carries its holder in its tag, so the findViewById lookups
		// below run only the first time a view is bound.
		SavedArticleViewHolder holder = (SavedArticleViewHolder) view.getTag();

	    if(holder == null) {
	    	
	      holder = new SavedArticleViewHolder();
	    
	      holder.title = (TextView) view.findViewById(R.id.headline_title);
	      holder.description = (TextView) view.findViewById(R.id.description);
	      holder.date= (TextView) view.findViewById(R.id.date);
	      holder.dateSaved= (TextView) view.findViewById(R.id.date_saved);
	      holder.image= (ImageView) view.findViewById(R.id.headline_image);
	  	  holder.quickLinks = (LinearLayout)view.findViewById(R.id.quick_links);
		  holder.contentHolder = (RelativeLayout)view.findViewById(R.id.content_holder);
		  holder.titleHolder =(LinearLayout)view.findViewById(R.id.title_holder);
		  holder.source =(TextView)view.findViewById(R.id.rss_source);
	    }

		  //get all the values from the cursor (column positions follow the saved articles projection)

			int _id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			// The column positions match the order of the fragment's PROJECTION: 1 is categoryID,
			// 2 title, 3 summary, 4 date, 5 description, 6 link, 7 rssSource, 8 imageName, 9
			// categoryName and 11 dateSaved. Reordering that array breaks these reads.
			String title= cursor.getString(2);
			String summary = cursor.getString(3);
			String description = cursor.getString(5);
			String date = cursor.getString(4);
			String dateSaved = cursor.getString(11);
			
			String link = cursor.getString(6);
			String source = cursor.getString(7);
			String imageName = cursor.getString(8);
			String category = cursor.getString(9);
			int categoryId = cursor.getInt(1);
			
			//set the ViewHolder object's values to the obtained values
			holder.article = new Headline(categoryId,categoryId,category,title,date,summary,description,imageName,link,date,source,dateSaved, _id);
				
			
			//store the holder with the view.
	        view.setTag(holder);
	      
		
		
		
		// New listeners replace the previous ones on each bind. They all share the holder and read
		// holder.article only when clicked.
		holder.contentHolder.setOnClickListener(new ContentClickListener(this, holder));
 	   
 	    holder.titleHolder.setOnClickListener(new TitleClickListener(this, holder));
 	   	
 	    holder.image.setOnClickListener(new ImageClickListener(this, holder));
 	   	holder.date.setOnClickListener(new DateClickListener(this, holder));
 	   	
 	   holder.quickLinks.setOnClickListener(new OptionsClickListener(this, context, holder));
	}
	
  
   
  // ------------------------------------------------------------------------------------
  //    CLICK EVENT HANDLERS *************************************************************
  // ------------------------------------------------------------------------------------
   

	final void openArticle(Headline article){
		
		
		// The article is handed over through static fields rather than intent extras, so they must
		// be set before startActivity and are read by the started activity.
		FavoriteFullEventActivity.currentArticle = article;
        FullEventActivity.eventFlag =true;
		Intent intent = new Intent(context,
				FavoriteFullEventActivity.class);
		
		context.startActivity(intent);
	
	}
	
	final void shareArticle(String url, String title) {
		  
  	  
  	  Intent mIntent = new Intent(android.content.Intent.ACTION_SEND);
        mIntent.setType("text/plain");
        // CLEAR_WHEN_TASK_RESET drops the share chooser from the task if the app is relaunched
        // from the home screen.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

       mIntent.putExtra(Intent.EXTRA_SUBJECT, title);
       // For the title "Budget" and the url "u", the shared text is "Budget - u via @ExampleRadio
       // App".
       mIntent.putExtra(Intent.EXTRA_TEXT, title + " - " + url + " via " + "@ExampleRadio App");
       context.startActivity(Intent.createChooser(mIntent, "Share via"));
  
  }
	final void deleteArticle(Headline article){
		
		       	try{
		       	    // Each delete uses a new task instance. Only exceptions thrown while creating
		       	    // or starting the task reach the catch below; a failed row deletion is
		       	    // reported by the task's own toast.
		       	    new DeleteArticleTask(this, article).execute();
		       	   
		       	}catch(Exception e){
		       		
		       		Toast.makeText(context, "Sorry, an error has occurred", Toast.LENGTH_LONG).show();
		       	}
                
			
		
	}
	
	
	
	

}
