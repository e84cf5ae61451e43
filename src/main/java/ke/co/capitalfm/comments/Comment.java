/*
 * Holds one comment: its id, author id and name, avatar URL, message and an encoded date string.
 * Only the message can be replaced after construction. getDate passes the stored date to
 * AppUtils.relativeTimeFromDate on every call rather than keeping the converted text.
 */
package ke.co.capitalfm.comments;

import ke.co.capitalfm.AppUtils;

public final class Comment
{
	private long id;
	private long userId;
	private String userName;
	private String imageUrl;
	private String message;
	private String encodedDate;
	
	public Comment(long id, long uid, String uname, String imgUrl,String message, String date){
		this.id = id;
		this.userId = uid;
		this.userName = uname;
		this.imageUrl = imgUrl;
		this.message = message;
		this.encodedDate = date;
	}
	public void setMessage(String message){
		this.message = message;
	}
	public String getMessage(){
		return this.message;
	}
	public String getDate(){
		return AppUtils.relativeTimeFromDate(this.encodedDate);
			
	}
	public String getUserName(){
		return this.userName;
	}
	public String getImageUrl(){
		return this.imageUrl;
	}
	public long getId(){
		return this.id;
	}	
}
