package com.evrilor.me.capp.pkg_59923611.imageloader;

import android.content.Context;
import android.util.Log;

import com.evrilor.me.capp.pkg_59923611.GroupDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The gift SKU list (id, SKU and image of each gift). The first getInstance sets up the
 * ImageLoader and starts loading the list from the server.
 */
public class Constants {
	private static final String TAG = Constants.class.getSimpleName();
	private static Constants instance;
	/**
	 * Empty until the first successful load; every access locks the list itself.
	 */
	private static final List<JSONObject> gifts = new ArrayList<JSONObject>();

	private Constants(Context context) {
		// Runs once per process, as the constructor runs only from the first getInstance.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		// The group name is null when SplashScreen's response held no group.
		new AsyncHttpClient(context).getGiftListURL(GroupDetailsHolder.getInstance(context)
				.getGroupName(), new ResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					// On failure the previous list stays as it was.
					JSONArray list = new JSONObject(response).getJSONArray("list");
					synchronized (gifts) {
						// Cleared before filling, so a reload replaces the list instead of adding
						// to it.
						gifts.clear();
						for (int i = 0; i < list.length(); i++)
							gifts.add(list.getJSONObject(i));
					}
				} catch (Exception e) {
					Log.e(TAG, "Could not read the SKU list: " + e.getMessage());
				}
			}
		});
	}

	public static synchronized Constants getInstance(Context context) {
		if (instance == null)
			instance = new Constants(context);
		return instance;
	}

	/** The value under toKey of the gift whose fromKey is value, or null. */
	private static String find(String fromKey, String value, String toKey) {
		synchronized (gifts) {
			for (JSONObject gift : gifts)
				if (gift.optString(fromKey).equals(value))
					return gift.optString(toKey, null);
		}
		return null;
	}

	public String getImgUrl(String giftId) {
		return find("id", giftId, "imageUrl");
	}

	public String getIdFromSku(String sku) {
		return find("sku", sku, "id");
	}

	/** The SKU of the gift shown at this position of getImages(). */
	public String getSku(int position) {
		synchronized (gifts) {
			// Throws IndexOutOfBoundsException when position is outside the list as it stands now.
			return gifts.get(position).optString("sku");
		}
	}

	public static String[] getImages() {
		synchronized (gifts) {
			// A copy, so callers index it without holding the lock.
			String[] images = new String[gifts.size()];
			for (int i = 0; i < images.length; i++)
				images[i] = gifts.get(i).optString("imageUrl");
			return images;
		}
	}
}
