package ke.co.capitalfm;

/**
 * Endpoint addresses kept as non-final statics, so they can be reassigned at runtime and every
 * caller reads the current value.
 */
public class ApiUrls {
	
	public static String URL_FETCH_TERMS = "http://api.example/index.php/appInterface/FetchTerms";

	
	public static String URL_SAVE_COMMENT = "http://api.example/index.php/appInterface/saveComment";
	
    public static String URL_DELETE_COMMENT = "http://api.example/index.php/appInterface/DeleteComment";	
    
    public static String URL_REPORT_COMMENT = "http://api.example/index.php/appInterface/CommentInappropriate";
	
    /**
     * Unlike the others, this endpoint sits on a separate host.
     */
    public static String URL_UPLOAD_GCM = "http://radio.example/gcm/upload.php";
    //User account APIs
    
    public static String URL_SIGNUP  = "https://api.example/index.php/appInterface/signupUser";
    
    public static String URL_SIGNIN  = "https://api.example/index.php/appInterface/signinUser";
    
    public static String URL_SIGNIN_FACEBOOK  = "https://api.example/index.php/appInterface/signinUserFB";
    
    public static String URL_CHANGE_PASSWORD = "https://api.example/index.php/appInterface/changePassword";
 
    public static String URL_RESET_PASSWORD = "https://api.example/index.php/appInterface/resetPassword";
 
    public static String URL_CHANGE_PROFILE = "https://api.example/index.php/appInterface/changeProfile";
 
    public static String URL_CHANGE_PROFILE_IMAGE = "https://api.example/index.php/appInterface/changeProfileImage";
     
    public static String URL_CHECK_USERNAME = "http://api.example/index.php/appInterface/CheckIfUsernameExists";
        
    public static String URL_CHECK_EMAIL = "http://api.example/index.php/appInterface/CheckIfEmailExists";
}
