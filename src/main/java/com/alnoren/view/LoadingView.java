/*
 * Stacks loading, error and empty panels from one layout over a screen's content. showState makes
 * at most one panel visible by numeric code, and code 4 hides all three so the content shows.
 * setErrorState picks the error text from the HTTP result, and the whole error panel takes the
 * retry listener.
 */
package com.alnoren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldera.lib.http.HttpEngine;
import com.alnoren.R;

public class LoadingView extends LinearLayout {

	private ViewGroup mLoadingLayout;
	private ViewGroup mErrorLayout;
	private ViewGroup mEmptyLayout;
	private TextView mErrorTxt;

	public LoadingView(Context context) {
		super(context);
		initView(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_loading, this);
		mLoadingLayout = (ViewGroup) findViewById(R.id.loading_container);
		mErrorLayout = (ViewGroup) findViewById(R.id.error_container);
		mEmptyLayout = (ViewGroup) findViewById(R.id.empty_container);
		mErrorTxt =  (TextView) findViewById(R.id.txt_error);
	}

	/**
	 * Only swaps the reference that state 1 toggles; the given group is not added to this view, so
	 * it must already be placed in the layout.
	 */
	public void setEmptyView(ViewGroup emptyView) {
		mEmptyLayout = emptyView;
	}
	
	/**
	 * ERROR_NO_CONNECT gets the no-network tip; every other code gets the general network error
	 * tip.
	 */
	public void setErrorState(HttpEngine.HttpCode code){
		if(code.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)){
			mErrorTxt.setText(R.string.tips_no_network);
		}else{
			mErrorTxt.setText(R.string.tips_network_error);
		}
	}

	// 1: empty, 2: error, 3: loading, 4: content loaded
	public void showState(int nState) {
		// Codes other than 1 to 4 match no case and leave all visibility unchanged.
		switch (nState) {
		case 1:
			mEmptyLayout.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			break;
		case 2:
			mLoadingLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
			break;
		case 3:
			mLoadingLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			break;
		case 4:
			mLoadingLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The listener goes on the whole error container, so a tap anywhere on the error panel counts
	 * as a retry.
	 */
	public void setRetryButtonClickedListener(OnClickListener listener) {
		mErrorLayout.setOnClickListener(listener);
	}
}
