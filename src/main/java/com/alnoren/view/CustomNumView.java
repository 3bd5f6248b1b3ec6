/*
 * Shows a goods quantity between two image buttons and keeps it within 0 to MAX_NUM. setGoods
 * copies the goods' count into the view. Each click on mJiaBtn or mJianBtn changes the count by
 * one, writes it back into that same Goods object, then passes the goods to the registered
 * OnCallBack. setGoods must be called before the first click, because onClick writes into mGoods
 * without checking it.
 */
package com.alnoren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.Goods;

public class CustomNumView extends LinearLayout implements View.OnClickListener {

	/**
	 * Working count. It only changes through setGoods or a button click and stays within
	 * 0..MAX_NUM once a click has run.
	 */
	private int mNum;
	private TextView mNumTxt;
	private ImageButton mJiaBtn, mJianBtn;
	private Goods mGoods;
	private OnCallBack mCallBack;

	private final static int MAX_NUM = 99;

	public CustomNumView(Context context) {
		super(context);
		initView(context);
	}

	public CustomNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_num_view, this);
		mJianBtn = (ImageButton) findViewById(R.id.btn_jian);
		mJiaBtn = (ImageButton) findViewById(R.id.btn_jia);
		mNumTxt = (TextView) findViewById(R.id.txt_num);
		mJiaBtn.setOnClickListener(this);
		mJianBtn.setOnClickListener(this);
	}

	/**
	 * True enables both buttons with the normal drawables; false disables them and swaps in the
	 * gray drawables, so clicks stop changing the count.
	 */
	public void setUnSelect(boolean isState) {
		mJiaBtn.setEnabled(isState);
		mJianBtn.setEnabled(isState);
		if (isState) {
			mJiaBtn.setBackgroundResource(R.drawable.jia);
			mJianBtn.setBackgroundResource(R.drawable.jian);
		} else {
			mJiaBtn.setBackgroundResource(R.drawable.jia_gray);
			mJianBtn.setBackgroundResource(R.drawable.jian_gray);
		}
	}

	public void setGoods(Goods goods) {
		mNum = goods.getNum();
		mGoods = goods;
		mNumTxt.setText(String.valueOf(mNum));
	}

	public int getNum() {
		return mNum;
	}

	/**
	 * Clamps at both ends: at 99 mJiaBtn leaves 99, at 0 mJianBtn leaves 0, otherwise the count
	 * moves by one (e.g. 5 becomes 6 or 4).
	 */
	@Override
	public void onClick(View v) {

		if (mJiaBtn == v) {
			if (mNum >= MAX_NUM) {
				mNum = MAX_NUM;
			} else {
				mNum++;
			}
			mNumTxt.setText(String.valueOf(mNum));
		} else if (mJianBtn == v) {
			if (mNum <= 0) {
				mNum = 0;
			} else {
				mNum--;
			}
			mNumTxt.setText(String.valueOf(mNum));
		}
		// Runs even when the count hit a limit and did not change, so the callback still fires on
		// every click.
		mGoods.setNum(mNum);
		if (mCallBack != null) {
			mCallBack.onCallBack(mGoods);
		}
	}

	public void setOnCallBack(OnCallBack callback) {
		mCallBack = callback;
	}

	public interface OnCallBack {
		public void onCallBack(Goods goods);
	}
}
