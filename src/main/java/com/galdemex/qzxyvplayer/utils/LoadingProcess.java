/*
 * Builds and shows a dialog in the full-screen style around the given layout; the dialog is
 * neither returned nor kept.
 */
package com.galdemex.qzxyvplayer.utils;

import android.app.Dialog;
import android.content.Context;

import com.galdemex.qzxyvplayer.R;

/**
 * 加载中的对话框
 */
public class LoadingProcess {

	public static void showRoundProcessDialog(Context context, int layout) {
		Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
		dialog.setContentView(layout);
		dialog.show();
	}
}
