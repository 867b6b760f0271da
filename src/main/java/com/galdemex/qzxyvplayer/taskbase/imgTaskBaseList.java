/*
 * Adds a main-thread result step to imgTaskBase: the cached file is set into the ImageView given
 * at construction, and a null result leaves the current image in place.
 */
package com.galdemex.qzxyvplayer.taskbase;

import android.net.Uri;
import android.widget.ImageView;

/**
 * 经同一缓存加载图片并显示到 ImageView
 */
public class imgTaskBaseList extends imgTaskBase {
	private ImageView imageView;

	public imgTaskBaseList(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected void onPostExecute(Uri uri) {
		if (uri != null) {
			imageView.setImageURI(uri);
		}
	}
}
