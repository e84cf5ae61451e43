/*
 * Fragment that shows a single customize button, hooks it to CustomizeClickListener and restyles
 * it for the current theme. Its onCreateView reads the static MainActivity.backgroundTheme once at
 * inflation, so a later theme change shows only after the view is rebuilt.
 */
package ke.co.capitalfm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class  CustomizeFragment extends Fragment {

	public static CustomizeFragment newInstance() {

		return new CustomizeFragment();
	}

	public CustomizeFragment() {
		//empty constructor
	} 
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	
		View rootView;
    	// The view is inflated with attachToRoot false, because the fragment manager attaches the
    	// returned view itself.
    	rootView = inflater.inflate(R.layout.customize_button,container, false);
       
      
    	Button customize = (Button)rootView.findViewById(R.id.customize);
    	
    	 customize.setOnClickListener(new CustomizeClickListener(this));
    	 
    	

          //set appropriate background colors
         
         if(MainActivity.backgroundTheme == 2){
     		
     		
     		// Themes 2 and 3 differ only in the background drawable, and both use the sepia title
     		// color. Any other theme value leaves the layout's own styling in place.
     		customize.setBackgroundResource(R.drawable.card_bg_button_light_theme);

     		customize.setTextColor(getResources().getColor(R.color.category_title_sepia_theme));
     		
     	}else if(MainActivity.backgroundTheme == 3){
     		
     		customize.setBackgroundResource(R.drawable.card_bg_button_sepia_theme);

     		customize.setTextColor(getResources().getColor(R.color.category_title_sepia_theme));
     		
     		
     	}
   
		return rootView;
    }

}
