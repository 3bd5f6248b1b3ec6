/*
 * Gallery that replaces each fling with one D-pad key press, ignoring velocity: a rightward swipe
 * (end x past start x) sends DPAD_LEFT, moving to the previous item.
 */
package com.alnoren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FlingPageView extends Gallery {

	public FlingPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 每次滑动只翻一页
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
