/*
 * Requests version data from the data endpoint and compares the server's versionCode with the
 * installed one. If the server's is newer, it shows a prompt dialog. Accepting the prompt opens a
 * progress dialog and starts DownloadApkTask, which writes the package to external storage and
 * then opens the system installer. apkUrl is filled in by isUpdate and read by showDownloadDialog,
 * so a check must run before any download. cancelUpdate is set by the progress dialog's cancel
 * button and is polled by the download loop.
 */
package com.galdemex.qzxyvplayer.function;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.taskbase.TaskBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * 检查服务器上的新版本，下载并安装
 */
public class UpdateManager {
	private Context mContext;
	private String apkUrl;// 新版本安装包地址
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/**
	 * Only the cancel button sets this, and nothing in this class clears it, so any later download
	 * by the same instance stops at its first check.
	 */
	private boolean cancelUpdate = false;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 启动时检查，已是最新版本时不提示
	 */
	public void couldUpdate(Context context) {
		if (isUpdate()) {
			showNoticeDialog();
		}
	}

	/**
	 * 设置中检查，已是最新版本时提示
	 */
	public void checkUpdate(Context context) {
		if (isUpdate()) {
			showNoticeDialog();
		} else {
			Toast.makeText(context, R.string.soft_update_no, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 服务器上的版本号大于当前版本号时需要更新
	 */
	private boolean isUpdate() {
		// Stays 0 if the package lookup fails, so any server versionCode above 0 then counts as
		// newer.
		int versionCode = 0;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		TaskBase tb = new TaskBase();
		// Posts type=version. On failure TaskBase returns an empty string, which JSONObject
		// rejects; the catch below then reports that there is no update.
		tb.execute(new ResourceData().getPath(), "version");
		try {
			// get() blocks the calling thread until the request finishes. The reply must hold a
			// version array whose first object has url and versionCode. Example: a server value of
			// 5 against an installed 4 returns true, and 4 against 4 returns false.
			JSONObject version = new JSONObject(tb.get()).getJSONArray(
					"version").getJSONObject(0);
			// apkUrl is stored even when the comparison then finds no newer version.
			apkUrl = version.getString("url");
			return version.getInt("versionCode") > versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		// A null listener just lets the button dismiss the dialog.
		builder.setNegativeButton(R.string.soft_update_later, null);
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only raises the flag; the running read completes before the loop sees
						// it, and onPostExecute then dismisses the dialog.
						cancelUpdate = true;
					}
				});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// Starts only after mProgress is assigned, because onProgressUpdate writes to it.
		new DownloadApkTask().execute(apkUrl);
	}

	/**
	 * 下载安装包到外部存储，显示进度
	 */
	private class DownloadApkTask extends AsyncTask<String, Integer, File> {
		@Override
		protected File doInBackground(String... params) {
			try {
				URLConnection conn = new URL(params[0]).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File apkFile = new File(Environment.getExternalStorageDirectory(),
						"QZXYVPlayer.apk");
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buffer = new byte[1024];
				int count = 0;
				int numread;
				while (!cancelUpdate && (numread = is.read(buffer)) > 0) {
					fos.write(buffer, 0, numread);
					count += numread;
					// Reports the percentage of the Content-Length received so far; for example,
					// 51200 of 204800 bytes gives 25.
					publishProgress(count * 100 / length);
				}
				fos.close();
				is.close();
				// A cancelled download returns null, so onPostExecute only closes the dialog and
				// the partly written file stays on disk.
				return cancelUpdate ? null : apkFile;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File apkFile) {
			mDownloadDialog.dismiss();
			if (apkFile != null) {
				// 打开安装界面
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				// This flag lets the installer start even when mContext is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
		}
	}
}
