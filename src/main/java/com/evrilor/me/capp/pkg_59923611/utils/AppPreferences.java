/*
 * Keeps a few strings for the app in one private SharedPreferences file named by
 * CUSTOMGS_ALL_PREF: a token, a group, a verification code and an account name. Each setter opens
 * the file, writes one key and commits. Each getter reads one key and returns an empty string if
 * that key was never written.
 */
package com.evrilor.me.capp.pkg_59923611.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppPreferences {

	/**
	 * This is not final, so every method opens the file named by its current value; reassigning it
	 * at runtime sends later reads to a different file.
	 */
	public static String CUSTOMGS_ALL_PREF="com.evrilor.me.capp.pkg_59923611.abcdefghijklmn";
	public static final String ACCOUNT_USERNAME_KEY = "account_username";
	private static final String TAG = "AppPreferences";
	public static final String EVRILOR_TOKEN="token";
	private static final String EVRILOR_GROUP="group";
	public static final String VERIF_CODE="verify_code";

	public static void setEvriLorToken(Context mContext,String value){
		SharedPreferences mSettings = mContext.getSharedPreferences(CUSTOMGS_ALL_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor e=mSettings.edit();
		Log.d(TAG,"Token updated");
		e.putString(EVRILOR_TOKEN, value);
		// commit() persists synchronously before returning, so a read made right after sees the
		// new token.
		e.commit();
	}
	public static String getEvriLorToken(Context mContext){
		SharedPreferences mSettings = mContext.getSharedPreferences(CUSTOMGS_ALL_PREF, Context.MODE_PRIVATE);
		// An absent key yields "", which callers cannot tell apart from a stored empty string.
		String code = mSettings.getString(EVRILOR_TOKEN, "");
		return code;
	}
	
	public static void setEvriLorGroup(Context mContext,String value){
		SharedPreferences mSettings = mContext.getSharedPreferences(CUSTOMGS_ALL_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor e=mSettings.edit();
		Log.d(TAG,"EVRILOR GROUP: "+value);
		e.putString(EVRILOR_GROUP, value);
		e.commit();
	}
	public static String getEvriLorGroup(Context mContext){
		SharedPreferences mSettings = mContext.getSharedPreferences(CUSTOMGS_ALL_PREF, Context.MODE_PRIVATE);
		String code = mSettings.getString(EVRILOR_GROUP, "");
		return code;
	}
	
	public static void setVerifCode(Context mContext, String code){
		SharedPreferences mSettings = mContext.getSharedPreferences(CUSTOMGS_ALL_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = mSettings.edit();
		e.putString(VERIF_CODE, code);
		e.commit();
	}
	
	public static String getVerifCode(Context mContext){
		SharedPreferences mSettings = mContext.getSharedPreferences(CUSTOMGS_ALL_PREF, Context.MODE_PRIVATE);
		String code = mSettings.getString(VERIF_CODE, "");
		return code;
	}

	public static void configureAccount(Context mContext , String phone){
		String accountName=null;
		// Only the first hyphen is removed, and only when the number holds a double hyphen:
		// "12--34" becomes "12-34", while "12-34" is kept as is. A null phone throws here.
		if(phone.contains("--"))			{
			accountName=phone.replaceFirst("-", "");
		}else 
			accountName=phone;

		SharedPreferences mSettings = mContext.getSharedPreferences(CUSTOMGS_ALL_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor e=mSettings.edit();
		e.putString(ACCOUNT_USERNAME_KEY, accountName);
		e.commit();
	}
	
}
