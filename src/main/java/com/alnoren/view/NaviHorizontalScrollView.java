/*
 * Horizontal scroller that tells an OnArrowListener whether left and right scroll arrows should
 * show as its scroll offset changes. The right-arrow check compares the visible right edge with
 * the width of the container set through setContainerView. That container must be set before
 * scrolling once a listener is registered.
 */
package com.alnoren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class NaviHorizontalScrollView extends HorizontalScrollView {

	private ViewGroup mContainer;
	private OnArrowListener mListener;

	public NaviHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public NaviHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NaviHorizontalScrollView(Context context) {
		super(context);
	}

	public void setContainerView(ViewGroup containerView) {
		mContainer = containerView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (mListener != null) {
			// 显示向左箭头
            if (l > 0) {
            	mListener.showLeftArrow(true);
            } else {
            	mListener.showLeftArrow(false);
            }
            
            // Visible right edge is view width plus offset. With width 300 and container 800,
            // offset 500 gives 800 and hides the arrow, while offset 200 gives 500 and shows it. A
            // sum past the container width calls neither method.
            if(getWidth() + l == mContainer.getWidth())
            {
            	mListener.showRightArrow(false);
            }else if(getWidth() + l < mContainer.getWidth()){
            	mListener.showRightArrow(true);
            }
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnArrowListener(OnArrowListener listener) {
		mListener = listener;
	}

	public interface OnArrowListener {

		public void showLeftArrow(boolean isShow);

		public void showRightArrow(boolean isShow);
	}
}
