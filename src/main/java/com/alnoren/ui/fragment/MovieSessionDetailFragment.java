/*
 * Lists one film's sessions at the selected cinema across five day tabs and starts ticket
 * purchase. init builds the tabs, reads the film from the fragment arguments and the cinema from
 * stored config, then requests day 0. Results are cached per day in mTotalData: a null value means
 * not yet fetched, and an empty list means fetched with nothing to show, so revisiting a tab only
 * refetches unfetched days. A response is accepted only when its tag is the very object stored in
 * mReqTag, which lets a tab switch discard replies still in flight. All view state changes go
 * through mHandler messages.
 */
package com.alnoren.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldera.lib.command.HttpDataRequest;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.adapter.MovieSessionAdapter;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.db.UserDBHelper;
import com.alnoren.model.Cinema;
import com.alnoren.model.Film;
import com.alnoren.model.MovieSession;
import com.alnoren.model.MovieSessionList;
import com.alnoren.model.UserInfo;
import com.alnoren.ui.BaseFragment;
import com.alnoren.ui.main.MainUI;
import com.alnoren.util.CommonUtil;
import com.alnoren.util.InfoConfigUtil;
import com.alnoren.view.LoadingView;
import com.alnoren.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieSessionDetailFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Message codes for mHandler; each maps to one combination of loading-view state and list
	 * visibility.
	 */
	private static final int SHOW_LIST = 1;
	private static final int LIST_EMPTY = 2;
	private static final int NO_NETWORK = 3;
	private static final int NETWORK_ERROR = 4;
	private static final int LIST_LOADING = 5;
	private Button mBackBtn, mRightBtn;
	private TextView mTitleTxt;
	private Cinema mSeletedCinema;
	private Film mFilm;
	private PullRefreshListView mListView;
	private LinearLayout mDateContainer;
	/**
	 * Selected tab, 0 to 4; also the day offset sent in the request and the cache key in
	 * mTotalData.
	 */
	private int mDayIndex;
	/**
	 * Keys are the strings "0" to "4".
	 */
	private Map<String, List<MovieSession>> mTotalData;
	/**
	 * Rows currently given to the adapter, rebuilt on each SHOW_LIST; the buy dialog reads
	 * sessions from here by mBuyIndex.
	 */
	private List<MovieSession> mData;
	private MovieSessionAdapter mSessionAdapter;
	private LoadingView mLoadingView;
	private AlertDialog mBuyFilmDialog;
	private int mBuyIndex;
	/**
	 * The only request whose callbacks are accepted; null means none is.
	 */
	private HttpTag mReqTag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_movie_session_detail);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);
		mBackBtn = (Button) container.findViewById(R.id.btn_left);
		mTitleTxt = (TextView) container.findViewById(R.id.tv_title);
		mRightBtn = (Button) container.findViewById(R.id.btn_right);
		mDateContainer = (LinearLayout) container
				.findViewById(R.id.ll_date_container);
		mListView = (PullRefreshListView) container
				.findViewById(R.id.lv_pull_refresh);
		View emptyView = View.inflate(getFragmentActivity(),
				R.layout.layout_empty, null);
		// A non-selectable header sits at list position 0 and shifts every session row down by
		// one; it is added before setAdapter.
		mListView.addHeaderView(emptyView, null, false);
		mSessionAdapter = new MovieSessionAdapter(getFragmentActivity());
		mListView.setAdapter(mSessionAdapter);
		mLoadingView = (LoadingView) container.findViewById(R.id.loading_layout);
		// Order matters: createDateView makes mTotalData and sets mDayIndex, both used by the
		// request initData starts and by its response.
		createDateView();
		initListener();
		initData();
	}

	private void createDateView() {
		mDayIndex = 0;
		mTotalData = new HashMap<String, List<MovieSession>>();
		LinearLayout.LayoutParams tabDateParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		tabDateParams.weight = 1.0f;
		// Each day starts as a null entry, so the first visit to a tab triggers a fetch.
		for (int i = 0; i < 5; i++) {
			mTotalData.put(i + "", null);
			mDateContainer.addView(creatTabDateView(i), tabDateParams);
		}
	}

	private LinearLayout creatTabDateView(int index) {
		LinearLayout tabContainer = (LinearLayout) View.inflate(
				getFragmentActivity(), R.layout.tab_moviesession_date, null);
		TextView tv_date = (TextView) tabContainer.findViewById(R.id.tv_date);
		TextView tv_week = (TextView) tabContainer.findViewById(R.id.tv_week);
		// The same index is tagged on all three views, so a tap anywhere on the tab resolves to
		// that day.
		tv_date.setTag(index);
		tv_week.setTag(index);
		tabContainer.setTag(index);
		tv_date.setOnClickListener(listener);
		tv_week.setOnClickListener(listener);
		tabContainer.setOnClickListener(listener);
		// The first returned string goes to the date view, the second to the week view.
		String[] rs = CommonUtil.addDateString(index);
		tv_date.setText(rs[0]);
		tv_week.setText(rs[1]);
		// At creation mDayIndex is 0, so only the first tab gets the selected look.
		if (index == mDayIndex) {
			tabContainer.setBackgroundResource(R.drawable.film_tab_date_selected);
			tv_date.setTextColor(Color.parseColor("#CECBBA"));
			tv_week.setTextColor(Color.parseColor("#CECBBA"));
		} else {
			tabContainer.setBackgroundResource(0);
			tv_date.setTextColor(Color.parseColor("#706D64"));
			tv_week.setTextColor(Color.parseColor("#706D64"));
		}
		return tabContainer;
	}

	private void initListener() {
		mBackBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry refetches whatever day is currently selected.
				reqData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Subtracts the header row: tapping the first session at position 1 gives
				// mBuyIndex 0.
				mBuyIndex = position - 1;
				showBuyFilmDialog();
			}
		});
	}

	private void initData() {
		mFilm = (Film) getArguments().getSerializable("film");
		mSeletedCinema = InfoConfigUtil.ReadSelectCinema();
		if (mSeletedCinema != null) {
			mTitleTxt.setText(mSeletedCinema.getCinemaName());
		}
		reqData();
	}

	private void reqData() {
		// With no film or no stored cinema nothing is requested and the loading state is not
		// shown.
		if (mFilm != null && mSeletedCinema != null) {
			mHandler.sendEmptyMessage(LIST_LOADING);
			HttpDataRequest request = Alnoren.getMovieSession(
					mSeletedCinema.getVistaId(), mFilm.getMovieVistaId(),
					mDayIndex);
			// Stored before starting so the callbacks can compare tag identity.
			mReqTag = request.getTag();
			TaskManager.startHttpDataRequset(request, this);
		}
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		} else if (mRightBtn == v) {
			MovieSessionListFragment fragment = new MovieSessionListFragment();
			getFragmentActivity().Jump(fragment);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag was stored as an Integer; converting via its string gives the day index
			// back.
			int index = Integer.valueOf(v.getTag().toString());
			if (mDayIndex != index) {
				// The tab layout's first two children are treated as the date and week TextViews,
				// matching creatTabDateView.
				ViewGroup prevTab = (ViewGroup) mDateContainer
						.getChildAt(mDayIndex);
				prevTab.setBackgroundResource(0);
				((TextView) prevTab.getChildAt(0)).setTextColor(Color
						.parseColor("#706D64"));
				((TextView) prevTab.getChildAt(1)).setTextColor(Color
						.parseColor("#706D64"));
				ViewGroup newTab = (ViewGroup) mDateContainer
						.getChildAt(index);
				newTab.setBackgroundResource(R.drawable.film_tab_date_selected);
				((TextView) newTab.getChildAt(0)).setTextColor(Color
						.parseColor("#CECBBA"));
				((TextView) newTab.getChildAt(1)).setTextColor(Color
						.parseColor("#CECBBA"));
				mDayIndex = index;
				// Clearing the tag drops any pending reply for the previous day; reqData sets a
				// new tag only when this day must be fetched.
				mReqTag = null;
				List<MovieSession> data = mTotalData
						.get(mDayIndex + "");
				// A cached empty list shows the empty state without refetching, e.g. returning to
				// a day whose sessions all had a zero price.
				if (data != null) {
					if (data.size() != 0) {
						mHandler.sendEmptyMessage(SHOW_LIST);
					} else {
						mHandler.sendEmptyMessage(LIST_EMPTY);
					}
				} else {
					reqData();
				}
			}
		}
	};
	
	private void showBuyFilmDialog(){//购票
		final UserInfo userInfo = UserDBHelper.getInstance().getUserInfo();
		// With no stored user, main tab 2 is selected instead of showing the dialog.
		if(userInfo == null){
			MainUI.getInstance().setCurrentTab(2);
		} else {
			// Built once and reused; the item listener reads mData and mBuyIndex at click time, so
			// it follows the latest tapped row.
			if(mBuyFilmDialog == null){
				mBuyFilmDialog = new AlertDialog.Builder(getFragmentActivity())
				.setTitle("请选择购买张数").setItems(new String[]{"一张票","二张票", "三张票", "四张票"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BuyFilmFragment fragment = new BuyFilmFragment();
						Bundle data = new Bundle();
						data.putString("title", mData.get(mBuyIndex).getMovieName());
						data.putString("movieVistaId", mData.get(mBuyIndex).getSessionId());
						data.putString("screenName", mData.get(mBuyIndex).getScreenName());
						data.putString("dtmDate", mData.get(mBuyIndex).getDtmDate());
						// which is the zero-based item index, so the third item gives a quantity
						// of 3.
						data.putInt("qty", which + 1);
						data.putString("cinemaVistaId", mData.get(mBuyIndex).getCinemaId());
						fragment.setArguments(data);
						getFragmentActivity().Jump(fragment);
						
					}
				} ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
			}
			mBuyFilmDialog.show();
		}
	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		 // The tag must be the same instance as mReqTag, not merely another request of type 120.
		 if (tag.getReqTag() == 120 && tag == mReqTag) {
			 MovieSessionList list = JsonParse.parseMovieSessionList(json);
			 if (list != null && list.getData() != null
					&& list.getData().length > 0) {
				MovieSession[] data = list.getData();
				List<MovieSession> value = new ArrayList<MovieSession>();
				MovieSession session;
				for (int i = 0; i < data.length; i++) {
					session = data[i];
					// Zero-priced sessions are dropped: three sessions with one at 0 cents cache
					// two.
					if (session.getPriceInCents() != 0) { // 过滤价格为零的场次
						value.add(session);
					}
				}
				if (value.size() > 0) {
					// Stored under the current mDayIndex; a tab switch replaces or clears mReqTag,
					// so a reply that passed the check belongs to this day.
					mTotalData.put(mDayIndex + "", value);
					mHandler.sendEmptyMessage(SHOW_LIST);
				} else {
					mTotalData.put(mDayIndex + "",
							new ArrayList<MovieSession>());
					mHandler.sendEmptyMessage(LIST_EMPTY);
				}
			} else {
				// Null or empty data is cached as an empty list so the tab is not refetched.
				mTotalData.put(mDayIndex + "",
						new ArrayList<MovieSession>());
				mHandler.sendEmptyMessage(LIST_EMPTY);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		if (tag.getReqTag() == 120 && tag == mReqTag) {
			// No connection gets its own state; every other error code is shown as NETWORK_ERROR.
			if (retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
				mHandler.sendEmptyMessage(NO_NETWORK);
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		if (tag.getReqTag() == 120 && tag == mReqTag) {
			// A cancelled request shows the error state, which offers retry.
			mHandler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LIST:
				mLoadingView.showState(4);
				mLoadingView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				List<MovieSession> data = mTotalData.get(mDayIndex + "");
				// mData is a new list holding the cached day's sessions.
				mData = new ArrayList<MovieSession>();
				if (data != null && data.size() > 0) {
					mData.addAll(data);
				}
				mSessionAdapter.addDataList(mData);
				mSessionAdapter.notifyDataSetChanged();
				break;
			case LIST_EMPTY:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(1);
				mListView.setVisibility(View.GONE);
				break;
			case NO_NETWORK:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				// The error code passed here is what distinguishes the no-connection state from
				// the timeout state, since both use state 2.
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				mListView.setVisibility(View.GONE);
				break;
			case NETWORK_ERROR:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				mListView.setVisibility(View.GONE);
				break;
			case LIST_LOADING:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(3);
				mListView.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isInit()) {
			setInit(false);
		}
	}
}
