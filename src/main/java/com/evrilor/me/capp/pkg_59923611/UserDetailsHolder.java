/*
 * Keeps the user's registration and profile values in one shared instance, backed by the default
 * SharedPreferences of the context passed on first use. Each setter writes the preference with a
 * synchronous commit and then updates an in-memory field. Most getters return that field and, when
 * it is unset, reload it from the preference of the same key. JSON objects and the message list
 * are stored as text: Java object serialization turns them into bytes, and each byte is then
 * mapped to letters. They are read back by reversing those steps. Failures during that conversion
 * are printed and leave the field as it was.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class stores all the necessary information about the user locally
 */
public class UserDetailsHolder {

    /**
     * Single shared instance; volatile, so a thread that sees it non-null also sees the
     * preferences field that the constructor assigned.
     */
    private static volatile UserDetailsHolder instance = null;

    // user specific and registration details
    private int verifyStatus;
    /**
     * The owner fields start as empty strings rather than null, so their getters treat blank text,
     * not only null, as unset and fall back to the stored preference.
     */
    private String ownerId = "";
    private String ownerName = "";
    private String ownerDetails = "";
    private String ownerDescription = "";
    private String token = null;
    private String msisdn = null;
    private String name = null;
    private String dob = null;
    private String gender = null;
    private String tokenExpiry = null;
    private String groupName = null;
    private String userStep = null; // REGISTER, CODE, PROFILE
    /**
     * Cached parsed forms of the stored JSON text; null until set or first successfully read.
     */
    private JSONObject joinedGroups;
    private JSONObject financeGroups;
    private String country = null;
    /**
     * Guarded by the synchronized get and set pair below, so a lazy load cannot interleave with a
     * write.
     */
    private ArrayList<HashMap<String, String>> messageList;
    private boolean userAccess = true;

    private SharedPreferences preferences;
    private JSONObject userData;

    private UserDetailsHolder(Context ctxt) {
        Log.e("Eureka","Creating UserDetailsHolder");
        Initialize(ctxt);
    }

    /**
     * Double-checked creation: only the first call's context is used to reach the preferences, and
     * later calls return the same instance whatever context they pass.
     */
    public static UserDetailsHolder getInstance(Context ctxt) {
        if (instance == null) {
            synchronized (GroupDetailsHolder.class) {
                if (instance == null) {
                    instance = new UserDetailsHolder(ctxt);
                }
            }
        }
        return instance;
    }

    /**
     * commit() writes to storage synchronously, unlike apply(), so a value is already stored when
     * the setter that called it returns.
     */
    private void writePreference(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void writePreference(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void writePreference(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void Initialize(Context ctxt) {
        preferences = PreferenceManager.getDefaultSharedPreferences(ctxt);
    }

    /**
     * Loads lazily: deserialize turns the stored text back into a String, which is then parsed. A
     * missing key leaves the result null. A decode or parse failure is printed and also returns
     * null, so the next call tries the load again.
     */
    public JSONObject getJoinedGroups() {
        try {
            if (joinedGroups == null) {
                String jp = preferences.getString("joinedGroups", null);
                if (jp != null)
                    joinedGroups = new JSONObject((String) deserialize(jp));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return joinedGroups;
    }

    /**
     * The preference is written before the field, so if serialize throws, the cached value keeps
     * its old contents.
     */
    public void setJoinedGroups(JSONObject joinedGroups) {
        try {
            writePreference("joinedGroups", serialize(joinedGroups.toString()));
            this.joinedGroups = joinedGroups;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setFinanceGroups(JSONObject financeGroups) {
        try {
            writePreference("financeGroups", serialize(financeGroups.toString()));
            this.financeGroups = financeGroups;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getFinanceGroups() {
        try {
            if (financeGroups == null) {
                // deserialize returns null for a missing key, so fg is null and the field stays
                // null until something is stored.
                String fg = (String) deserialize(preferences.getString("financeGroups", null));
                if (fg != null)
                    financeGroups = new JSONObject(fg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return financeGroups;
    }

    public String getCountry() {
        if (country == null)
            country = preferences.getString("country", null);
        return country;
    }

    public void setCountry(String country) {
        writePreference("country", country);
        this.country = country;
    }

    public String getUserStep() {
        if (userStep == null)
            userStep = preferences.getString("userStep", null);
        return userStep;
    }

    public void setUserStep(String userStep) {
        writePreference("userStep", userStep);
        this.userStep = userStep;
    }

    public String getGroupName() {
        if (groupName == null)
            groupName = preferences.getString("groupName", null);
        return groupName;
    }

    public void setGroupName(String groupName) {
        writePreference("groupName", groupName);
        this.groupName = groupName;
    }

    public String getOwnerId() {
    	 Log.e("UserDetailsHolder", "this.OwnerId===>"+this.ownerId );
    	 Log.e("UserDetailsHolder", "pref OwnerId===>"+this.preferences.getString("ownerId","Pref OwnerID null") );
        // A blank cached value, such as the initial empty string, counts as unset. The preference
        // is then read with null as its default, so a missing key turns the field from empty into
        // null.
        if (this.ownerId == null || this.ownerId.trim().equals("") )
            this.ownerId = this.preferences.getString("ownerId", null);
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        writePreference("ownerId", ownerId);
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
    	Log.e("UserDetailsHolder", "this.OwnerName===>"+this.ownerName );
   	 	Log.e("UserDetailsHolder", "pref OwnerName===>"+this.preferences.getString("ownerName","Pref OwnerName null") );
       if (this.ownerName == null || this.ownerName.trim().equals("") )
           this.ownerName = this.preferences.getString("ownerName", null);
       return this.ownerName;
    }

    public void setOwnerName(String ownerName) {
    	Log.e("UserDetailsHolder","Setting ownername to ===========>"+ownerName);
        writePreference("ownerName", ownerName);
        this.ownerName = ownerName;
    }

    public void setMsisdn(String msisdn) {
        writePreference("msisdn", msisdn);
        this.msisdn = msisdn;
    }

    public String getMsisdn() {
        if (this.msisdn == null)
            this.msisdn = this.preferences.getString("msisdn", null);
        return this.msisdn;
    }

    public void setName(String name) {
        writePreference("name", name);
        this.name = name;
    }

    public String getName() {
        if (this.name == null)
            this.name = this.preferences.getString("name", null);
        return this.name;
    }

    public void setDOB(String dob) {
        writePreference("dob", dob);
        this.dob = dob;
    }

    public String getDOB() {
        if (this.dob == null)
            this.dob = this.preferences.getString("dob", null);
        return this.dob;
    }

    public void setGender(String gender) {
        writePreference("gender", gender);
        this.gender = gender;
    }

    public String getGender() {
        if (this.gender == null)
            this.gender = this.preferences.getString("gender", null);
        return this.gender;
    }

    public void setToken(String token) {
        writePreference("token", token);
        this.token = token;
    }

    public void setTokenExpiry(String tokenExpiry) {
        writePreference("tokenExpiry", tokenExpiry);
        this.tokenExpiry = tokenExpiry;
    }

    public String getToken() {
        if (this.token == null)
            this.token = this.preferences.getString("token", null);
        return this.token;
    }

    public String getTokenExpiry() {
        if (this.tokenExpiry == null)
            this.tokenExpiry = this.preferences.getString("tokenExpiry", null);
        return this.tokenExpiry;
    }
    
    public String getOwnerDetails() {
       
        if (this.ownerDetails == null || this.ownerDetails.trim().equals("")){
            this.ownerDetails = this.preferences.getString("ownerDetails", null);}
        return this.ownerDetails;
    }

    public void setOwnerDetails(String ownerDetails) {
        writePreference("ownerDetails", ownerDetails);
        this.ownerDetails = ownerDetails;
    }
    
    public String getOwnerDescription() {
        if (this.ownerDescription == null || this.ownerDescription.trim().equals("")){
            this.ownerDescription = this.preferences.getString("ownerDescription", null);}
        return this.ownerDescription;
    }

    public void setOwnerDescription(String ownerDescription) {
        writePreference("ownerDescription", ownerDescription);
        this.ownerDescription = ownerDescription;
    }

    public void setUserVerificationStatus(int status) {
        writePreference("status", status);
        this.verifyStatus = status;
    }

    /**
     * Always re-reads the stored status instead of trusting the field. When nothing has been
     * stored it returns 1, the same value VerifyUser.updateStatus stores.
     */
    public int getVerificationStatus(Context context) {
        this.verifyStatus = this.preferences.getInt("status", 1);
        return this.verifyStatus;
    }

    /**
     * Any failure, not only IOException, is logged and leaves the field unchanged, because the
     * field is assigned only after the write succeeds.
     */
    public synchronized void setMessageList(ArrayList<HashMap<String, String>> messageList) {
        try {
            writePreference("messageList", serialize(messageList));
            this.messageList = messageList;
        } catch (Exception e) {
            Log.e(UserDetailsHolder.class.getSimpleName(), e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized ArrayList<HashMap<String, String>> getMessageList() {
        if (this.messageList == null)
            try {
                // A missing key makes deserialize return null, so the list stays null and the load
                // is attempted again on the next call.
                this.messageList = (ArrayList<HashMap<String, String>>) deserialize(this.preferences.getString(
                        "messageList", null));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        return this.messageList;
    }

    /**
     * A null object is stored as a null string, which getUserData treats the same as no stored
     * data.
     */
    public void setUserData(JSONObject userData) {
        try {
            if (userData != null)
                writePreference("userData", serialize(userData.toString()));
            else
                writePreference("userData", null);

            this.userData = userData;
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * The stored string is checked for null first, so an absent value leaves the field null
     * without calling deserialize.
     */
    public JSONObject getUserData() {
        try {
            if (this.userData == null)
                if (this.preferences.getString("userData", null) == null)
                    this.userData = null;
                else
                    this.userData = new JSONObject((String) deserialize(this.preferences.getString("userData", null)));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return this.userData;
    }

    public void setUserAccess(boolean access) {
        Log.e("Eureka","UserAccess"+ String.valueOf(access));
        writePreference("UserAccess", access);
        this.userAccess = access;
    }
    
    /**
     * The stored preference wins, so access revoked before a restart stays revoked; it is true
     * until setUserAccess stores a value.
     */
    public boolean getUserAccess(){
    	userAccess = this.preferences.getBoolean("UserAccess", userAccess);
    	Log.e("Eureka","UserAccess  "+String.valueOf(userAccess));
    	return userAccess;
    }

    /**
     * Uses the getters rather than the fields, so logging can load blank owner values from
     * preferences as a side effect.
     */
    public void dump() {
        Log.e("UserDetailsHolder", "ownerId " + getOwnerId());
        Log.e("UserDetailsHolder", "ownerName " + getOwnerName());
    }

    /**
     * Writes the object with Java serialization and encodes the bytes with encodeBytes. Null
     * becomes the empty string, which deserialize turns back into null. A String passed here is
     * stored as its serialized form, not as its plain text.
     */
    public static String serialize(Serializable obj) throws IOException {
        if (obj == null) {
            return "";
        }
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(obj);
        objStream.close();
        return encodeBytes(serialObj.toByteArray());
    }

    /**
     * Reverses serialize: null or empty input yields null. Otherwise the text must be an
     * even-length run of the letters 'a' to 'p', as produced by encodeBytes.
     */
    public static Object deserialize(String str) throws IOException, ClassNotFoundException {
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayInputStream serialObj = new ByteArrayInputStream(decodeBytes(str));
        ObjectInputStream objStream = new ObjectInputStream(serialObj);
        return objStream.readObject();
    }

    // each byte becomes two letters 'a'..'p', high nibble first
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift strips sign extension. Byte -1 (0xFF) shifted right gives
            // -1, and masked gives 15, so both letters are 'p'. Byte 0x3C gives 'd' then 'm'.
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }
        return strBuf.toString();
    }

    public static byte[] decodeBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            // The high nibble goes in first, and the byte cast wraps values of 128 and above. For
            // example, 'p' gives 240, which becomes -16, and adding a low nibble of 15 yields -1,
            // matching the encoding.
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }
}
