/*
 * Photo data: adds thumbnail URL, thumbnail checksum, resource URL and size to MediaObject, and
 * pins its media type to PHOTO.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

public class Photo extends MediaObject {

	String thumbUrl;
	String thumbMd5;
	String resourceUrl;
	long size;
	
	
	public String getThumbMd5() {
		return thumbMd5;
	}

	void setThumbMd5(String thumbMd5) {
		this.thumbMd5 = thumbMd5;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public long getSize() {
		return size;
	}

	void setSize(long size) {
		this.size = size;
	}
	
	/**
	 * Returns PHOTO whatever the field holds.
	 */
	@Override
	public MediaType getMediaType() {
		return MediaType.PHOTO;
	}
	
	/**
	 * Ignores the argument and always stores PHOTO, so the field that the parsers' getJsonString
	 * dispatches on reads PHOTO once this has been called.
	 */
	@Override
	void setMediaType(MediaType mediaType) {
		super.setMediaType(MediaType.PHOTO);
	}
}
