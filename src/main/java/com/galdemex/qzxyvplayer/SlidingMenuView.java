/*
 * Places two children side by side and shows one of them by scrolling the whole group
 * horizontally. The first child is measured at its layout width, capped at the view's width, and
 * the second child fills the full width. Screen 0 scrolls to x = 0, and screen 1 scrolls right by
 * the first child's width. onLayout stores the summed width in totalWidth and re-applies the
 * current screen after every layout. Closing takes two calls: closeMenu_1 scrolls and notifies the
 * CloseAnimation listener, then closeMenu_2 snaps to the target screen.
 */
package com.galdemex.qzxyvplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 侧滑菜单：左边菜单与主体并排，第 0 屏显示菜单，第 1 屏显示主体
 */
public class SlidingMenuView extends ViewGroup {

	/**
	 * Starts at 1, so the first layout shows the second child.
	 */
	private int mCurrentScreen = 1;
	// 两个子控件布局后的总宽度
	public int totalWidth;
	private CloseAnimation closeAnimation;

	public interface CloseAnimation {
		void closeMenuAnimation();
	}

	public SlidingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
		// 菜单按自身宽度，主体占满整个宽度
		View menu = getChildAt(0);
		menu.measure(MeasureSpec.makeMeasureSpec(
				Math.min(menu.getLayoutParams().width, width),
				MeasureSpec.EXACTLY), height);
		getChildAt(1).measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(),
					child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		totalWidth = left;
		snapToScreen(mCurrentScreen);
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public void snapToScreen(int whichScreen) {
		mCurrentScreen = whichScreen;
		// Uses getWidth, which is 0 before the first layout, so screen 1 only lands correctly once
		// onLayout has run.
		scrollTo(whichScreen == 0 ? 0 : getChildAt(0).getWidth(), 0);
	}

	public void setCloseAnimation(CloseAnimation closeAnimation) {
		this.closeAnimation = closeAnimation;
	}

	/**
	 * 先把主体滑出屏幕右侧，到位后调用 CloseAnimation
	 */
	public void closeMenu_1(int whichScreen) {
		int displayWidth = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Example: with a 200 px menu and a 480 px display, totalWidth is 680 and the scroll goes
		// to 680 - 960 = -280, shifting the content 280 px to the right.
		scrollTo(totalWidth - 2 * displayWidth, 0);
		if (closeAnimation != null) {
			closeAnimation.closeMenuAnimation();
		}
	}

	/**
	 * 再移动到指定的屏
	 */
	public void closeMenu_2(int whichScreen) {
		snapToScreen(whichScreen);
	}
}
