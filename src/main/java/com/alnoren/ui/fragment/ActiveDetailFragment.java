/*
 * Shows one activity's details. init requests them with the int id argument. The HTTP callbacks
 * handle only request tag 112: they store the parsed Active in mData and post a code to mHandler.
 * The handler switches between the loading view and the scroll view, and on success calls initView
 * to fill the name, cinemas, time range and HTML description. Retrying from the loading view
 * repeats the same request.
 */
package com.alnoren.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.model.Active;
import com.alnoren.model.ActiveDetail;
import com.alnoren.ui.BaseFragment;
import com.alnoren.view.LoadingView;

public class ActiveDetailFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Codes posted to mHandler, each naming one visible screen state.
	 */
	private static final int SHOW_LIST = 1;
	private static final int LIST_EMPTY = 2;
	private static final int NO_NETWORK = 3;
	private static final int NETWORK_ERROR = 4;

	private Button mBackBtn;

	private ScrollView mScrollView;
	private WebView mDescWebView;

	private Active mData;
	private TextView mNameTxt;
	private TextView mAddressTxt;
	private TextView mTimeTxt;
	private LoadingView mLoadingView;

	/**
	 * Runs on the looper of the thread that creates the fragment; callbacks only post codes, so
	 * all view changes happen here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LIST:
				mLoadingView.showState(4);
				mLoadingView.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				initView();
				break;
			case LIST_EMPTY:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(1);
				mScrollView.setVisibility(View.GONE);
				break;
			case NO_NETWORK:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView
						.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				mScrollView.setVisibility(View.GONE);
				break;

			case NETWORK_ERROR:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView
						.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				mScrollView.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_active_detail);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);

		mBackBtn = (Button) container.findViewById(R.id.btn_left);
		mBackBtn.setOnClickListener(this);
		mScrollView = (ScrollView) container.findViewById(R.id.sv_container);
		mNameTxt = (TextView) container.findViewById(R.id.tv_name);
		mAddressTxt = (TextView) container.findViewById(R.id.tv_address);
		mTimeTxt = (TextView) container.findViewById(R.id.tv_time);
		mDescWebView = (WebView) container.findViewById(R.id.webview);
		// Single-column layout makes the description HTML fit the view width instead of scrolling
		// sideways.
		mDescWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mLoadingView = (LoadingView) container.findViewById(R.id.loading_layout);
		// Retry gets its own listener, so onClick below only has to handle the back button.
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 再试一次
				reqData();
			}
		});
		// getInt yields 0 for a missing id key, and that value is sent as is.
		reqData();
	}

	private void reqData() { 
		TaskManager.startHttpDataRequset(Alnoren.getActivityDetail(getArguments().getInt("id")),this); 
	}

	/**
	 * 初始化
	 * */
	private void initView() {
		// Every "/upload" occurrence is given the site host prefix so images resolve as absolute
		// URLs against the asset base; an empty description leaves the WebView blank.
		String html = mData.getDESC();
		if (!TextUtils.isEmpty(html)) {
			html = html.replace("/upload", "http://www.cinemahall.example/upload");
			mDescWebView.loadDataWithBaseURL(
					"file:///android_asset/news_details.html", html,
					"text/html", "utf-8", "");
		}
		mAddressTxt.setText(mData.getCineams());
		mNameTxt.setText(mData.getName());
		// Start and end are joined by a dash, so values "A" and "B" show as "A-B".
		mTimeTxt.setText(mData.getStartTime() + "-" + mData.getEndTime());
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clears the base-class init flag once the activity exists, if it was set.
		if (isInit()) {
			setInit(false);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String data) {
		// A null parse result and null data both show the empty state.
		if (tag.getReqTag() == 112) {
			ActiveDetail result = JsonParse.parseActiveDetail(data);
			if (result != null && result.getData() != null) {
				mData = result.getData();
				mHandler.sendEmptyMessage(SHOW_LIST);
			} else {
				mHandler.sendEmptyMessage(LIST_EMPTY);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		if (tag.getReqTag() == 112) {
			// No-connection maps to NO_NETWORK; any other code, like a cancel below, shows the
			// timeout error state.
			if (retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
				mHandler.sendEmptyMessage(NO_NETWORK);
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
		}

	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		if (tag.getReqTag() == 112) {
			mHandler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

}
