/*
 * Serializable bean for a company account: identifiers, login fields, a hash, a photo with float
 * dimensions and a readRate string. name defaults to empty and every other field to null or 0.
 */
package entity;

import java.io.Serializable;

public class Company implements Serializable {
	private String hash;
	private String id;
	private String name = "";
	private String password;
	private String photo;
	/**
	 * Photo dimensions are 0 until set, so any ratio computed from them must allow for a zero
	 * divisor.
	 */
	private float photoHeight;
	private float photoWidth;
	/**
	 * Kept as a string; any numeric handling is left to whoever reads it.
	 */
	private String readRate;
	private String username;

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public float getPhotoHeight() {
		return photoHeight;
	}

	public void setPhotoHeight(float photoHeight) {
		this.photoHeight = photoHeight;
	}

	public float getPhotoWidth() {
		return photoWidth;
	}

	public void setPhotoWidth(float photoWidth) {
		this.photoWidth = photoWidth;
	}

	public String getReadRate() {
		return readRate;
	}

	public void setReadRate(String readRate) {
		this.readRate = readRate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
