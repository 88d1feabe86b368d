/*
 * Fetches gifting data and splits it into recent gifts and top fans for a GiftingDataListener.
 * populateData sends the request with this object as the handler. onSuccess gets the root JSON
 * through Utils and reads "info", "list" and "topFans". It builds a Gifts for each list entry and
 * a Fan for each top-fan entry, sorts the fans by rank and hands both lists to the listener.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.about;

import android.content.Context;

import com.evrilor.me.capp.pkg_59923611.imageloader.Constants;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftingDataPopulator extends ResponseHandler {
    private Context context = null;
    private GiftingDataListener giftingDataListener = null;
    private ArrayList<Gifts> algifts = new ArrayList<Gifts>();
    private ArrayList<Fan> alFan = new ArrayList<Fan>();

    public GiftingDataPopulator(Context context,
                                GiftingDataListener giftingDataListener) {
        this.context = context;
        this.giftingDataListener = giftingDataListener;
    }

    public void populateData() {
        new AsyncHttpClient(context).getGifts(this);
    }

    @Override
    public void onSuccess(String response) {
        // The root object is expected to hold "info", "list" and "topFans".
        JSONObject jobj = Utils.extractJSONFromHttpResponse(response);
        JSONObject jarrinfo = null;
        JSONArray jarrlist = null;
        JSONArray jarrtopfans = null;

        // All three keys are required, and a missing one reports failure before either list is
        // built.
        try {
            jarrinfo = jobj.getJSONObject("info");
            jarrlist = jobj.getJSONArray("list");
            jarrtopfans = jobj.getJSONArray("topFans");

        } catch (JSONException e) {
            giftingDataListener.giftingDataCallbackOnFailure();
            return;
        }

        for (int i = 0; i < jarrlist.length(); i++) {
            try {
                JSONObject item = jarrlist.getJSONObject(i);
                JSONObject sender = item
                        .getJSONObject("sender");
                // The sender's name comes from "info" under "user_" plus the userId. For example,
                // userId 42 reads info.user_42.profile.profileName, and that name is stored as the
                // first Gifts value.
                String icon = jarrinfo
                        .getJSONObject(
                                "user_" + sender.getString("userId"))
                        .getJSONObject("profile").getString(
                                "profileName");
                // The gift's "item" id is turned into an image URL by Constants for this context.
                String urlid = item.getString("item");
                algifts.add(new Gifts(icon, Constants.getInstance(context).getImgUrl(urlid)));
            } catch (JSONException e) {
                // A single malformed gift entry ends the whole response with the failure callback.
                giftingDataListener.giftingDataCallbackOnFailure();
                return;
            }
        }

        // Unlike gifts, a malformed top-fan entry is simply left out, and parsing goes on with the
        // next one.
        for (int i1 = 0; i1 < jarrtopfans.length(); i1++) {
            try {
                JSONObject item = jarrtopfans
                        .getJSONObject(i1);
                String ownername = item.getString("ownerName");
                String imageurl = item.getString("imageUrl");
                // getInt throws for a non-numeric rank, which drops the entry; a valid rank is
                // kept as a String because Fan takes one.
                String rk = String.valueOf(item.getInt("rank"));
                String giftvalue = item.getString("giftValue");
                String giftcount = item
                        .getString("giftCount");

                alFan.add(new Fan(ownername, imageurl, rk, giftvalue, giftcount));
            } catch (JSONException e) {
            }
        }

        // Sorting happens before the callback, so the listener receives the fans already in
        // ascending rank order.
        sortFans();
        giftingDataListener.giftingDataCallbackOnSuccess(algifts, alFan);
    }

    private void sortFans(){
        // A null rank compares as equal to anything, and Collections.sort is stable, so such fans
        // keep their parsed order.
        Collections.sort(alFan, new Comparator<Fan>() {
            @Override
            public int compare(Fan o1, Fan o2) {
                // Ranks compare as numbers, so "9" sorts before "10"; a fan without a numeric
                // rank was skipped while parsing.
                return (o1.getRank()!= null && o2.getRank()!= null) ? Integer.valueOf(o1.getRank()).compareTo(Integer.valueOf(o2.getRank())) : 0;
            }
        });
    }

    @Override
    public void onFailure(String response) {
        // Any HTTP-level failure becomes the same single failure callback.
        giftingDataListener.giftingDataCallbackOnFailure();
    }
}
