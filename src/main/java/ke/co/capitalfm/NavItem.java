/*
 * Holder for the drawer's integer and string constants, plus a simple item object that carries an
 * id, section, title, icon, order, badge, group, priority, time and checked flag. Each constant
 * group uses its own number range, and the ranges can overlap: for example, NEWS_CATEGORY_ID and
 * CUSTOMIZE_SECTION are both 103, so a value only has meaning within its own group. All constants
 * are static but not final, so they can be reassigned at runtime.
 */
package ke.co.capitalfm;

public class NavItem {
    //Drawer sections
	public static int NEWS_SECTION = 1;
	public static int LISTEN_LIVE_SECTION = 2;
	public static int TALK_SECTION = 3;
	public static int JOBS_SECTION = 4;
	public static int TV_SECTION = 5;
	public static int ALERTS_SECTION = 6;
    
	//Section codes
	
	public static int CODE_NEWS = 101;
	/**
	 * The section codes run from 101 to 105, separate from the drawer section numbers 1 to 6
	 * above.
	 */
	public static int SAVED_SECTION = 102;
	public static int CUSTOMIZE_SECTION = 103;
	public static int CODE_JOBS = 104;
	public static int PROFILE_SECTION = 105;
	

	//Top Sections/Titles
	public static  String LABEL_NEWS = "NEWS";
	public static  String LABEL_LISTEN_LIVE = "LISTEN LIVE";
	public static  String LABEL_TALK = "TALK TO US";
	public static  String LABEL_JOBS = "JOBS";
	public static  String LABEL_TV = "EXAMPLE VIDEO";

	//Second level
	public static  String LABEL_ALERTS = "ALERTS";
	public static  String LABEL_SAVED = "SAVED";
	public static  String LABEL_CUSTOMIZE = "CUSTOMIZE";
	public static  String LABEL_FEEDBACK = "SEND FEEDBACK";
	public static  String LABEL_PROFILE = "PROFILE";

	//Sub section ID's (news)
	
	 public static int  NEWS_CATEGORY_ID  = 103;
	
	//Sub section ID's (Business)
	   public static  int  BUSINESS_CATEGORY_ID = 203;

	//Sub section ID's (Sports)
	   public static  int  SPORTS_CATEGORY_ID = 303;
	
	//Sub section ID's (Lifestyle, Campus, Motors)
	   public static  int  LIFESTYLE_CATEGORY_ID = 311;
	   public static  int  CAMPUS_CATEGORY_ID = 703;
	   public static  int  MOTORS_CATEGORY_ID = 603;
	  
	//Sub section ID's (Radio)
	   public static  int  RADIO_CATEGORY_ID = 315;
	
	//Sub section ID's (Technology)
	   public static  int  TECHNOLOGY_CATEGORY_ID = 403;
	
	   /**
	    * These positions are indexes counted from 0, unlike the section numbers, which start at 1.
	    */
	   public static int  LISTEN_LIVE_GROUP_POSITION = 0;
	   public static int  NEWS_GROUP_POSITION = 2;
       
	   public static int  ALERTS_GROUP_POSITION = 5;


	
	//Common int values
	public static int  TALK_GROUP_POSITION = 6;
	public static int  CUSTOMIZE_GROUP_POSITION = 7;  
	public static int  MODE_SINGLE = 1;
	public static int  MODE_MULTI = 2;

	
	
	//Activity request codes
	   public static int  REQUEST_CODE_SETTINGS = 1001;
	   public static int  JOBS_CATEGORY_ID = 330;
	
	//Tags
	   public static String  JOBS_TAG = "Jobs";
	   
	   
	   
	  //Category priority
	   public static int  PRIORITY_LOW = 1;
	   public static int  PRIORITY_MEDIUM = 2;
	   public static int  PRIORITY_HIGH = 3;
	   /**
	    * NOTIFICATION_ID sits far outside the other ranges, at 100001.
	    */
	   public static int  NOTIFICATION_ID =100001;
	 
	   
	   private int id;
		private String title;
		private int sectionId;
		private long time;
		private int iconRes;
		private int badge;
		private int categoryOrder;
		private int group;
		private int priority;
		/**
		 * checked is an int rather than a boolean, so callers choose its values. It starts at 0.
		 */
		private int checked;
		
		/**
		 * The second parameter is the section id and the third is the title. time starts at 0 until
		 * setTime, and checked starts at 0 until setChecked.
		 */
		public NavItem(int id, int sectionId, String title, int iconRes, int categoryOrder,int badge, int group, int priority)
		{
			this.id = id;
			this.title = title;
			this.sectionId = sectionId;
			// Items start with time 0 until setTime is called.
			time=0;
			this.iconRes = iconRes;
			this.categoryOrder = categoryOrder;
			this.badge = badge;
			this.group = group;
			this.priority= priority;
			checked = 0;
		}
		
		public void setTime(long time)
		{
			this.time= time;
		}
		
		public int getId()
		{
			return id;
		}
		
		public String getTitle()
		{
			return title;
		}
		
		public int getSectionId()
		{
			return sectionId;
		}
		
		public long getTime()
		{
			return time;
		}
		
		public int getIconRes()
		{
			return iconRes;
		}
		
		
		public int getCategoryOrder()
		{
			return categoryOrder;
		}
		
		public int getGroup()
		{
			return group;
		}
		
		public int getPriority()
		{
			return priority;
		}
		
		public void setChecked(int checked)
		{
			this.checked = checked;
		}
		
		/**
		 * This returns the int flag as stored, so callers compare it with their own values instead
		 * of testing it as a boolean.
		 */
		public int isChecked()
		{
			return checked;
		}
		
		public void setBadge(int count)
		{
			// The badge count can be replaced after construction, unlike most of the other fields.
			badge =count;
		}	
		
		

}
