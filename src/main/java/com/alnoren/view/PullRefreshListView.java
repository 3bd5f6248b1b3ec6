/*
 * ListView with an optional pull-to-refresh header and an optional load-more footer, created by
 * initView from flags that must be set first. Drags at the top move the header through DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING; REFRESHING calls OnRefreshListener and
 * blocks header drags until the caller invokes onRefreshComplete. A footer tap, or reaching the
 * end with auto-loading on, calls OnClickFootViewListener; the caller reports the result back
 * through setFootViewAddMore.
 */
package com.alnoren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.shareprefrence.SpDataConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private boolean mHasHeader;
	private boolean mHasFooter;
	private boolean mAutoLoading = true;
	private boolean mHasMoreData = true;
	private boolean mFootLoading;
	/**
	 * SpDataConfig key for the last refresh time; lists sharing a tag show the same time.
	 */
	private String mPullTimeTag = "PullRefreshTime";

	private View mHeadView;
	private ProgressBar mHeadProgress;
	private TextView mHeadTxt;
	private TextView mTimeTxt;
	private int mHeadHeight;
	private int mState = DONE;
	private float mStartY = -1;

	private View mFootView;
	private ProgressBar mFootProgress;
	private TextView mFootTxt;

	private OnRefreshListener mRefreshListener;
	private OnClickFootViewListener mFootViewListener;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHasHeader(boolean hasHeader) {
		mHasHeader = hasHeader;
	}

	public void setHasFooter(boolean hasFooter) {
		mHasFooter = hasFooter;
	}

	public void setAutoLoading(boolean autoLoading) {
		mAutoLoading = autoLoading;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	public void setPullTimeTag(String tag) {
		mPullTimeTag = tag;
		showPullTime();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnClickFootViewListener(OnClickFootViewListener listener) {
		mFootViewListener = listener;
	}

	public void initView() {
		if (mHasHeader) {
			mHeadView = View.inflate(getContext(), R.layout.layout_list_head, null);
			mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.pb_refresh);
			mHeadTxt = (TextView) mHeadView.findViewById(R.id.tv_pull_to_refresh_text);
			mTimeTxt = (TextView) mHeadView.findViewById(R.id.tv_pull_to_refresh_time);
			// Unspecified measuring yields the header's natural height, later used to hide it.
			mHeadView.measure(0, 0);
			mHeadHeight = mHeadView.getMeasuredHeight();
			addHeaderView(mHeadView, null, false);
			setState(DONE);
			showPullTime();
		}
		if (mHasFooter) {
			mFootView = View.inflate(getContext(), R.layout.layout_loading_bar, null);
			mFootProgress = (ProgressBar) mFootView.findViewById(R.id.loading_progress);
			mFootTxt = (TextView) mFootView.findViewById(R.id.loading_textview);
			mFootView.setOnClickListener(this);
			addFooterView(mFootView, null, false);
			setFootViewAddMore(false, mHasMoreData, false);
		}
		setOnScrollListener(this);
	}

	/**
	 * Needs a header from initView, since setState touches its views; with updateTime false the
	 * stored time is left as is.
	 */
	public void onRefreshComplete(boolean updateTime) {
		if (updateTime) {
			SpDataConfig.setConfig(mPullTimeTag, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			showPullTime();
		}
		setState(DONE);
	}

	public void setFootViewAddMore(boolean isLoading, boolean hasMore, boolean isError) {
		mFootLoading = isLoading;
		mHasMoreData = hasMore;
		// Without a footer only the flags change. Loading wins, then error, then more versus all
		// shown: (false, true, true) shows the retry text and (false, false, false) the all-shown
		// text.
		if (mFootView != null) {
			mFootProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			mFootTxt.setText(isLoading ? "正在加载..." : isError ? "加载失败，点击重试" : hasMore ? "点击加载更多" : "已全部显示");
		}
	}

	private void loadMore() {
		if (mHasMoreData && !mFootLoading && mFootViewListener != null) {
			// The loading flag is set before the callback so repeated onScroll calls at the bottom
			// do not start a second load.
			setFootViewAddMore(true, true, false);
			mFootViewListener.onClickFootView();
		}
	}

	private void showPullTime() {
		if (mTimeTxt != null) {
			String time = SpDataConfig.getConfig(mPullTimeTag);
			mTimeTxt.setText(time.length() == 0 ? "尚未刷新" : "最后更新：" + time);
		}
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mHeadTxt.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadTxt.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadView.setPadding(0, 0, 0, 0);
			mHeadProgress.setVisibility(View.VISIBLE);
			mHeadTxt.setText("正在刷新...");
			break;
		default:
			// Negative top padding of the full header height pushes it above the first row.
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mHeadProgress.setVisibility(View.GONE);
			mHeadTxt.setText("下拉刷新");
			break;
		}
	}

	private boolean isAtTop() {
		// With a header, position 0 is the header row, so this needs its top edge not scrolled
		// off; no children counts as at top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeadView != null && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag that begins mid-list is not tracked yet; ACTION_MOVE starts tracking once
				// the list reaches the top.
				mStartY = isAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY < 0 && isAtTop()) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					// Half the finger travel, minus the header height, is the top padding. Header
					// 100 px: a 150 px drag gives 75 - 100 = -25, partly shown and
					// PULL_TO_REFRESH; 260 px gives 30, RELEASE_TO_REFRESH; no downward travel
					// gives -100 or less and collapses it.
					int top = (int) (ev.getY() - mStartY) / 2 - mHeadHeight;
					if (top > -mHeadHeight) {
						mHeadView.setPadding(0, top, 0, 0);
						setState(top > 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					} else if (mState != DONE) {
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				if (mState == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh();
					}
				} else if (mState == PULL_TO_REFRESH) {
					setState(DONE);
				}
				break;
			}
		}
		// The event always reaches ListView, so the list still scrolls during a header drag.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Needs the last row visible and more rows than header and footer: with one of each, a
		// total of 2 means no data rows and no load.
		if (mAutoLoading && mFootView != null && firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnClickFootViewListener {
		public void onClickFootView();
	}
}
