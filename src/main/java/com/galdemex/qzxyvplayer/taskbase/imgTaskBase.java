/*
 * Downloads the image at the given address into a cache folder on external storage. The file is
 * named with the hex form of the address string's hashCode, and the result is a Uri of the file
 * path. A file that already exists is reused without any network access, and any exception yields
 * null.
 */
package com.galdemex.qzxyvplayer.taskbase;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载图片到缓存目录 QZXYVPlayer/cache，已缓存的直接使用，返回图片文件路径的 Uri，失败时为 null
 */
public class imgTaskBase extends AsyncTask<String, Integer, Uri> {

	@Override
	protected Uri doInBackground(String... params) {
		try {
			File cache = new File(Environment.getExternalStorageDirectory(),
					"/QZXYVPlayer/cache");
			cache.mkdirs();
			// 以地址的哈希值为文件名
			File file = new File(cache, Integer.toHexString(params[0].hashCode()));
			// Only the file's existence decides a cache hit; its contents are not checked.
			if (!file.exists()) {
				InputStream in = new URL(params[0]).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			}
			// The Uri holds the bare file path with no scheme.
			return Uri.parse(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
