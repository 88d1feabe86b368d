/*
 * JSON key names shared by the parsers. PhotoParser reads most of them from a nested info object,
 * and the group parser reads the rich-media flag, info and mediaType.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

public interface Constants {
	String 	 BC_TEXT_KEY  	= "bcText";
	String   IS_RICH_MEDIA_KEY   = "isRichMessage";
	String   TYPE_KEY   = "type";
	String   ID_KEY   =	 "id";
	String   NAME_KEY 	=  "name";
	String   MD5_KEY   =  "md5";
	String   	ET_KEY   = "et";
	String		CT_KET   =	 "ct";
	String	    THUMB_URL = "tUrl";
	/**
	 * PhotoParser stores the value under this key, taken from the thumb sub-object, into the
	 * photo's thumbMd5 field.
	 */
	String	    THUMB_B64_KEY = "b64";
	String   RESOURCE_URL = "url";
	String   SIZE_KEY   =   "size";
	String   METADATA_KEY = "metadata";
	String 	 INFO_KEY  = "info";
	String 	 THUMB_KEY = "thumb";
	String   TEXT_KEY = "text";
	String	 MEDIA_TYPE_KEY  = "mediaType";
}
