/*
 * Click handler for the customize button that starts SettingsActivity from the fragment that owns
 * the button.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.view.View;

class CustomizeClickListener implements View.OnClickListener {
    final CustomizeFragment fragment;
    
    CustomizeClickListener(CustomizeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
    	Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
    	 // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
    	 intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    	fragment.startActivity(intent);
        
    }
    
}
