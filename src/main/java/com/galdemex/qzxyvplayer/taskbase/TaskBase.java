/*
 * Posts a type parameter, plus an id when a third argument is given, to the address in the first
 * argument through DataBaseTaskBase. It returns the response text, or an empty string if the
 * request throws.
 */
package com.galdemex.qzxyvplayer.taskbase;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 向服务器提交 type（及 id）并返回结果文本，失败时返回空字符串
 */
public class TaskBase extends AsyncTask<String, Integer, String> {

	@Override
	protected String doInBackground(String... params) {
		ArrayList<NameValuePair> listparams = new ArrayList<NameValuePair>();
		// Reads params[1] outside the try block, so each caller must pass at least the address and
		// the type.
		listparams.add(new BasicNameValuePair("type", params[1]));
		if (params.length > 2) {
			listparams.add(new BasicNameValuePair("id", params[2]));
		}
		try {
			return new DataBaseTaskBase().getStringFromUrl(params[0], listparams);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
