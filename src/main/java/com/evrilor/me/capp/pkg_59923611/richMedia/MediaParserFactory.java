/*
 * Builds the built-in parser for a client type as an anonymous MediaParser. The GROUP parser
 * checks a rich-media flag and unwraps an info object before handing it to PhotoParser. The ROOM
 * parser reads mediaType from the top level and hands the whole object to PhotoParser. Both accept
 * only PHOTO and raise UnsupportedOperationException for any other type. OTHERS has no built-in
 * parser and gets a checked Exception.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaParserFactory {

	static MediaParser getMediaParserObject(ClientType type) throws  Exception
	{
		MediaParser parser = null;
		
		
		switch (type) {
		case GROUP:
			parser = new MediaParser() {
				
				@Override
				public MediaObject parseObject(String jsonString)
						throws JSONException {
					// Each string overload wraps the text in a JSONObject, so a malformed string
					// fails with JSONException before any checks run.
					return parseObject(new JSONObject(jsonString));
				}
				
				@Override
				public MediaObject parseObject(JSONObject jsonObj)
						throws JSONException {
					
					// The flag is read as a string and passed to Boolean.valueOf, which accepts
					// only "true", ignoring case; values such as "yes" or "1" are rejected as not
					// rich media.
					if(!jsonObj.has(Constants.IS_RICH_MEDIA_KEY))
					{
						throw new IllegalArgumentException("isRichMedia key not found");
					}
					else if(!Boolean.valueOf(jsonObj.getString(Constants.IS_RICH_MEDIA_KEY)))
						throw new IllegalArgumentException("It's not a rich media object");
						
						String mediaType;
						
						if(!jsonObj.has(Constants.INFO_KEY))
							throw new IllegalStateException("Info Object Not found in input json");
					
						// info is reparsed from its string value, and this inner object, not the
						// outer one, goes to PhotoParser. PhotoParser then needs a further info
						// key inside it, giving a shape like {isRichMessage, info:{mediaType,
						// info:{url, ...}}}.
						JSONObject infoJson = new JSONObject(jsonObj.getString(Constants.INFO_KEY));
						
						if(infoJson == null)
							throw new IllegalStateException("Info Json not Found");
						if(infoJson != null && !infoJson.has(Constants.MEDIA_TYPE_KEY))
								throw new IllegalStateException("Media Type Not Found");
						else 
							mediaType = infoJson.getString(Constants.MEDIA_TYPE_KEY);
						
						// The type is trimmed and upper-cased before comparing, so " photo "
						// matches PHOTO.
						if(mediaType.trim().toUpperCase().equals(MediaType.PHOTO.name()))
						{
							PhotoParser parser = new PhotoParser();
							return parser.parseObject(infoJson);
						}
						else
							throw new UnsupportedOperationException("MediaType ["+mediaType+"] not supported");
				}
				
				@Override
				public String getJsonString(MediaObject object) {
					// Dispatches on the mediaType field, which PhotoParser sets to PHOTO on every
					// Photo it builds.
					if(object.mediaType.equals(MediaType.PHOTO))
					{
						return new PhotoParser().getJsonString(object);
					}
					return null;
				}
			};
			break;
		case ROOM:
			parser = new MediaParser() {
				
				@Override
				public MediaObject parseObject(String jsonString)
						throws JSONException {
					return parseObject(new JSONObject(jsonString));
				}
				
				@Override
				public MediaObject parseObject(JSONObject jsonObj)
						throws JSONException {
					// ROOM expects mediaType at the top level and passes that same object to
					// PhotoParser, which reads the photo details from its info key.
					String mediaType = null;
					if(jsonObj.has(Constants.MEDIA_TYPE_KEY))
					{
						mediaType = jsonObj.getString(Constants.MEDIA_TYPE_KEY);
					}
					if(mediaType == null)
						throw new  IllegalStateException("Media Type Not Defined");
					
					if(mediaType.trim().toUpperCase().equals(MediaType.PHOTO.name()))
					{
						PhotoParser parser = new PhotoParser();
						return parser.parseObject(jsonObj);
					}
					else
						throw new UnsupportedOperationException("MediaType ["+mediaType+"] not supported");
				}
				
				@Override
				public String getJsonString(MediaObject object) {
						if(object.mediaType.equals(MediaType.PHOTO))
						{
							return new PhotoParser().getJsonString(object);
						}
						return null;
				}
			};
			break;
		case REPLY:
			parser = new MediaParser() {
				
				@Override
				public MediaObject parseObject(String jsonString) {
					return null;
				}
				
				@Override
				public MediaObject parseObject(JSONObject json) {
					return null;
				}
				
				@Override
				public String getJsonString(MediaObject object) {
					return null;
				}
			};
			break;
		default:
			// Reached for OTHERS; callers handle that type with their own parser.
			throw new Exception("MediaParser Should be provided by User");
			

		}
		return parser;
	}

}
