/*
 * Builds a Photo from a JSON object whose photo details sit in a nested info object. The top-level
 * bcText supplies the message text. info supplies id, name, md5, times, thumbnail URL, resource
 * URL, size and a thumb sub-object. Missing optional keys leave their defaults, null or 0. A
 * missing info or url raises IllegalStateException.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoParser implements MediaParser {

	@Override
	public MediaObject parseObject(String jsonString) throws JSONException {
		return parseObject(new JSONObject(jsonString));
	}

	@Override
	public MediaObject parseObject(JSONObject jsonObj) throws JSONException {
		
		Photo mediaObj = new Photo();
		if (jsonObj.has(Constants.BC_TEXT_KEY))
			mediaObj.setBcText(jsonObj.getString(Constants.BC_TEXT_KEY));
		mediaObj.setMediaType(MediaType.PHOTO);
		if (!jsonObj.has(Constants.INFO_KEY)) {
			throw new IllegalStateException(
					"Info Message Not present for MediaObj");
		}
		// info is reparsed from its string form, so its value must be JSON object text.
		JSONObject infoJson = new JSONObject(jsonObj.getString(Constants.INFO_KEY));
		if (infoJson.has(Constants.ID_KEY))
			mediaObj.setId(infoJson.getString(Constants.ID_KEY));
		if (infoJson.has(Constants.NAME_KEY))
			mediaObj.setName(infoJson.getString(Constants.NAME_KEY));
		if (infoJson.has(Constants.MD5_KEY))
			mediaObj.setMd5(infoJson.getString(Constants.MD5_KEY));
		if (infoJson.has(Constants.ET_KEY))
			mediaObj.setEndTime(Long.valueOf(infoJson.getString(Constants.ET_KEY)));
		if (infoJson.has(Constants.CT_KET))
			mediaObj.setCreateTime(Long.valueOf(infoJson.getString(Constants.CT_KET)));
		if (infoJson.has(Constants.THUMB_URL))
			mediaObj.setThumbUrl(infoJson.getString(Constants.THUMB_URL));
		if (!infoJson.has(Constants.RESOURCE_URL)) {
			throw new IllegalStateException(
					"Resource Url Not Present Parsing Failed !!!");
		} else
			mediaObj.setResourceUrl(infoJson.getString(Constants.RESOURCE_URL));
		if (infoJson.has(Constants.SIZE_KEY))
			mediaObj.setSize(Long.valueOf(infoJson.getString(Constants.SIZE_KEY)));
		if(infoJson.has(Constants.THUMB_KEY))
		{
			// When thumb is present, its b64 key is required, because getString throws
			// JSONException if the key is absent.
			JSONObject thumbJson  = new JSONObject(infoJson.getString(Constants.THUMB_KEY));
			mediaObj.setThumbMd5(thumbJson.getString(Constants.THUMB_B64_KEY));
		}
		return mediaObj;
	}

	@Override
	public String getJsonString(MediaObject object) {
		return null;
	}

}
