/*
 * Shows the signed-in member's payment log as a paged list, fetching mPageSize records per page
 * and appending later pages when the footer is tapped. init wires the views and starts the first
 * request. The three HTTP callbacks copy results into mData or mNextPageData and post a message
 * code to mHandler, which then updates the loading view, adapter and footer. isHttping and
 * mPageIdx are the shared state: isHttping blocks a second request while one is pending, and
 * mPageIdx is rolled back when a page request fails so that the same page is asked for again.
 */
package com.alnoren.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.weldera.lib.command.HttpDataRequest;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.adapter.PayLogAdapter;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.db.UserDBHelper;
import com.alnoren.model.PayLog;
import com.alnoren.model.PayLogList;
import com.alnoren.model.UserInfo;
import com.alnoren.ui.BaseFragment;
import com.alnoren.view.LoadingView;
import com.alnoren.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PayLogListFragment extends BaseFragment implements View.OnClickListener , PullRefreshListView.OnClickFootViewListener{

    /**
     * Message codes handled by mHandler. The callbacks pick one, and LOAD_MORE_DATA can also post
     * LOAD_ALL_END from inside the handler.
     */
    private static final int SHOW_LIST = 1;
    private static final int LIST_EMPTY = 2;
    private static final int NO_NETWORK = 3;
    private static final int NETWORK_ERROR = 4;
    private static final int LOAD_MORE_DATA = 5;
    private static final int LOAD_MORE_REFRESH = 6;
    private static final int LOAD_ALL_END = 7;

    private Button mBackBtn;
    private PullRefreshListView mListView;
    private PayLogAdapter mPayLogAdapter;
    private LoadingView mLoadingView;
    private List<PayLog> mData;
    private List<PayLog> mNextPageData;
    /**
     * mPageSize is both the number of rows requested and the threshold for deciding whether
     * another page may exist. mPageIdx starts at 1 and is the page that the next reqData call asks
     * for.
     */
    private int mPageSize = 30;
    private int mPageIdx = 1;
    private UserInfo mUserInfo;
    /**
     * Set when a request starts and cleared at the top of every response callback. While it is
     * set, a footer tap neither starts a second request nor advances the page.
     */
    private boolean isHttping = false;

    public PayLogListFragment() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_paylog_list);
    }


    @Override
    public void init(ViewGroup view) {
        super.init(view);
        mBackBtn = (Button)view.findViewById(R.id.btn_left);
        mBackBtn.setOnClickListener(this);
        mLoadingView = (LoadingView)view.findViewById(R.id.loading_layout);
        mLoadingView.setRetryButtonClickedListener(this);
        mListView = (PullRefreshListView)view.findViewById(R.id.lv_pull_refresh);
        mPayLogAdapter = new PayLogAdapter(getFragmentActivity());

        View emptyView = View.inflate(getFragmentActivity(), R.layout.layout_empty, null);
        mListView.addHeaderView(emptyView);
        mListView.setHasFooter(true);
        mListView.initView();
        mListView.setAutoLoading(false);

        mListView.setAdapter(mPayLogAdapter);
        mListView.setOnClickFootViewListener(this);
        
        // Read only here, so every later reqData call uses this member id.
        mUserInfo = UserDBHelper.getInstance().getUserInfo();
        
        reqData();
    }

    /**
     * 网络请求
     * */
    private void reqData() {
        // A call while a request is pending only resets the footer through LOAD_MORE_REFRESH; the
        // pending request's callback delivers the data.
        if (isHttping) {
            mHandler.sendEmptyMessage(LOAD_MORE_REFRESH);
        } else {
            isHttping = true;
            HttpDataRequest request = Alnoren.getUserRecharge(mUserInfo.getMemberId(),mPageIdx,mPageSize);
            TaskManager.startHttpDataRequset(request,this);
        }
    }
    /**
     * 处理界面更新
     * */
    Handler mHandler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that built the fragment, so
        // every view update posted by the callbacks is applied on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LIST:
                    mLoadingView.showState(4);
                    mLoadingView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mPayLogAdapter.addDataList(mData);
                    mPayLogAdapter.notifyDataSetChanged();
                    // A full first page, for example 30 of 30 rows, keeps the footer offering
                    // more. A short one, such as 12 rows, closes it.
                    if(mData.size() >= mPageSize){
                        mListView.setFootViewAddMore(false, true, false);
                    }else{
                        mListView.setFootViewAddMore(false, false, false);
                    }
                    break;
                case LIST_EMPTY:
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showState(1);
                    mListView.setVisibility(View.GONE);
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
                    mPayLogAdapter.addMoreDataList(mNextPageData );
                    mPayLogAdapter.notifyDataSetChanged();
                    // Here exactly mPageSize rows means another page may follow. Anything shorter
                    // is forwarded as LOAD_ALL_END, so the footer closes the same way as when a
                    // page comes back empty.
                    if(mNextPageData.size() == mPageSize){
                        mListView.setFootViewAddMore(false,true,false);
                    }else{
                        mHandler.sendEmptyMessage(LOAD_ALL_END);
                    }
                    break;
                case LOAD_MORE_REFRESH :
                    mListView.setFootViewAddMore(false,true,true);
                    break;
                case LOAD_ALL_END:
                    mListView.setFootViewAddMore(false, false, false);
                    break;
            }
            super.handleMessage(msg);
        };
    };
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(isInit()) {
            setInit(false);
        }
    }

    @Override
    public void onClick(View view) {
        // The retry button on the error state is matched by id, and mPageIdx is left unchanged, so
        // the retry repeats the request for the current page.
        if(mBackBtn == view){
            getFragmentActivity().getSupportFragmentManager().popBackStack();
        }else if(R.id.error_container == view.getId()){
           reqData();
        }
    }
    @Override
    public void onClickFootView() {
        // Advancing only when idle keeps a tap during a pending request from skipping a page;
        // reqData then just refreshes the footer.
        if (!isHttping) {
            mPageIdx++;
        }
        reqData();
    }

    /**
     * 请求/解析成功
     */
    @Override
    public void onHttpRecvOK(HttpTag tag, String result) {
        isHttping = false;
        // Responses tagged 105 replace mData and go through the first-page path, while those
        // tagged 106 fill mNextPageData and are appended to the adapter.
        if(tag.getReqTag() == 105){
            PayLogList payLogList = JsonParse.parsePayLogList(result);
            // A null result, a null array or a zero-length array shows the empty state instead of
            // an empty list.
            if(payLogList != null && payLogList.getData() != null && payLogList.getData().length > 0){
                PayLog[] data = payLogList.getData();
                mData = new ArrayList<PayLog>();
                for (int i = 0; i < data.length; i++) {
                    mData.add(data[i]);
                }
                mHandler.sendEmptyMessage(SHOW_LIST);
            }else{
                mHandler.sendEmptyMessage(LIST_EMPTY);
            }
        }else if(tag.getReqTag() == 106){
            PayLogList payLogList = JsonParse.parsePayLogList(result);
            if(payLogList != null && payLogList.getData() != null && payLogList.getData().length > 0){
                PayLog[] data = payLogList.getData();
                mNextPageData = new ArrayList<PayLog>();
                for (int i = 0; i < data.length; i++) {
                    mNextPageData.add(data[i]);
                }
                mHandler.sendEmptyMessage(LOAD_MORE_DATA);
            }else{
                mHandler.sendEmptyMessage(LOAD_ALL_END);
            }
        }
    }

    /**
     * 请求/解析失败
     */
    @Override
    public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String retObj) {
        isHttping = false;
        // Only a failed first-page request replaces the list with the error state, chosen by
        // whether the code is ERROR_NO_CONNECT. A failed next page keeps the rows already shown.
        if(tag.getReqTag() == 105) {
            if(retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)){
                mHandler.sendEmptyMessage(NO_NETWORK);
            } else {
                mHandler.sendEmptyMessage(NETWORK_ERROR);
            }
        }else if(tag.getReqTag() == 106){
            // Undoes the footer tap's increment. For example, a failed page 3 leaves mPageIdx at
            // 2, so the next tap asks for page 3 again.
            mPageIdx--;
            mListView.setFootViewAddMore(false,true,true);
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpTag tag) {
        isHttping = false;
        if(tag.getReqTag() == 105) {
            mHandler.sendEmptyMessage(LIST_EMPTY);
        }else if(tag.getReqTag() == 106) {
            // Same rollback as on error. The null check covers a cancellation arriving before init
            // has assigned the list view.
            mPageIdx--;
            if(mListView != null){
                mListView.setFootViewAddMore(false,true,false);
            }
        }
    }
}
