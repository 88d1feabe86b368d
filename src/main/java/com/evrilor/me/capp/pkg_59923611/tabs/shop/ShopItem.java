package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import android.util.Log;

import com.evrilor.me.capp.pkg_59923611.exception.CAppException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * This class represents a single shop item. Each JSON
 * object received by the app for the shop category
 * must be encapsulated in an object of this class
 * to be used by the app.
 * 
 * Note: At the moment, shop item class supports only 
 * key-value pair type of JSON format.
 *
 */

public class ShopItem {
	
	/**
	 * This map holds every top-level JSON value as a string. A value that getString cannot return
	 * is skipped silently, so getParam yields null for that key.
	 */
	private HashMap<String, String> itemInfoMap = new HashMap<String, String>();
	private String action, imageUrl, buttonText, itemDescription;
	private Class actionClass;
	
	/**
	 * The JSON must contain "buttonType", and its value must be a mapped action. Otherwise the
	 * constructor throws, so a fully built ShopItem always has a non-null action and action class.
	 * "desc", "img" and "buttonTxt" are optional and may be null.
	 */
	public ShopItem(JSONObject jobj) throws CAppException {
		
		@SuppressWarnings("unchecked")
		Iterator<String> keyIterator = jobj.keys();
		
		 //retrieve all key-value pairs from JSON object
		while(keyIterator.hasNext()){
			String key = keyIterator.next();
			 try {
				 itemInfoMap.put(key, jobj.getString(key));
			 } catch (Exception e) {  }
		}
		
		//Populate relevant data members
		this.itemDescription = itemInfoMap.get("desc");
		this.imageUrl = itemInfoMap.get("img");
		this.buttonText = itemInfoMap.get("buttonTxt");
		this.action = itemInfoMap.get("buttonType");

        Log.d("&&&&&&&&&&&&", "Phone====>"+itemInfoMap.get("PhoneNumber"));
		Log.i("@@@@@@@", "============================");
		Log.i("@@@@@@@", ">>>>>>>>> " + action);
		Log.i("@@@@@@@", "============================");
		
		if(action == null) {
			throw new CAppException(CAppException.Type.MISSING_PARAM_IN_JSON, 
					"No Action Type found in Json!");
		}
		//Get Action-Handler Class corresponding to the action type of this item.
		actionClass = ActionClassMapping.getInstance().getClassForAction(action);
	}
	
	public String getAction() {
		return action;
	}
	
	/**
	 * fetch the class instance corresponding to the ACTION value.
	 * @return
	 */
	public Class getActionClass() {
		return actionClass;
	}
	
	public String getButtonText() {
		return buttonText;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getItemDescription() {
		return itemDescription;
	}
	
	/**
	 * Get the value corresponding to the provided key
	 * from the information-map of this item.
	 * @param key
	 * @return
	 */
	public String getParam(String key) {
		return itemInfoMap.get(key);
	}

}
