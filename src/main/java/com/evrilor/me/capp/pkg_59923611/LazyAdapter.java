/*
 * Binds each post map of the feed to a posts_list_row view, reusing recycled views. Each optional
 * field that is missing from a map (a null value) hides its view, so a map holding only the artist
 * text gives a bare text row. Images load asynchronously through the ImageLoader singleton, which
 * Constants.getInstance initialises, with stub, empty and error drawables and memory and disk
 * caching.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilor.me.capp.pkg_59923611.utils.DataParser;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the posts feed: the text, its age, the reply count, and a gift's or photo's image.
 * A row holding only a text (no posts, contact admin) shows just that text.
 */
public class LazyAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<HashMap<String, String>> data;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub_rich_media).showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisc(true).build();

	public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.data = data == null ? new ArrayList<HashMap<String, String>>() : data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the visibilities set for its previous post, which is why every view
		// below gets its visibility set again on each call.
		View vi = convertView != null ? convertView : LayoutInflater.from(activity).inflate(
				R.layout.posts_list_row, parent, false);
		HashMap<String, String> post = data.get(position);
		TextView duration = (TextView) vi.findViewById(R.id.duration);
		TextView replies = (TextView) vi.findViewById(R.id.replies_num);
		ImageView giftImage = (ImageView) vi.findViewById(R.id.giftImage);
		ImageView richMediaImage = (ImageView) vi.findViewById(R.id.richMediaImage);

		((TextView) vi.findViewById(R.id.artist)).setText(post.get(DataParser.KEY_ARTIST));
		duration.setText(post.get(DataParser.KEY_DURATION));
		duration.setVisibility(post.get(DataParser.KEY_DURATION) == null ? View.GONE : View.VISIBLE);
		String replyCount = post.get(DataParser.KEY_Reply_Count);
		replies.setVisibility(replyCount == null ? View.GONE : View.VISIBLE);
		// The reply count must be a decimal integer string, because parseInt throws
		// NumberFormatException on anything else.
		if (replyCount != null)
			replies.setText(Utils.getReplyCountString(Integer.parseInt(replyCount)));

		String type = post.get(DataParser.KEY_type);
		// Only a post whose type equals GIFT's name shows a gift image, and the img value of any
		// other type is ignored.
		String giftUrl = DataParser.ObjectType.GIFT.toString().equals(type) ? post.get(DataParser.KEY_img) : null;
		// A photo shows only when isResourceAvailable is exactly "true". It then uses the
		// thumbnail URL if isThumbAvailable is "true", and the full resource URL otherwise. Any
		// other value, null included, counts as false.
		String photoUrl = "true".equals(post.get(DataParser.KEY_isResourceAvailable))
				? ("true".equals(post.get(DataParser.KEY_isThumbAvailable))
						? post.get(DataParser.KEY_resourceThumbUrl) : post.get(DataParser.KEY_resourceUrl))
				: null;
		show(giftImage, giftUrl);
		show(richMediaImage, photoUrl);
		// The container is hidden when neither image shows, so text-only rows take no extra space.
		vi.findViewById(R.id.gift_or_rich_media_container_layout).setVisibility(
				giftUrl == null && photoUrl == null ? View.GONE : View.VISIBLE);
		return vi;
	}

	/**
	 * A null URL hides the view and starts no load. Otherwise a recycled view shows the new image
	 * and never the old one.
	 */
	private void show(ImageView image, String url) {
		image.setVisibility(url == null ? View.GONE : View.VISIBLE);
		if (url != null)
			ImageLoader.getInstance().displayImage(url, image, options);
	}
}
