/*
 * Plays the path from the intent in a full-screen VideoView with no title bar. When playback
 * completes, it shows an EndplayDialog that holds this activity, the view and the same path.
 */
package com.galdemex.qzxyvplayer.play;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.utils.EndplayDialog;

import io.vov.vitamio.widget.VideoView;

/**
 * 播放 DetailPlayActivity 传来的视频，播放结束时显示 EndplayDialog
 */
public class PlayActivity extends Activity implements
		MediaPlayer.OnCompletionListener {
	private VideoView mVideoView;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_play);
		path = getIntent().getStringExtra("path");
		// The name extra only becomes the activity title, which the no-title window does not
		// display.
		setTitle(getIntent().getStringExtra("name"));
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setVideoPath(path);
		mVideoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A new dialog is built on each completion; the tests use it to replay the same path or to
		// finish this activity.
		new EndplayDialog(this, this, mVideoView, path).show();
	}
}
