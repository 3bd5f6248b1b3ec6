/*
 * Builds a horizontally scrolling row of seven date tabs with left and right arrow images beside
 * it. initView inflates the layout, hands the tab container to the scroll view and registers this
 * view as its arrow listener, so scrolling later drives showLeftArrow and showRightArrow.
 * setScreenWidth should be called before setData, because setData uses that width to decide
 * whether the right arrow starts visible. Each tab carries its index as a tag and shares one click
 * listener.
 */
package com.alnoren.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.util.CommonUtil;

public class TypeView extends LinearLayout implements NaviHorizontalScrollView.OnArrowListener {

	private Context mContext;
	private ImageView mLeftImg;
	private ImageView mRightImg;
	private NaviHorizontalScrollView mNaviHorizontalScrollView;
	private LinearLayout mTypeContainer;
	private OnClickListener mClickListener;
	
	private int mWidth;
	
	public TypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TypeView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		View.inflate(context, R.layout.layout_date_container, this);
		this.mContext = context;
		mLeftImg = (ImageView)findViewById(R.id.img_left_arrow);
		mRightImg = (ImageView)findViewById(R.id.img_right_arrow);
		mNaviHorizontalScrollView = (NaviHorizontalScrollView) this.findViewById(R.id.type_scrollview);
		mTypeContainer = (LinearLayout) this.findViewById(R.id.type_container);
		mNaviHorizontalScrollView.setContainerView(mTypeContainer);
		mNaviHorizontalScrollView.setOnArrowListener(this);
		
	}
	
	public void setScreenWidth(int width){
		this.mWidth = width;
	}
	
	/**
	 * Rebuilds all tabs on each call; the listener is stored first because creatTabDateView reads
	 * mClickListener.
	 */
	public void setData(int type,OnClickListener listener){
		this.mClickListener = listener;
		this.mTypeContainer.removeAllViews();
		// A fresh strip starts with the left arrow hidden; the scroll view can show it again
		// through showLeftArrow.
		mLeftImg.setVisibility(View.INVISIBLE);
		/**
		 * 表现为加载数据
		 */
		for(int i = 0;i<7;i++){
			mTypeContainer.addView(creatTabDateView(i));
		}
		// Measuring with zero specs (UNSPECIFIED) gives the full natural width of all seven tabs.
		mTypeContainer.measure(0,0);
		// Arrow widths are zero until a layout pass; e.g. width 720 and arrows 40 each leave 640,
		// so tabs measuring 700 show the right arrow.
		final int realWidth = mWidth-(mLeftImg.getWidth()+mRightImg.getWidth());
		if(mTypeContainer.getMeasuredWidth()> realWidth){
			mRightImg.setVisibility(View.VISIBLE);
		}else{
			mRightImg.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns null for an index outside the current tabs, normally 0 to 6.
	 */
	public ViewGroup getChild(int index){
		return (ViewGroup) mTypeContainer.getChildAt(index);
	}

	@Override
	public void showLeftArrow(boolean isShow) {
		if(isShow){
			mLeftImg.setVisibility(View.VISIBLE);
		}else{
			mLeftImg.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showRightArrow(boolean isShow) {
		if(isShow){
			mRightImg.setVisibility(View.VISIBLE);
		}else{
			mRightImg.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The index goes on the tab and both text views, so clicks on any of them report it.
	 */
	private LinearLayout creatTabDateView(int id){
		LinearLayout tabContainer = (LinearLayout) View.inflate(mContext, R.layout.tab_moviesession_date, null);
		TextView tv_date = (TextView) tabContainer.findViewById(R.id.tv_date);
		TextView tv_week = (TextView) tabContainer.findViewById(R.id.tv_week);
		tv_date.setTag(id);
		tv_week.setTag(id);
		tabContainer.setTag(id);
		tabContainer.setOnClickListener(mClickListener);
		
		String[] rs = CommonUtil.addDateString(id);
		tv_date.setText(rs[0]);
		tv_week.setText(rs[1]);
		// Index 0 gets the selected look; every other tab starts unselected.
		if (id == 0) {
			tabContainer.setBackgroundResource(R.drawable.film_tab_date_selected);
			tv_date.setTextColor(Color.parseColor("#CECBBA"));
			tv_week.setTextColor(Color.parseColor("#CECBBA"));
		} else {
			tabContainer.setBackgroundResource(R.drawable.film_tab_date_unselect);
			tv_date.setTextColor(Color.parseColor("#706D64"));
			tv_week.setTextColor(Color.parseColor("#706D64"));
		}
		return tabContainer;
		
	}

}
