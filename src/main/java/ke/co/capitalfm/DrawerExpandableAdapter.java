/*
 * Feeds the navigation drawer's expandable list from DrawerGroup objects, each holding a list of
 * NavItem children. A group row shows one of three things: the logged-in user's name and picture
 * for the profile section, a listen live icon, or a news icon. Its title is tinted when the group
 * is selected. A child row shows its title and either a fixed drawable or a category image, whose
 * URL is read from shared preferences and fetched with AQuery. Rows are reused through
 * convertView, so each bind sets text, color, visibility and icon again.
 */
package ke.co.capitalfm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

public class DrawerExpandableAdapter extends BaseExpandableListAdapter
{
	/**
	 * Roboto Regular, loaded once from assets in the constructor and applied to every row title.
	 */
	private Typeface typeface;
	/**
	 * Same preferences file that holds the category image URLs under the keys
	 * PS_CATEGORY_IMAGE_URL_ followed by the category id.
	 */
	private SharedPreferences preferences;
	private Context context;
	private final LayoutInflater inflater;
	private final List<DrawerGroup> groups;
	/**
	 * May be null; in that case getGroupView never shows the profile name or picture.
	 */
	private MyApplication application;
	private AQuery imageLoader;
	/**
	 * Target width given to AQuery for down-sampling category images. The constructor replaces the
	 * default 64 with the down_sample_category_image_width resource.
	 */
	private int categoryImageWidth = 64;

	public DrawerExpandableAdapter (Context context, List<DrawerGroup> groups
			,MyApplication application)
	{
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.context = context;
		this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		this.preferences = context.getSharedPreferences("lukCapitalKNewsPrefs",Context.MODE_PRIVATE);
		this.imageLoader = new AQuery(context);
		categoryImageWidth = context.getResources()
				.getInteger(R.integer.down_sample_category_image_width);
		this.application = application;
	}

	/**
	 * getChildItem throws IndexOutOfBoundsException for a group or child position outside the
	 * lists. ExpandableListView only asks for positions within the counts returned below.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return getChildItem(groupPosition, childPosition);
	}

	public NavItem getChildItem(int groupPosition, int childPosition)
	{
		return groups.get(groupPosition).getEvents().get((childPosition));
	}

	/**
	 * The id is the child's position within its group, so children at the same index in different
	 * groups share an id.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return  (childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return groups.get(groupPosition).getEvents().size();
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// A new row is inflated with a null parent only when no view is given for reuse; otherwise
		// the old row is bound again.
		if (v == null) {
			v = inflater.inflate(R.layout.drawer_child_item, null);
		}
		
		TextView title = (TextView) v.findViewById(R.id.drawer_child_title);
		ImageView logo = (ImageView) v.findViewById(R.id.drawer_child_logo);
		
		title.setTypeface(typeface);
		
		final NavItem navItem = getChildItem(groupPosition, childPosition);
		// Visibility, size, color, text and style are set on every bind because a reused row keeps
		// whatever its previous item set.
		logo.setVisibility(View.VISIBLE);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP,context.getResources()
					.getInteger(R.integer.drawer_child_item_int_text_size));
		title.setTextColor(context.getResources().getColor(R.color.drawer_text_color));
		title.setText(navItem.getTitle());
		title.setTypeface(title.getTypeface(),Typeface.NORMAL); // reset to the normal style
		// Any exception while choosing or loading the icon is swallowed. The logo then keeps its
		// current image, which on a reused row may be the previous item's.
		try {
			// An item with no icon (0) or the generic rss_icon uses the category image from
			// preferences when one is stored, and otherwise shows rss_icon. Example: id 7 with no
			// PS_CATEGORY_IMAGE_URL_7 stored gives an empty URL and shows rss_icon.
			if ((navItem.getIconRes() == 0) || (navItem.getIconRes() == R.drawable.rss_icon)) {
				String imgUrl = getCategoryImageUrl(navItem.getId());
				// trim makes a URL of only whitespace count as no image.
				if (!imgUrl.trim().equals("")) {
					// AQuery caches in memory and on file, down-samples to categoryImageWidth,
					// uses no fallback resource or preset bitmap, and fades the image in.
					imageLoader.id(logo).image(imgUrl, true, true, categoryImageWidth, 0, null,
							AQuery.FADE_IN);
				} else {
					logo.setImageResource(R.drawable.rss_icon);
				}
			} else {
				logo.setImageResource(navItem.getIconRes());
			}
		} catch (Exception e) {
		}
		
		return v;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return getGroupItem(groupPosition);
	}

	public DrawerGroup getGroupItem(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}
	
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.drawer_parent_item, null);
		}
		
		TextView title = (TextView) v.findViewById(R.id.drawer_parent_title);
		ImageView image = (ImageView) v.findViewById(R.id.drawer_parent_image);
		ImageView imagep = (ImageView) v.findViewById(R.id.drawer_parent_image_profile);
		title.setTypeface(typeface);
		final DrawerGroup navItem = getGroupItem(groupPosition);
		// For the profile group with a logged-in user, the profile name and picture replace the
		// group name and icon.
		if(navItem.getId()==NavItem.PROFILE_SECTION &&  application!=null &&
				application.getUserProfile()!=null){
			title.setText(application.getUserProfile().getDisplayName());
			imagep.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			
			// The picture is set only for a non-null, non-empty image path; otherwise imagep is
			// left unchanged.
			if(application.getUserProfile()!=null &&
					application.getUserProfile().getImagePath()!=null && !application.getUserProfile()
					.getImagePath().equals(""))
			{
				// loadBitmapLogged runs during binding, with the profile_image_width and
				// profile_image_height resources as its size arguments.
				imagep.setImageBitmap(AppUtils.loadBitmapLogged(application.getUserProfile()
							.getImagePath(), context.getResources()
						.getInteger(R.integer.profile_image_width), context.getResources()
						.getInteger(R.integer.profile_image_height)));
			}
		} else if (navItem.getId() == NavItem.LISTEN_LIVE_SECTION) {
			// The listen live section keeps its own name but gets the listenlive_white icon
			// instead of news.
			title.setText(navItem.getName());
			image.setVisibility(View.VISIBLE);
			imagep.setVisibility(View.GONE);
			image.setImageResource(R.drawable.listenlive_white);
		} else {
			title.setText(navItem.getName());
			image.setVisibility(View.VISIBLE);
			imagep.setVisibility(View.GONE);
			image.setImageResource(R.drawable.news);
		}
		// Selection changes only the title color: red_text_color when selected, drawer_text_color
		// otherwise.
		if (navItem.isSelected()) {
			title.setTextColor(context.getResources().getColor(R.color.red_text_color));
		} else {
			title.setTextColor(context.getResources().getColor(R.color.drawer_text_color));
		}
		
		// Each tag joins a prefix to the group id, so group id 3 gives TXT3 and IMG3, and the
		// views can be found with findViewWithTag.
		title.setTag("TXT" + navItem.getId());
		image.setTag("IMG" + navItem.getId());
		
		return v;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Returns an empty string when no URL is stored for the id, which getChildView treats as no
	 * category image.
	 */
	private String getCategoryImageUrl(int categoryId){
		return preferences.getString("PS_CATEGORY_IMAGE_URL_"+categoryId,"");
	}
}
