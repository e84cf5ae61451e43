/*
 * Holds one user's fields in memory: the strings read from the users provider, a display name and
 * an optional decoded picture.
 */
package com.renlelix.profile;

import android.graphics.Bitmap;

public class UserProfile {
	private String username;
	private String email;
	private String password;
	/**
	 * Defaults to "user" until setName is called; a null read from the provider replaces it.
	 */
	private String name="user";
	private String displayName;
	/**
	 * In-memory bitmap chosen in ChangeProfileActivity; imagePath instead holds the value read
	 * from the provider.
	 */
	private Bitmap profileImage;
	private String imagePath;
	private long createdAt = 0;
	private long updatedAt = 0;
	private long lastLogin = 0;

	public void setName(String name) {
		this.name = name;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	/**
	 * Trims on set, so a null display name throws; the load tasks set it from the decrypted
	 * username.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName.trim();
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProfileImage(Bitmap profileImage) {
		this.profileImage = profileImage;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public Bitmap getProfileImage() {
		return profileImage;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getImagePath() {
		return imagePath;
	}
}
