/*
 * Shows a long toast whose view is inflated from a custom layout, with the message in its text
 * view. The toast sits at the bottom of the screen, raised 40 px.
 */
package com.galdemex.qzxyvplayer.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galdemex.qzxyvplayer.R;

/**
 * 自定义样式的提示
 */
public class MyToast {

	public static void toast(Context context, String message) {
		View toastView = LayoutInflater.from(context).inflate(
				R.layout.my_toast, null);
		TextView text = (TextView) toastView.findViewById(R.id.text);
		text.setText(message);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		toast.setGravity(Gravity.BOTTOM, 0, 40);
		toast.show();
	}
}
