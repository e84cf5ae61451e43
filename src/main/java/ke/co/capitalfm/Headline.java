/*
 * Carries one article, either from a feed through the short constructor or from the saved-articles
 * store through the long one. The title is trimmed on construction. The saved date and saved row
 * id default to "NONE" and 0 unless given. Getters map to fields as follows: getImageUrl reads
 * url, which setImageUrl also writes; getUrl and getLink both read link; getSummary reads
 * imageUrl. Equality and hashing rest on categoryId, link and title only, so the same story under
 * two categories gives two distinct headlines.
 */
package ke.co.capitalfm;

import java.util.ArrayList;

import ke.co.capitalfm.comments.Comment;

public class Headline {
	// savedTimestamp holds the _id of the article's row in saved articles (0 when not saved).
	private long id, savedTimestamp;
	private int categoryId;	
	// imageUrl holds the summary and url the picture, as the constructor's callers pass them.
	// quickLinks holds the date the article was saved ("NONE" when not saved).
	private String sectionName, title, date, imageUrl, description, url, link, author, source, quickLinks;
	private String videoUrl, category, company, location;
	
	private ArrayList<Comment> comments;
	private String placeholder = "";
	
	/**
	 * title must not be null, since trim is called on it; the trim also means titles that differ
	 * only in outer spaces compare equal.
	 */
	public Headline(long id, int categoryId, String sectionName, String title, String date, String imageUrl, String description, String url, String link, String author, String source) {		
		this.id = id;
		this.categoryId = categoryId;
		this.sectionName = sectionName;
		this.title = title.trim();
		this.date = date;
		this.imageUrl = imageUrl;
		this.description = description;
		this.url = url;
		this.link = link;
		this.author = author;
		this.source = source;
		// Defaults used when no save date or saved id are given.
		quickLinks = "NONE";
		savedTimestamp = 0; 
		
		// Starts empty; getComments hands out this same list, so callers fill it in place.
		comments = new ArrayList<Comment>();
	}
	
	/**
	 * savedId arrives as an int and is widened to the long field.
	 */
	public Headline(long id, int categoryId, String sectionName, String title, String date, String imageUrl, String description, String url, String link, String author, String source, String dateSaved, int savedId) {		
		// Used for saved rows, where dateSaved and savedId replace the "NONE" and 0 defaults of
		// the short constructor.
		this.id = id;
		this.categoryId = categoryId;
		this.sectionName = sectionName;
		this.title = title.trim();
		this.date = date;
		this.imageUrl = imageUrl;
		this.description = description;
		this.url = url;
		this.link = link;
		this.author = author;
		this.source = source;
		this.quickLinks = dateSaved;
		this.savedTimestamp = savedId;
		
		comments = new ArrayList<Comment>();
	}
	
	public long getId() {
		return id;
	}
	
	public int getCategoryId() {
		return categoryId;
	}
	
	public String getSectionName() {
		return sectionName;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getImageUrl() {
		return url;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getRelativeDate() {
		return AppUtils.relativeTimeFromDate(date);
	}
	
	public String getAuthor() {
		return author;
	}
	
	public String getUrl() {
		return link;
	}
	
	public String getLink() {
		return link;
	}
	
	public String getSource() {
		return source;
	}		
	
	public String getDateSaved() {
		return quickLinks;
	}		
	
	public long getSavedId() {
		return savedTimestamp;
	}	
	
	public String getSummary() {
		return imageUrl;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
	public String getCategory() {
		return category;
	}
	
	public String getCompany() {
		return company;
	}
	
	public String getLocation() {
		return location;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: categoryId 3 gives 31*1+3 = 34 before the link and title hashes are mixed in.
		result = prime * result + categoryId;
		result = prime * result + ((link == null) ? 0 : link.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;		
		if (obj == null) return false;		
		if (getClass() != obj.getClass()) return false;		
		Headline other = (Headline) obj;		
		
		// Compares the same three fields hashCode uses, so equal headlines always share a hash.
		if (categoryId != other.categoryId)	return false;
		if (link == null) {
			if (other.link != null) return false;
		} else if (!link.equals(other.link)) return false;
		if (title == null) {
			if (other.title != null) return false;
		} else if (!title.equals(other.title)) return false;
					
		return true;
	}
    
    public void setDateSaved(String dateSaved){
    	this.quickLinks = dateSaved;
    }  
	
	public void setSavedId(long savedId){
    	this.savedTimestamp = savedId;
    }
	
	public void setImageUrl(String imageUrl) {
		this.url = imageUrl;
	}
	
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	/**
	 * Until this is called, category, company and location stay null.
	 */
	public void setJobDetails(String category, String company, String location) {
		this.category = category;
		this.company = company;
		this.location = location;
	}
	
	/**
	 * The live list is returned, not a copy, so changes by callers show up on this headline.
	 */
	public ArrayList<Comment> getComments() {		
		return comments;		
	}
}
