/*
 * Binds rows of a SavedFragment's cursor to list views. It handles the image, date, saved-date and
 * title views itself and leaves every other view to SimpleCursorAdapter's default binding by
 * returning false.
 */
package ke.co.capitalfm;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HeadlineViewBinder implements SimpleCursorAdapter.ViewBinder {	
	final SavedFragment fragment;
	
	public HeadlineViewBinder(SavedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		if (view.getId() == R.id.headline_image) {
			final ImageView image = (ImageView) view;
			String imageUrl = cursor.getString(columnIndex);
			long id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			
			// An empty URL clears the picture a recycled row showed.
			if(! imageUrl.equals("")) 
				fragment.loadImage(id, imageUrl, image);
			else
				image.setImageDrawable(null);

			return true;
		}
		
		else if(view.getId() == R.id.date){
            TextView tv = (TextView) view;
            tv.setTypeface(fragment.lightTypeface);
            tv.setText(AppUtils.relativeTimeFromDate(cursor.getString(columnIndex)));            
            return true;
        }		
		
		else if(view.getId() == R.id.date_saved) {			
			TextView tv = (TextView) view;
            tv.setTypeface(fragment.lightTypeface);            
            // The stored saved date is shown as given, unlike the article date above, which is
            // turned into a relative label.
            tv.setText("Saved on "+cursor.getString(columnIndex));            
            return true; 
        }		
		
		else if(view.getId() == R.id.headline_title){
			TextView tv = (TextView) view;
			tv.setTypeface(fragment.lightTypeface);
            // Returning false after setting the typeface lets the adapter still fill in the title
            // text.
            return false;
        }
		
		else return false;
	}	
}
