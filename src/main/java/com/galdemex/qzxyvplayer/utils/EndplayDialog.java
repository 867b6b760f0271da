/*
 * Dialog shown when playback ends, offering two image buttons. One closes the dialog and finishes
 * the given activity. The other loads the stored path into the given VideoView again and closes.
 * The constructor sets the layout, sizes the window to half the display width and stores the
 * activity, view and path that the listeners read on click.
 */
package com.galdemex.qzxyvplayer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.galdemex.qzxyvplayer.R;

import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放结束时对话框
 *
 */
public class EndplayDialog extends Dialog{
	
	Context context;
    ImageButton exitPlay;
    ImageButton rePlay;
	VideoView mVideoView;
	Activity activity;
	String path;
    
    /*
     * 点击退出按钮，结束播放页面
     * 
     */
    private View.OnClickListener ExitPlay = new View.OnClickListener() {
        public void onClick(View v) {
			dismiss();
			// The dialog is dismissed before the activity finishes, so its window is not left
			// attached to a destroyed activity.
			activity.finish();
        }
    };
    

    //重新播放按钮执行的方法
    private View.OnClickListener RePlay = new View.OnClickListener() {
        public void onClick(View v) {
        	// Setting the same path again makes the view load that video anew.
        	mVideoView.setVideoPath(path);
			dismiss();
        }
    };
    

    public EndplayDialog(final Context context, Activity activity, final VideoView mVideoView, String path) {
		super(context, R.style.dialog_fullscreen);
		setContentView(R.layout.endplay_dialog);
		setProperty();
		// These fields are assigned after setContentView, but the listeners read them only on
		// click, by which time they are set.
		this.context = context;
		this.activity = activity;
		this.mVideoView = mVideoView;
		this.path = path;
		exitPlay = (ImageButton) findViewById(R.id.ibt_exitplay);
		rePlay = (ImageButton) findViewById(R.id.ibt_replay);
		exitPlay.setOnClickListener(ExitPlay);
		rePlay.setOnClickListener(RePlay);
	}
    
    private void setProperty() {
    	 WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
         int width = wm.getDefaultDisplay().getWidth();
         Window win = getWindow();
         WindowManager.LayoutParams lp = win.getAttributes();
         // Half the display width, truncated, so 1080 px gives 540.
         lp.width = (int) (width*0.5);
         lp.gravity = Gravity.CENTER_VERTICAL;
         win.setAttributes(lp);
    	}
    

}
