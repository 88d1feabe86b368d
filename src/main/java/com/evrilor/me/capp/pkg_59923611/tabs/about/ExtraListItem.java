package com.evrilor.me.capp.pkg_59923611.tabs.about;

/**
 * One row of the About tab's extra list; any field may be null.
 */
public class ExtraListItem {
	/**
	 * Fields are final and set only in the constructor, so an item never changes once built.
	 */
	private final String header, imageUrl, desc;

	public ExtraListItem(String header, String imageUrl, String desc) {
		this.header = header;
		this.imageUrl = imageUrl;
		this.desc = desc;
	}

	public String getHeader() {
		return header;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDesc() {
		return desc;
	}
}
