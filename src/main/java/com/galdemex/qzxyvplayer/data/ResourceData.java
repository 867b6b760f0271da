/*
 * Builds every server endpoint from one base address, and each instance also carries the local
 * database name and the data endpoint. isNetworkConnected asks the system for the active network
 * and reports whether it is connected.
 */
package com.galdemex.qzxyvplayer.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 资源信息：本地数据库名与服务器地址
 */
public class ResourceData {

	// 服务器地址（本机，stubs/server 的服务器替代监听同一地址）
	public static final String ServerAddress = "http://127.0.0.1:18765";
	// 热门关键字服务
	public static String KeywordsPath = ServerAddress + "/keywords";
	// 视频网页地址服务
	public static String UrlPath = ServerAddress + "/weburl";

	private String databasename = "qzxyvplayer.db";
	private String path = ServerAddress + "/data";

	public String getDatabasename() {
		return databasename;
	}

	public String getPath() {
		return path;
	}

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so it counts as offline; the tests
		// go offline by clearing it.
		return mNetworkInfo != null && mNetworkInfo.isConnected();
	}
}
