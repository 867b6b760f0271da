// Stand-in for ShareSDK's resource helper (not served by any registry): the app's cache folder.
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	public static String getCachePath(Context context, String folder) {
		return context.getCacheDir().getAbsolutePath() + File.separator;
	}
}
