/*
 * Lazily created singleton that holds one built-in parser per client type and routes parse and
 * serialize calls to them. The constructor asks MediaParserFactory for the GROUP, ROOM and REPLY
 * parsers and stores them in a map keyed by ClientType. OTHERS is never stored, so callers with
 * that type must pass their own parser to the three-argument parseMediaObject.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

import android.util.Log;
import android.view.View;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RichMediaManager
{
	/**
	 * The field is volatile, so a thread that sees a non-null INSTANCE also sees the map that the
	 * constructor filled.
	 */
	private static volatile RichMediaManager INSTANCE;
	private static final String TAG_NAME  = "RichMediaManager";
	
	private HashMap<ClientType,MediaParser> parserFactory = new HashMap<ClientType,MediaParser>();
 	
	/**
	 * If the factory throws, construction fails and INSTANCE stays null, so a later getInstance
	 * call tries again.
	 */
	private RichMediaManager() throws Exception
	{
		/*
		 * Loading up on the Media Parser For All Three Client Type.
		 */
		parserFactory.put(ClientType.GROUP, MediaParserFactory.getMediaParserObject(ClientType.GROUP));
		parserFactory.put(ClientType.ROOM, MediaParserFactory.getMediaParserObject(ClientType.ROOM));
		parserFactory.put(ClientType.REPLY, MediaParserFactory.getMediaParserObject(ClientType.REPLY));
	}
	
	public static RichMediaManager  getInstance() throws Exception
	{
		// Double-checked locking: the unlocked check skips synchronization once the instance
		// exists, and the second check inside the lock stops two threads from both constructing
		// it.
		if(INSTANCE == null)
		{
			synchronized (RichMediaManager.class)
			{
				if(INSTANCE == null)
				{
					 Log.d(TAG_NAME, "INSTANTIATIONG RICH MEDIA MANAGER INSTANCE");
					 INSTANCE = new RichMediaManager();
				}
			}
		}
		return INSTANCE;
	}
	
	
	
	

	
	 /**
     * Returns the click listener for selecting a resource; it currently does nothing.
     */
    public View.OnClickListener getOnClickSelectResourceListener(OnResourceSelectCompleteListner listner)
    {
    	
    	
    	return new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		};
    	
    }
    
    /**
     * Not implemented yet.
     * @return always null
     */
    public MediaObject uploadResource()
    {
    	
    	return null;
    }
    
    
    /**
     * Not implemented yet.
     * @param listner = Callback for service completion.
     */
    public void uploadResource(OnUploadCompleteFinishListener listner)
    {
    	
    }
   
    public MediaObject parseMediaObject(ClientType clientType,String jsonString) throws JSONException
    {
    	JSONObject jsonObj = new JSONObject(jsonString);
    	// The map has no OTHERS entry, so for OTHERS the lookup returns null and calling
    	// parseObject on it throws NullPointerException.
    	return parserFactory.get(clientType).parseObject(jsonObj);
    }
    public MediaObject parseMediaObject(ClientType clientType,String jsonString,MediaParser parser) throws JSONException
    {
    	JSONObject jsonObj = new JSONObject(jsonString);
    	MediaObject object = null;
    	
    	// OTHERS bypasses the map and uses the given parser; for any other type the given parser
    	// is ignored.
    	if(!clientType.equals(ClientType.OTHERS))
    		object = parserFactory.get(clientType).parseObject(jsonObj);
    	else
    	{
    		if(parser == null)
    			throw new NullPointerException("should have provided the parser .Since You are using Client Type Other");
    		else
    			object = parser.parseObject(jsonObj);
    	}
    	return object;
    }
    
    /**
     * The below method will be used to get  the  JsonRepresentation of the  mediaObject;
     */
    public  String getJsonString(ClientType type,MediaObject obj) throws JSONException
    {
    	// OTHERS has no stored parser, so it is rejected up front with a JSONException.
    	if(ClientType.OTHERS.equals(type))
    		throw new JSONException("UnIdentified Client Can't Provide with JsonString");
    	return parserFactory.get(type).getJsonString(obj);
    }
}
