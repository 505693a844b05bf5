/*
 * Stand-in for ImageLoader of the Banner library (com.youth.banner), which no registry serves.
 * Written from this app's callers: the base of the app's banner image loaders, which put the
 * picture at a path into a banner page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
