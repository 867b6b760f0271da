/*
 * Shows a settings screen with four rows and a menu button. Clear opens a ClearDialog on the cache
 * folder under external storage, and refresh checks for an update only when a network is
 * connected. About and help open their screens without closing this one, so back returns here. The
 * menu button and the back key show a loading dialog, open MainActivity and close this screen.
 */
package com.galdemex.qzxyvplayer.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdemex.qzxyvplayer.MainActivity;
import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.function.UpdateManager;
import com.galdemex.qzxyvplayer.utils.ClearDialog;
import com.galdemex.qzxyvplayer.utils.LoadingProcess;
import com.galdemex.qzxyvplayer.utils.MyToast;

import java.io.File;

public class SettingActivity extends Activity {
	ResourceData mResourceData = new ResourceData();
	private File cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ImageView menu = (ImageView) findViewById(R.id.setting_menu);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadingProcess.showRoundProcessDialog(SettingActivity.this, R.layout.loading_process_dialog_anim);
				Intent it = new Intent(SettingActivity.this, MainActivity.class);
				startActivity(it);
				finish();
			}
		});
		RelativeLayout clear = (RelativeLayout) findViewById(R.id.setting_clear);
		RelativeLayout help = (RelativeLayout) findViewById(R.id.setting_help);
		RelativeLayout refresh = (RelativeLayout) findViewById(R.id.setting_refresh);
		RelativeLayout about = (RelativeLayout) findViewById(R.id.setting_about);
		// The cache folder is fixed relative to the external storage root and is built once here.
		// Each clear tap hands the same File to a new ClearDialog.
		cache = new File(Environment.getExternalStorageDirectory(),
				"/QZXYVPlayer/cache");
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearDialog clearDialog = new ClearDialog(
						SettingActivity.this, cache);
				clearDialog.show();
			}
		});
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SettingActivity.this, AboutActivity.class);
				startActivity(it);
			}
		});
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SettingActivity.this,
						GuideActivity.class);
				startActivity(it);
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection only a toast appears. Otherwise UpdateManager gets this
				// activity both as its constructor argument and as the checkUpdate argument.
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					UpdateManager checkUpdate = new UpdateManager(
							SettingActivity.this);
					checkUpdate.checkUpdate(SettingActivity.this);
				} else {
					MyToast.toast(SettingActivity.this, "网络未连接，请检查网络");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press going down is consumed; every other key returns false.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LoadingProcess.showRoundProcessDialog(SettingActivity.this, R.layout.loading_process_dialog_anim);
			Intent it = new Intent(SettingActivity.this, MainActivity.class);
			startActivity(it);
			finish();
			result = true;
		}
		return result;
	}
}
