/*
 * Shows a fullscreen welcome screen with a progress bar and branches on network state. When
 * online, it opens a writable database and hands it with the progress bar to DataBaseTaskBase,
 * which runs off the main thread. When offline, it shows a toast and starts a thread whose run
 * goes straight to MainActivity.
 */
package com.galdemex.qzxyvplayer.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.galdemex.qzxyvplayer.MainActivity;
import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.taskbase.DataBaseTaskBase;
import com.galdemex.qzxyvplayer.utils.MyToast;

public class WelcomeActivity extends Activity implements Runnable{
	
	SQLiteDatabase mDatabase;
	
	//创建获取信息类
	ResourceData mResourceData = new ResourceData();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The no-title feature must be requested before the content view is set, so this call
		// stays after those window settings.
		setContentView(R.layout.activity_welcome);

		final ProgressBar mProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
		
		//初始化数据库帮助类
		DBHelper mDBHelper = new DBHelper(this, mResourceData.getDatabasename());
		
		boolean networkState = ResourceData.isNetworkConnected(getApplicationContext());
		
		if (networkState) {
			// The database is opened only on the online path; offline, it is never opened.
			mDatabase = mDBHelper.getWritableDatabase();
			//执行主线程外的更新代码
			DataBaseTaskBase mDataBaseTaskBase = new DataBaseTaskBase(this, mProgressBar);	
			mDataBaseTaskBase.execute(mDatabase);

		} else {
			MyToast.toast(this, "网络未连接，请检查网络");
			// The offline path skips the update task entirely, and run executes on this new
			// thread.
			new Thread(this).start();// 打开新线程
		}
		
	}

	@Override
	@SuppressLint("WorldReadableFiles")
	public void run() {
		
		Intent it = new Intent(this, MainActivity.class);
		startActivity(it);
		
		// Finishing removes the welcome screen, so going back from MainActivity does not return to
		// it.
		finish();// 销毁当前
	}

}
