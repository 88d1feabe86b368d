package com.evrilor.me.capp.pkg_59923611.tabs.about;

/**
 * A gift received: who sent it and its image.
 */
public class Gifts {
	private final String owner, imageUrl;

	/**
	 * Values are stored as given, nulls included.
	 */
	public Gifts(String owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}

	public String getOwner() {
		return owner;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
