/*
 * Shows the signed-in member's orders in a pull-refresh list, loaded a page of 30 at a time, and
 * lets each row be shared to one of four platforms. `init` sets up the list and asks for page 1.
 * Tapping the footer raises `mPageIdx` and asks again. The HTTP callbacks parse the reply into
 * `mData` (tag 107) or `mNextPageData` (tag 108) and post a state code to `mHandler`, which
 * updates the adapter and footer. `isHttping` is set while a request is in flight and cleared by
 * every callback, so at most one request runs at a time.
 */
package com.alnoren.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.weldera.lib.command.HttpDataRequest;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.adapter.OrderLogAdapter;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.db.UserDBHelper;
import com.alnoren.model.OrderLog;
import com.alnoren.model.OrderLogList;
import com.alnoren.model.UserInfo;
import com.alnoren.util.ShareStrUtil;
import com.alnoren.view.LoadingView;
import com.alnoren.view.PullRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class OrderLogListFragment extends OpenPlatformFragment implements
		View.OnClickListener,PullRefreshListView.OnClickFootViewListener  {

	private PullRefreshListView  mListView;
	private LoadingView mLoadingView;
	private Button mBackBtn;

	private AlertDialog mShareDialog;
	// 最近一次点击分享的列表项
	private View mShareItemView;
    private OrderLogAdapter mOrderLogAdapter;
    /**
     * `mData` holds only the rows of the latest tag-107 reply and is what the share dialog indexes
     * into; `mNextPageData` holds the rows of the latest tag-108 reply.
     */
    private List<OrderLog> mData;
	private List<OrderLog> mNextPageData;

    private UserInfo mUserInfo;
    /**
     * `mPageIdx` is 1-based and is raised only by a footer tap made while no request is in flight.
     * It is lowered again when a tag-108 request fails or is cancelled, so a retry asks for the
     * same page.
     */
    private int mPageSize = 30;
	private int mPageIdx = 1;
	private boolean isHttping=false;


    
    /**
     * State codes for `mHandler`. Codes 1 to 4 switch between the list and the loading view; codes
     * 5 to 7 only change the footer or append rows.
     */
    private static final int SHOW_LIST = 1;
	private static final int LIST_EMPTY = 2;
	private static final int NO_NETWORK = 3;
	private static final int NETWORK_ERROR = 4;
	private static final int LOAD_MORE_DATA = 5;
	private static final int LOAD_MORE_REFRESH = 6;
	private static final int LOAD_ALL_END = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_orderlog_list);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);
		mBackBtn = (Button) container.findViewById(R.id.btn_left);
		mBackBtn.setOnClickListener(this);
		mLoadingView = (LoadingView) container.findViewById(R.id.loading_layout);
		// The retry button routes to this fragment's `onClick`, which recognises it by the
		// `error_container` id and calls `reqData` again.
		mLoadingView.setRetryButtonClickedListener(this);
		mListView = (PullRefreshListView) container.findViewById(R.id.lv_pull_refresh);
		mOrderLogAdapter = new OrderLogAdapter(getFragmentActivity(), clickListener);
		View emptyView=View.inflate(getFragmentActivity(), R.layout.layout_empty, null);
		mListView.addHeaderView(emptyView);
		mListView.setHasFooter(true);
		mListView.initView();
		mListView.setAutoLoading(false);
		mListView.setAdapter(mOrderLogAdapter);
		mListView.setOnClickFootViewListener(this);
		// Read once here; `reqData` takes the member id from it, so it must be set before the
		// first request.
		mUserInfo = UserDBHelper.getInstance().getUserInfo(); 
		reqData();
	}
	
	/**
	 * If a request is already running, no second one is sent and only the footer is set to its
	 * loading look; otherwise the flag is set first so a repeated tap cannot start a parallel
	 * request.
	 */
	private void reqData() {
		if (isHttping){
			mHandler.sendEmptyMessage(LOAD_MORE_REFRESH);
		}else{
			isHttping=true;
			HttpDataRequest request = Alnoren.getUserOrder(mUserInfo.getMemberId(), mPageIdx , mPageSize);
			TaskManager.startHttpDataRequset(request, this);
			
		}
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		}else if (R.id.error_container == v.getId()){
			reqData();
		}
	}

	/**
	 * The page number is not raised while a request is in flight, so a repeated tap does not skip
	 * a page.
	 */
	@Override
	public void onClickFootView() {
		
		if (!isHttping) {
			mPageIdx++;
		}
		reqData();
	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		// The flag is cleared before parsing, so a footer tap made after any reply can send a new
		// request.
		isHttping=false;
		if (tag.getReqTag() == 107) {
			OrderLogList result = JsonParse.parseOrderLogList(json);
			if (result != null && result.getData()!=null && result.getData().length>0) {
				OrderLog[] data = result.getData();
				// A new list is built for each reply, and the adapter receives it through
				// `addDataList`.
				mData= new ArrayList<OrderLog>();
				for (int i = 0; i < data.length; i++) {
					mData.add(data[i]);
				}
				mHandler.sendEmptyMessage(SHOW_LIST);
			}else{
				mHandler.sendEmptyMessage(LIST_EMPTY);
			}
		}else if(tag.getReqTag() == 108){
			OrderLogList result = JsonParse.parseOrderLogList(json);
			if (result != null && result.getData()!=null && result.getData().length>0) {
				OrderLog[] data = result.getData();
				mNextPageData= new ArrayList<OrderLog>();
				for (int i = 0; i < data.length; i++) {
					mNextPageData.add(data[i]);
				}
				mHandler.sendEmptyMessage(LOAD_MORE_DATA);
			}else{
				mHandler.sendEmptyMessage(LOAD_ALL_END);
			}
		}

	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		isHttping= false;
		if (tag.getReqTag() == 107) {
			if (retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)){
				mHandler.sendEmptyMessage(NO_NETWORK);
			}else{
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
		}else if(tag.getReqTag() == 108){
			// Undoes the raise made in `onClickFootView` and leaves the footer offering more; a
			// tag-107 error shows the error screen instead.
			mPageIdx--;
			mListView.setFootViewAddMore(false, true, true);
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		isHttping =false;
		if (tag.getReqTag() == 107) {
			mHandler.sendEmptyMessage(LIST_EMPTY);
		}else if(tag.getReqTag() == 108){
			mPageIdx--;
			// Guarded because the cancel callback may arrive when the list view was never bound.
			if (mListView != null)
				mListView.setFootViewAddMore(false, true, false);

		}
	}
	
	/**
	 * Runs every list and footer change on the handler's looper. The first `setFootViewAddMore`
	 * argument is always false here, and the second is true only where another page may exist.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LIST:
				mLoadingView.showState(4);
				mLoadingView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mOrderLogAdapter.addDataList(mData);
				mOrderLogAdapter.notifyDataSetChanged();
				// A full first page suggests more rows; for example 30 rows leaves the footer
				// offering more, while 12 rows closes it.
				if (mData.size() >= mPageSize) {
					mListView.setFootViewAddMore(false, true, false);
				} else {
					mListView.setFootViewAddMore(false, false, false);
				}
				break;
			case LIST_EMPTY:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(1);
				mListView .setVisibility(View.GONE);
				break;
			case NO_NETWORK:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				mListView.setVisibility(View.GONE);
				break;
			case NETWORK_ERROR:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				mListView.setVisibility(View.GONE);
				break;
			case LOAD_MORE_DATA:
				mOrderLogAdapter.addMoreDataList(mNextPageData);
				mOrderLogAdapter.notifyDataSetChanged();
				// Only a page of exactly 30 keeps paging open; a shorter page posts `LOAD_ALL_END`
				// back to this handler, which closes the footer.
				if (mNextPageData.size() == mPageSize) {
					mListView.setFootViewAddMore(false, true, false);
				} else {
					mHandler.sendEmptyMessage(LOAD_ALL_END);
				}
				break;
			case LOAD_MORE_REFRESH:
				mListView.setFootViewAddMore(false, true, true);
				break;
			case LOAD_ALL_END:
				mListView.setFootViewAddMore(false, false, false);
				break;
			}
			
			// The base `Handler.handleMessage` is called after every code, including unknown ones.
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Passed to the adapter, which attaches it to each row's share control. The clicked view's tag
	 * must hold the row position as an `Integer`, because the dialog listener casts it to index
	 * `mData`.
	 */
	private View.OnClickListener clickListener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Stored before the dialog shows, because the dialog is built once and its item
			// listener reads whichever row was clicked last.
			mShareItemView = v;
			if (null == mShareDialog) {
				mShareDialog = new AlertDialog.Builder(getFragmentActivity())
						.setTitle("请选择分享平台")
						.setItems(
								new String[] { "微信", "朋友圈", "腾讯微博", "新浪微博" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The row is looked up in `mData` by the position tag of
										// the last clicked view at the moment a platform is
										// chosen.
										OrderLog orderLog = mData.get((Integer)mShareItemView.getTag());
										String movieName = orderLog
												.getMovieName();
										String movieSessionTime = orderLog
												.getMovieSessionTime();
										String cinemaName = orderLog
												.getCinemaName();
										String shareContent = ShareStrUtil
												.getShareContent(movieName,
														movieSessionTime,
														cinemaName);
										switch (which) {
										case 0:
											doSendToWX(movieName,shareContent);
											break;
										case 1:
											doSendToWXFriend(movieName,shareContent);
											break;
										case 2:
											mController
													.setShareContent(shareContent);
											mController
													.directShare(
															getActivity(),
															SHARE_MEDIA.TENCENT,
															new SocializeListeners.SnsPostListener() {

																@Override
																public void onStart() {

																}

																@Override
																public void onComplete(
																		SHARE_MEDIA arg0,
																		int arg1,
																		SocializeEntity arg2) {

																}

															});
											break;
										case 3:
											mController
													.setShareContent(shareContent);
											mController
													.postShare(
															getActivity(),
															SHARE_MEDIA.SINA,
															new SocializeListeners.SnsPostListener() {

																@Override
																public void onStart() {
																	Toast.makeText(
																			getActivity(),
																			"开始分享",
																			Toast.LENGTH_SHORT)
																			.show();
																}

																@Override
																public void onComplete(
																		SHARE_MEDIA arg0,
																		int arg1,
																		SocializeEntity arg2) {
																	Toast.makeText(
																			getActivity(),
																			"分享完成",
																			Toast.LENGTH_SHORT)
																			.show();
																}
															});
											break;
										}
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
			}
			mShareDialog.show();
			
		}
	};


	/**
	 * Clears the base class's init flag once it is set, so after the activity is created the flag
	 * reads false.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isInit()) {
			setInit(false);
		}
	}



}
