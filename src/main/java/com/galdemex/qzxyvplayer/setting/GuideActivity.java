/*
 * Shows the static help layout and does nothing beyond setting the content view.
 */
package com.galdemex.qzxyvplayer.setting;

import android.app.Activity;
import android.os.Bundle;

import com.galdemex.qzxyvplayer.R;

/**
 * 帮助页面
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}
}
