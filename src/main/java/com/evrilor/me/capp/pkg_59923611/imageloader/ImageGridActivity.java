/*
 * Shows the image URLs passed in the IMAGES extra as a grid, loading each one with the shared
 * ImageLoader, and opens OrderActivity with the tapped gift's SKU. The SKU is looked up in
 * Constants by grid position. The extra must therefore list the images in the order
 * Constants.getImages() returns them, and a shorter SKU list makes getSku throw.
 */
package com.evrilor.me.capp.pkg_59923611.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrilor.me.capp.pkg_59923611.OrderActivity;
import com.evrilor.me.capp.pkg_59923611.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid of the gift images; tapping one orders that gift.
 */
public class ImageGridActivity extends Activity {

	static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";

	private String[] imageUrls;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub_thumb_gift).showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisc(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_grid);
		imageUrls = getIntent().getStringArrayExtra(IMAGES);
		// A missing extra gives an empty grid instead of a null array in the adapter.
		if (imageUrls == null)
			imageUrls = new String[0];

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new ImageAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ImageGridActivity.this, OrderActivity.class);
				// The grid position is used as the index into Constants' gift list.
				intent.putExtra("sku", Constants.getInstance(ImageGridActivity.this).getSku(position));
				startActivity(intent);
			}
		});
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return imageUrls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// item_grid_image must have a bare ImageView as its root, because the inflated or
			// recycled view is cast to ImageView directly.
			ImageView imageView = (ImageView) (convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.item_grid_image, parent, false));
			// A recycled view gets the new URL, and the stub shows until that image loads.
			ImageLoader.getInstance().displayImage(imageUrls[position], imageView, options);
			return imageView;
		}
	}
}
