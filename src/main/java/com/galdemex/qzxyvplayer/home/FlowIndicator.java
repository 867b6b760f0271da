/*
 * A Gallery that pauses the home activity's timed switching while a finger is down. A press clears
 * timeCondition on that activity's timeTask, and a release or cancel sets it again.
 * setImageActivity must be called before the first touch, and every event still reaches Gallery
 * for normal scrolling.
 */
package com.galdemex.qzxyvplayer.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页图集：手指按住时暂停自动切换，松开后继续
 */
public class FlowIndicator extends Gallery {
	private HomeActivity imageActivity;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(HomeActivity imageActivity) {
		this.imageActivity = imageActivity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			imageActivity.timeTask.timeCondition = false;
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			imageActivity.timeTask.timeCondition = true;
		}
		return super.onTouchEvent(event);
	}
}
