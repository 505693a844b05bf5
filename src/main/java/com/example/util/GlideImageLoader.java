/*
 * Loads banner images by prefixing each path with a fixed base URL and stretching the image to
 * fill its view.
 */
package com.example.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Utils.getImg(context, "https://www.finapp.example/" + path, imageView, "qb");
	}

}
