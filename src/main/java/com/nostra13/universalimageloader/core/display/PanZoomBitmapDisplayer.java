/*
 * Displays a loaded bitmap in a pan-and-zoom view with a fresh transform, ignoring the load
 * source.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PanZoomBitmapDisplayer implements BitmapDisplayer {

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		Log.d("HELLLLL$$$$$$$$$$$$$$$$$$$$$$$$$$$$", "MY PAN ANDZOOM CALLED");
		// The view must be an ImageViewTouch, or this cast throws ClassCastException.
		ImageViewTouch imgViewTouch = (ImageViewTouch) imageView;
		// A new identity Matrix starts the image unpanned and unzoomed.
		imgViewTouch.setImageBitmap(bitmap, new Matrix(), -1f, -1f);
		return null;
	}

}
