/*
 * Shows the about screen and puts the installed versionName after the version prefix text. If the
 * package lookup fails, the label keeps the text from its layout.
 */
package com.galdemex.qzxyvplayer.setting;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.R;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);
		TextView version = (TextView) findViewById(R.id.textView3);
		try {
			version.setText(getString(R.string.ver)
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
