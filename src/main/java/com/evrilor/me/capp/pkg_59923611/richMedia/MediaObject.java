/*
 * Base data holder for a parsed media item, with public getters and package-private setters, so
 * only code in this package, such as PhotoParser, fills the fields. The message text lives in the
 * single bcText field, which is exposed twice: getMessageText/setMessageText and
 * getBcText/setBcText read and write the same value.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

public abstract class MediaObject {
	String id;
	MediaType mediaType;
	String bcText;
	String name;
	String md5;
	long endTime;
	long createTime;
	
	
	public MediaType getMediaType() {
		return mediaType;
	}
	void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}
	public String getId() {
		return id;
	}
	void setId(String id) {
		this.id = id;
	}
	public String getMessageText() {
		return bcText;
	}
	void setMessageText(String message) {
		this.bcText = message;
	}
	
	public String getBcText() {
		return bcText;
	}
	void setBcText(String bcText) {
		this.bcText = bcText;
	}
	public String getName() {
		return name;
	}
	void setName(String name) {
		this.name = name;
	}
	public String getMd5() {
		return md5;
	}
	void setMd5(String md5) {
		this.md5 = md5;
	}
	public long getEndTime() {
		return endTime;
	}
	void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public long getCreateTime() {
		return createTime;
	}
	void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
