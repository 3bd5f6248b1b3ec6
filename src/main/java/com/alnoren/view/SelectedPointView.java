package com.alnoren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnoren.R;

/**
 * 选中点
 */
public class SelectedPointView extends LinearLayout {

	/**
	 * Context kept by init from either constructor; createItem uses it to build each ImageView
	 * child.
	 */
	private Context mContext;
	private int mSize = 0;
	/**
	 * Position of the child shown as selected; createItem reads it and setCurrentIdx keeps it
	 * current.
	 */
	private int mIndex = 0;

	public SelectedPointView(Context context) {
		super(context);
		init(context);
	}

	public SelectedPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
	}

	/**
	 * Only stores the value, so it shows after the next createItem call.
	 */
	public void setIndex(int index) {
		mIndex = index;
	}

	public void setSize(int size) {
		mSize = size;
	}

	/**
	 * Resets the old child at mIndex before marking the new one, so createItem must already have
	 * built children covering both positions.
	 */
	public void setCurrentIdx(int index) {
		((ImageView) (this.getChildAt(mIndex))).setImageResource(R.drawable.unselectedflag);
		((ImageView) (this.getChildAt(index))).setImageResource(R.drawable.selectedflag);
		mIndex = index;
	}

	public void createItem(int left, int top, int right, int bottom) {
		// Clearing first makes repeated calls rebuild the row instead of appending to it.
		this.removeAllViews();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mSize; i++) {
			ImageView imgView = new ImageView(mContext);
			imgView.setLayoutParams(params);
			imgView.setPadding(left, top , right, bottom);
			if (i == mIndex) {
				imgView.setImageResource(R.drawable.selectedflag);
			} else {
				imgView.setImageResource(R.drawable.unselectedflag);
			}
			this.addView(imgView);
		}
	}
	
	public void createItem() {
		// Pads each image by 5 on the left and right and 0 on the top and bottom.
		createItem(5 , 0 , 5 , 0);
	}
}
