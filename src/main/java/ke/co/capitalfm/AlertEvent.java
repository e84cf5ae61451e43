/*
 * Holds one alert's title, id, message and raw date string, and turns the date into a relative
 * label only when asked. Equality and hashing use id, title and message but not date, so two
 * alerts that differ only in date count as the same in hashed collections.
 */
package ke.co.capitalfm;

public class AlertEvent {
	private String title, id, message, date;
	
	public AlertEvent(String title, String id, String message, String date) {
		this.title = title;
		this.id = id;
		this.message = message;
		this.date = date;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getId() {
		return id;
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * The label is computed on every call rather than stored, so it tracks the time of the call.
	 */
	public String getRelativeDate() {
		return AppUtils.relativeTimeFromDate(date);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {		
		if (this == obj) return true;		
		if (obj == null) return false;		
		if (getClass() != obj.getClass()) return false;		
		AlertEvent other = (AlertEvent) obj;		
		
		if (id == null) {
			if (other.id != null) return false;
		} else if (!id.equals(other.id)) return false;
		
		if (title == null) {
			if (other.title != null) return false;
		} else if (!title.equals(other.title)) return false;
		
		if (message == null) {
			if (other.message != null) return false;
		} else if (!message.equals(other.message)) return false;				

		return true;
	}
}
