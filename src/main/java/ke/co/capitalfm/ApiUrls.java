/*
 * Central table of the server endpoint URLs the app calls. Most share one host and path prefix and
 * differ only in the final segment, which names the server action. The upload endpoint uses a
 * separate host. All of them are plain public static fields, so a caller reads each URL directly
 * rather than through a lookup method.
 */
package ke.co.capitalfm;

public class ApiUrls {
	
	/**
	 * These fields are static but not final, so any code can reassign one at runtime, and every
	 * later reader then sees the new value.
	 */
	public static String URL_FETCH_TERMS = "http://api.example/index.php/appInterface/FetchTerms";

	public static String URL_FETCH_CATEGORIES = "http://api.example/index.php/appInterface/FetchCategories";

	public static String URL_FETCH_ARTICLES = "http://api.example/index.php/appInterface/FetchArticles";

	public static String URL_FETCH_JOBS = "http://api.example/index.php/appInterface/FetchJobs";

	public static String URL_FETCH_VIDEOS = "http://api.example/index.php/appInterface/FetchVideos";

	public static String URL_FETCH_COMMENTS = "http://api.example/index.php/appInterface/FetchComments";

	public static String URL_LOG_APP_USE = "http://api.example/index.php/appInterface/LogAppUse";

	public static String URL_REGISTER_GCM = "http://api.example/index.php/appInterface/RegisterGcm";

	
	public static String URL_SAVE_COMMENT = "http://api.example/index.php/appInterface/saveComment";
	
    public static String URL_DELETE_COMMENT = "http://api.example/index.php/appInterface/DeleteComment";	
    
    public static String URL_REPORT_COMMENT = "http://api.example/index.php/appInterface/CommentInappropriate";
	
    /**
     * This is the only endpoint that does not use the shared api host and the
     * index.php/appInterface prefix.
     */
    public static String URL_UPLOAD_GCM = "http://radio.example/gcm/upload.php";
    //User account APIs
    
    public static String URL_SIGNUP  = "https://api.example/index.php/appInterface/signupUser";
    
    /**
     * The account endpoints follow the same prefix pattern, with the action name as the last path
     * segment.
     */
    public static String URL_SIGNIN  = "https://api.example/index.php/appInterface/signinUser";
    
    public static String URL_SIGNIN_FACEBOOK  = "https://api.example/index.php/appInterface/signinUserFB";
    
    public static String URL_CHANGE_PASSWORD = "https://api.example/index.php/appInterface/changePassword";
 
    public static String URL_RESET_PASSWORD = "https://api.example/index.php/appInterface/resetPassword";
 
    public static String URL_CHANGE_PROFILE = "https://api.example/index.php/appInterface/changeProfile";
 
    public static String URL_CHANGE_PROFILE_IMAGE = "https://api.example/index.php/appInterface/changeProfileImage";
     
    public static String URL_CHECK_USERNAME = "http://api.example/index.php/appInterface/CheckIfUsernameExists";
        
    public static String URL_CHECK_EMAIL = "http://api.example/index.php/appInterface/CheckIfEmailExists";
}
