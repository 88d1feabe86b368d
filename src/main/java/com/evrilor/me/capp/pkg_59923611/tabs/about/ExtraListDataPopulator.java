/*
 * Fetches the about tab's extra list and turns it into ExtraListItem objects for a listener.
 * populateData sends the request with this object as the response handler, so onSuccess or
 * onFailure runs with the result. onSuccess reads the "list" array and builds one item per entry
 * from its optional header, description and image URL. It then reports either the whole list or a
 * single failure.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.about;

import android.content.Context;
import android.util.Log;

import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraListDataPopulator extends ResponseHandler {
    private static final String TAG = ExtraListDataPopulator.class.getCanonicalName();
    private Context context = null;
    private ExtraListDataListener extraListDataListener = null;
    /**
     * Filled by onSuccess and given to the listener as this same list object.
     */
    private ArrayList<ExtraListItem> alExtraList = new ArrayList<ExtraListItem>();

    public ExtraListDataPopulator(Context context, ExtraListDataListener extraListDataListener) {
        this.context = context;
        this.extraListDataListener = extraListDataListener;
    }

    public void populateData() {
        // Passing this object as the handler is what routes the request's outcome back to
        // onSuccess or onFailure below.
        new AsyncHttpClient(context).getAboutExtraList(this);
    }

    @Override
    public void onSuccess(String response) {
        JSONObject jobj = null;
        JSONArray  jarrlist = null;

        // Any exception here, such as a response that is not a JSON object or one without a "list"
        // array, reports failure and returns before the loop runs.
        try {
            jobj = new JSONObject(response);
            jarrlist = jobj.getJSONArray("list");

        } catch (Exception e) {
            Log.e(TAG, "Exception while processing response in aboutExtraList >> " + e.getMessage());
            extraListDataListener.extraListDataCallbackOnFailure();
            return;
        }

        JSONObject j = null;
        String header = null;
        String desc = null;
        String imageUrl = null;
        try {
            for (int i=0; i < jarrlist.length(); i++) {
                j = (JSONObject) jarrlist.get(i);
                // Reset for each entry so that a key missing from this entry yields null rather
                // than the previous entry's value.
                header = null;
                desc = null;
                imageUrl = null;

                // Each key is optional, and a missing one stays null; ExtraListLayoutPopulator
                // hides the matching view for a null value.
                if (j.has("header"))
                    header = j.getString("header");
                if (j.has("desc"))
                    desc = j.getString("desc");
                if (j.has("imageUrl"))
                    imageUrl = j.getString("imageUrl");

                alExtraList.add(new ExtraListItem(header , imageUrl , desc));
            }

        } catch (JSONException e) {
            // A JSONException on any entry gives the listener only the failure callback, never the
            // partly built list.
            extraListDataListener.extraListDataCallbackOnFailure();
            return;
        }

        extraListDataListener.extraListDataCallbackOnSuccess(alExtraList);
    }

    @Override
    public void onFailure(String response) {
        // The response text is ignored; only the failure is passed on.
        extraListDataListener.extraListDataCallbackOnFailure();
    }
}
