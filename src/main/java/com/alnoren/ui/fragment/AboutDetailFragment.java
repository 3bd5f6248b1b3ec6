/*
 * Shows one cinema's detail page. init reads the id argument and either requests the detail over
 * HTTP or goes straight to the empty state. The HTTP callbacks handle only request tag 102: they
 * store the parsed cinema in mCinemaData and post a message code to mHandler. The handler switches
 * between the loading view and the scroll view, and on success fills the text fields and starts
 * the picture load. mCinemaData must be set before initView or the call button reads it.
 */
package com.alnoren.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldera.lib.command.GetImageRequest;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.model.ImageResult;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.model.Cinema;
import com.alnoren.model.CinemaResult;
import com.alnoren.ui.BaseFragment;
import com.alnoren.util.CommonUtil;
import com.alnoren.view.LoadingView;
import com.alnoren.view.TipsToast;

public class AboutDetailFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Message codes posted to mHandler; each picks one visible state of the loading view and
	 * scroll view.
	 */
	private static final int SHOW_LIST = 1;
	private static final int LIST_EMPTY = 2;
	private static final int NO_NETWORK = 3;
	private static final int NETWORK_ERROR = 4;

	private String mId;

	private TextView mTitleTxt;
	private Button mBackBtn;

	private ScrollView mScrollView;
	private ViewGroup mAboutCallBtn;
	private TextView mSeatNumber;
	private TextView mTelTxt;
	private TextView mAddressTxt;
	private ImageView mCinemaImg;
	private LoadingView mLoadingView;
	private Cinema mCinemaData;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment; callbacks only post codes here, keeping all view changes in one place.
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
		setLayoutId(R.layout.activity_about_detail);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);

		mBackBtn = (Button) container.findViewById(R.id.btn_left);
		mBackBtn.setOnClickListener(this);
		mTitleTxt = (TextView) container.findViewById(R.id.tv_title);
		// Both title and id come from the fragment arguments, so getArguments must be non-null
		// when init runs.
		mTitleTxt.setText(getArguments().getString("title")); 
		mAboutCallBtn = (ViewGroup) container.findViewById(R.id.btn_about_call);
		mAboutCallBtn.setOnClickListener(this);  
		mScrollView = (ScrollView) container.findViewById(R.id.sv_container);  
		mSeatNumber = (TextView) container.findViewById(R.id.tv_seatNumber);
		mTelTxt = (TextView) container.findViewById(R.id.tv_tel);
		mAddressTxt = (TextView) container.findViewById(R.id.tv_address);
		mCinemaImg = (ImageView) container.findViewById(R.id.iv_icon);
		mLoadingView = (LoadingView) container.findViewById(R.id.loading_layout);
		mLoadingView.setRetryButtonClickedListener(this); 
		mId = getArguments().getString("id");
		
		// An empty or missing id skips the request and shows the empty state directly.
		if(!TextUtils.isEmpty(mId)){ 
			reqData();
		}else{
			mHandler.sendEmptyMessage(LIST_EMPTY);
		}
	}

	private void reqData() {
		// The response returns through the onHttpRecv callbacks below, which ignore tags other
		// than 102.
		TaskManager.startHttpDataRequset(Alnoren.getCinemaDetail(mId), this);
	}

	/**
	 * 初始化
	 * */
	private void initView() {
		mSeatNumber.setText(mCinemaData.getSeatNumber() + "个");  
		mTelTxt.setText(mCinemaData.getTel()); 
		mAddressTxt.setText(mCinemaData.getAddress());
		String url = mCinemaData.getPicUrl();
		// A non-empty picture name is appended to a fixed upload path; an empty name leaves the
		// image view unchanged.
		if(!TextUtils.isEmpty(url)){
			mCinemaImg.setImageBitmap(getTopImage("http://www.cinemahall.example/upload/Images/Cinema/" + url));
		}
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		} else if (mAboutCallBtn == v) {

			// Cuts the stored number down to a dialable prefix. Example: "0571-8888-1234" has no
			// "4006", and the first dash at or after index 5 is at 9, so it becomes "0571-8888",
			// then "05718888" once the dashes are removed.
			if (!TextUtils.isEmpty(mCinemaData.getTel())) {
				String tel = mCinemaData.getTel();
				int index = tel.indexOf("4006");
				if (index == -1) {
					index = tel.indexOf("-", 5);
					tel = (index == -1) ? tel : tel.substring(0, index);
				}
				// ASCII and full-width dashes are both stripped; the 转 character becomes a comma,
				// so the cut below drops everything after it, just as everything after a slash is
				// dropped.
				tel = tel.replaceAll("-", "");
				tel = tel.replaceAll("－", "");
				tel = tel.replaceAll("转", ",");
				index = tel.indexOf("/");
				tel = (index == -1) ? tel : tel.substring(0, index);
				index = tel.indexOf(",");
				tel = (index == -1) ? tel : tel.substring(0, index);
				CommonUtil.call(getFragmentActivity(), tel);
			} else {
				TipsToast.getInstance().showTipsError("电话号码无效");
			}
		} else if (R.id.error_container == v.getId()) {// 再试一次
			reqData();
		}
	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String data) {
		// A null parse result and null data both count as empty.
		if (tag.getReqTag() == 102) {
			CinemaResult result = JsonParse.parseCinemaResult(data);
			if (result!=null && result.getData() != null) {
				mCinemaData = result.getData();
				mHandler.sendEmptyMessage(SHOW_LIST);
			} else {
				mHandler.sendEmptyMessage(LIST_EMPTY);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		if (tag.getReqTag() == 102) {
			// No-connection maps to NO_NETWORK; every other error code, like a cancel, is shown as
			// the timeout error state.
			if (retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
				mHandler.sendEmptyMessage(NO_NETWORK);
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
		}

	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		if (tag.getReqTag() == 102) {
			mHandler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

	/**
	 * 获取顶部大图
	 */
	private Bitmap getTopImage(String url) {
		// startLargeImageTask returns a result at once; its bitmap is used only when the result is
		// OK and holds one, otherwise null is set and onImageRecvOK can still supply the picture
		// later.
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setUrl(url);
			ImageResult result = TaskManager.startLargeImageTask(request, this);
			if (result.isResultOK() && result.getRetBitmap() != null) {
				bitmap = result.getRetBitmap();
			}
		}
		return bitmap;
	}

	@Override
	public void onImageRecvOK(ImageType imageType, Object tag, Bitmap bm,
			String path) {
		// Any large-image callback replaces the cinema picture; other image types are ignored.
		if (imageType.equals(ImageType.LARGE_IMAGE)) {
			mCinemaImg.setImageBitmap(bm);
		}
	}

	@Override
	public void onImageRecvError(ImageType imageType, Object tag, int retCode) {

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
	public void onDestroy() {
		// Image tasks, including the one started by getTopImage, are cancelled before the base
		// class destroy runs.
		TaskManager.cancelAllImageThread();
		super.onDestroy();
	}
}
