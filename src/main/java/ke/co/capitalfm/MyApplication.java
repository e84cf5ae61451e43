/*
 * Holds process-wide state in plain fields that return and store the given objects directly: a
 * readiness flag, the selected drawer index, the user profile, the category list and the headline
 * fragments. LoadingActivity clears the flag and fills the categories, and HeadlinesFragment reads
 * them by position. Font scale and current tab are static, so they can be read without the
 * instance. Also offers HTML text helpers and frees the image cache when memory is low.
 */
package ke.co.capitalfm;

import android.app.Application;
import android.text.Html;

import com.androidquery.callback.BitmapAjaxCallback;
import com.renlelix.profile.UserProfile;

import java.util.ArrayList;

/**
 * Application object. 
 * Holds our global variables i.e. user object, categories, fragments, selected index and font scale.
 */
public class MyApplication extends Application {
	private boolean ready = false;
	private static int currentTab = 0;
	private int selectedIndex = NavItem.NEWS_GROUP_POSITION;
	private UserProfile user;
	private ArrayList<NavItem> categories;
	//text size resolver
	private static float fontScale = 1f;
	private ArrayList<HeadlinesFragment> fragments = new ArrayList<HeadlinesFragment>();
	
	public void setReady(boolean loaded) { this.ready = loaded; }
	
	public boolean getReady() { return this.ready; }
	
	public void setSelectedIndex(int position) { this.selectedIndex = position; }
	
	public int getSelectedIndex() { return this.selectedIndex; }
	
	public void setUser(UserProfile profile) { this.user = profile; }
	
	public UserProfile getUserProfile() { return this.user; }
	
	public void setFragments(ArrayList<HeadlinesFragment> slidingTabFragments) { this.fragments = slidingTabFragments; }
	
	public ArrayList<HeadlinesFragment> getFragments() { return this.fragments; }
	
	public void setCategories(ArrayList<NavItem> navItems) { this.categories = navItems; }
	
	public ArrayList<NavItem> getCategories() { return this.categories; }
	
	/**
	 * Zero is treated as unset and becomes the default scale of 1.
	 */
	public void setFontScale(float scale) { 
		if (scale != 0f)
			fontScale = scale;
		else
			fontScale = 1f;
	}
	
	/**
	 * Steps of 0.1 with no upper or lower bound, for example 1.0 to 1.1; getFontScale only
	 * replaces an exact 0 with 1.
	 */
	public void increaseFontScale() {
		this.fontScale += 0.1f;
	}
	
	public void decreaseFontScale() {
		this.fontScale -= 0.1f;
	}
	
	public static float getFontScale() { 
		if (fontScale == 0f)
			fontScale = 1f;
		return fontScale; 
	}
	
	public static int getCurrentTab() { return currentTab; }
	
	public static void setCurrentTab(int currentTab) { MyApplication.currentTab = currentTab; }
	
	public static String formatHtml(String content) {
		// Both literal escape text and real line breaks become <br/>, then any remaining
		// backslashes are removed. For example, a backslash followed by r, then a backslash
		// followed by n, matches the second alternative and yields one <br/>.
		String formatted = content.replaceAll("(?:\\\\n|\\\\r\\\\n|\\\\r\\\\r\\\\n|\\\\r|\\n|\\r\\n|\\r\\r\\n|\\r)", "<br/>").replaceAll("(?:\\\\)", "");
		formatted = formatted.trim();
		return formatted;
	}
	
	public static CharSequence toHtmlText(String text) {
	    return Html.fromHtml(formatHtml(text));
	 }
	
	/**
	 * Unlike formatHtml, this drops every backslash without turning escape sequences into breaks.
	 */
	public static String stripEscapes(String content) {
		return content.replace("\\", "");
	}
	
	@Override
	public void onLowMemory() {
		//clear out the image cache to free some memory up
		BitmapAjaxCallback.clearCache();
	}
}
