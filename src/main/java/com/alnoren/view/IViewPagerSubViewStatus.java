/*
 * Contract for a view held inside a view pager. It decides whether it handles left and right
 * motion events and records its index in the parent and which sibling view is current.
 */
package com.alnoren.view;

import android.view.MotionEvent;

public interface IViewPagerSubViewStatus {

	/**
	 * Index value meaning the view has no parent.
	 */
	public final static int NO_PARENT = -1;

	public boolean handleMotionLeft(MotionEvent ev);

	public boolean handleMotionRight(MotionEvent ev);

	public void setIndexInParent(int index);

	public int getIndexInParent();

	public void setCurrentView(IViewPagerSubViewStatus currView);

	public IViewPagerSubViewStatus getCurrentView();

}
