/*
 * Shows three tabs of activity lists for the selected cinema's city. Each tab has its own loading
 * view, pull-to-refresh list, adapter, backing list and first-load flag. reqData reads the
 * selected cinema, posts a loading message and hands the list request to TaskManager with this
 * fragment as callback. The HTTP callbacks route results by request tag (109, 110, 111 for the
 * first, second and third list), fill the matching data list and post a message so mHandler
 * updates the views.
 */
package com.alnoren.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.adapter.ActiveAdapter;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.model.Active;
import com.alnoren.model.ActiveList;
import com.alnoren.model.Cinema;
import com.alnoren.ui.BaseFragment;
import com.alnoren.util.InfoConfigUtil;
import com.alnoren.view.LoadingView;
import com.alnoren.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActiveFragment extends BaseFragment implements View.OnClickListener{
	
	private TextView mTabTxt1;
	private TextView mTabTxt2;
	private TextView mTabTxt3;
	private ViewGroup mActiveTab1;
	private ViewGroup mActiveTab2;
	private ViewGroup mActiveTab3;
	
	private ViewGroup mTabContainer1;
	private ViewGroup mTabContainer2;
	private ViewGroup mTabContainer3;
	
	private LoadingView mLoadingView1;
	private LoadingView mLoadingView2;
	private LoadingView mLoadingView3;
	
	private PullRefreshListView mListView1;
	private PullRefreshListView mListView2;
	private PullRefreshListView mListView3;
	private ActiveAdapter mActiveAdapter1;
	private ActiveAdapter mActiveAdapter2;
	private ActiveAdapter mActiveAdapter3;
	/**
	 * Backing lists, one per tab, refilled in onHttpRecvOK; the item click listeners index into
	 * them, so they must stay in step with what each adapter shows.
	 */
	private List<Active> mData1;
	private List<Active> mData2;
	private List<Active> mData3;
	
	/**
	 * True until the tab's first successful load. While true, the loading, empty and error states
	 * replace the whole tab with its LoadingView, and tapping that view or selecting the tab
	 * starts a fetch. Once INIT_LIST sets it false, later pull-refresh failures only end the
	 * refresh and leave the list in place.
	 */
	private boolean isTabCreate1;//检测拖拽刷新首次创建标志
	private boolean isTabCreate2;
	private boolean isTabCreate3;
	
	/**
	 * Zero-based index of the visible tab, while tab numbers passed to reqData start at 1: index 1
	 * is the second tab, which reqData(2) fills.
	 */
	private int mTabIndex;
	
	/**
	 * Cinema read during the last reqData; onResume compares its Vista id with the stored
	 * selection to detect a change. It stays null until reqData finds a selected cinema, and while
	 * it is null onResume reloads nothing.
	 */
	private Cinema mSelectCinema;
	
	/**
	 * Message codes for mHandler, grouped by kind with one per tab, e.g. 4, 5 and 6 are INIT_LIST
	 * for tabs 1, 2 and 3. Values must stay distinct because handleMessage switches on them.
	 */
	private static final int SHOW_LOADING1 = 1;
	private static final int SHOW_LOADING2 = 2;
	private static final int SHOW_LOADING3 = 3;
	private static final int INIT_LIST1 = 4;
	private static final int INIT_LIST2 = 5;
	private static final int INIT_LIST3 = 6;
	private static final int LIST_EMPTY1 = 7;
	private static final int LIST_EMPTY2 = 8;
	private static final int LIST_EMPTY3 = 9;
	private static final int NO_NETWORK1 = 10;
	private static final int NO_NETWORK2 = 11;
	private static final int NO_NETWORK3 = 12;
	private static final int NETWORK_ERROR1 = 13;
	private static final int NETWORK_ERROR2 = 14;
	private static final int NETWORK_ERROR3 = 15;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_active);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);
		
		 mTabTxt1 = (TextView)container.findViewById(R.id.txt_tab_1);
		 mTabTxt2 = (TextView)container.findViewById(R.id.txt_tab_2);
		 mTabTxt3 = (TextView)container.findViewById(R.id.txt_tab_3);
		 mActiveTab1 = (ViewGroup)container.findViewById(R.id.active_tab_1);
		 mActiveTab2 = (ViewGroup)container.findViewById(R.id.active_tab_2);
		 mActiveTab3 = (ViewGroup)container.findViewById(R.id.active_tab_3);
		 mActiveTab1.setOnClickListener(this);
		 mActiveTab2.setOnClickListener(this);
		 mActiveTab3.setOnClickListener(this);
		 
		 mTabContainer1 = (ViewGroup)container.findViewById(R.id.tab_container1);
		 mTabContainer2 = (ViewGroup)container.findViewById(R.id.tab_container2);
		 mTabContainer3 = (ViewGroup)container.findViewById(R.id.tab_container3);
		 
		 mLoadingView1 = (LoadingView)container.findViewById(R.id.loading_layout1);
		 mLoadingView2 = (LoadingView)container.findViewById(R.id.loading_layout2);
		 mLoadingView3 = (LoadingView)container.findViewById(R.id.loading_layout3);
		 
		 mListView1 = (PullRefreshListView)container.findViewById(R.id.lv_pull_refresh1);
		 // The header enabled here is why the item click listeners subtract one from the clicked
		 // position.
		 mListView1.setHasHeader(true);
		 mListView1.initView();
		 mListView1.setPullTimeTag("ActivePullTime1");
		 mActiveAdapter1 = new ActiveAdapter(getFragmentActivity(), mListView1);
		 mListView1.setAdapter(mActiveAdapter1);
		 
		 mListView2 = (PullRefreshListView)container.findViewById(R.id.lv_pull_refresh2);
		 mListView2.setHasHeader(true);
		 mListView2.initView();
		 mListView2.setPullTimeTag("ActivePullTime2");
		 mActiveAdapter2 = new ActiveAdapter(getFragmentActivity(), mListView2);
		 mListView2.setAdapter(mActiveAdapter2);
		 
		 mListView3 = (PullRefreshListView)container.findViewById(R.id.lv_pull_refresh3);
		 mListView3.setHasHeader(true);
		 mListView3.initView();
		 mListView3.setPullTimeTag("ActivePullTime3");
		 mActiveAdapter3= new ActiveAdapter(getFragmentActivity(), mListView3);
		 mListView3.setAdapter(mActiveAdapter3);
		
		mData1 = new ArrayList<Active>();
		mData2 = new ArrayList<Active>();
		mData3 = new ArrayList<Active>();
		// All three tabs start as not yet loaded, so the first visit to each tab triggers a fetch.
		mTabIndex = 0;
		isTabCreate3 = true;
		isTabCreate2 = true;
		isTabCreate1 = true;
		
		 mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Position 0 is the pull-refresh header row, so the first item arrives as
					// position 1 and maps to mData1.get(0).
					Active active = mData1.get(position-1);
					startActiveDetailFragment(active);
				}
			});
		 mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Active active = mData2.get(position-1);
					startActiveDetailFragment(active);
				}
			});
		 mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Active active = mData3.get(position-1);
					startActiveDetailFragment(active);
				}
			});
		 
		 // Pull-down refetches whatever isTabCreate1 holds; after the first load, mHandler keeps
		 // the existing rows if this refresh fails or comes back empty.
		 mListView1.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					//当前列表下拉刷新
					reqData(1);
				}
			});
		 mListView2.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						//当前列表下拉刷新
						reqData(2);
					}
				});
		 mListView3.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						//当前列表下拉刷新
						reqData(3);
					}
				});
		 
		 //点击刷新
		 mLoadingView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the loading or error view retries only before the first successful load;
				// after it, INIT_LIST1 has hidden this view.
				if(isTabCreate1){
				 reqData(1);
				}
			}
		});
		 
		 //点击刷新
		 mLoadingView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isTabCreate2){
				 reqData(2);
				}
			}
		});
		 
		 //点击刷新
		 mLoadingView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isTabCreate3){
				 reqData(3);
				}
			}
		});
		 // Only the first tab is fetched on creation; tabs 2 and 3 wait for their first click.
		 reqData(1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Cinema tempCinema = InfoConfigUtil.ReadSelectCinema();
		if(mSelectCinema != null){
		  // A reload needs an earlier reqData that saw a cinema. The reset below returns the UI to
		  // tab 1 so that it matches mTabIndex 0.
		  if(!mSelectCinema.getVistaId().equals(tempCinema.getVistaId())){//如果切换了影院,要刷新活动列表
			 isTabCreate1 = true;
			 isTabCreate2 = true;
			 isTabCreate3 = true;
			 //重置Tab状态
			 mTabTxt1.setTextColor(Color.parseColor("#FFFFFF"));
			 mActiveTab1.setBackgroundResource(R.drawable.active_tab_seleted);
			 mTabContainer1.setVisibility(View.VISIBLE);
			 
			 mTabTxt2.setTextColor(Color.parseColor("#5C5952"));
			 mActiveTab2.setBackgroundResource(R.drawable.active_tab_unseleted);
			 mTabContainer2.setVisibility(View.GONE);
			 
			 mTabTxt3.setTextColor(Color.parseColor("#5C5952"));
			 mActiveTab3.setBackgroundResource(R.drawable.active_tab_unseleted);
			 mTabContainer3.setVisibility(View.GONE);
			 
			 mTabIndex = 0;
			 //先清空列表
			 mData1.clear();
			 // Clearing the lists and notifying the adapters drops the old cinema's rows before
			 // the new request returns. The flags set true above make mHandler show tab 1's
			 // LoadingView during the fetch.
			 mActiveAdapter1.addDataList(mData1);
			 mActiveAdapter1.notifyDataSetChanged();
			 mData2.clear();
			 mActiveAdapter2.addDataList(mData2);
			 mActiveAdapter2.notifyDataSetChanged();
			 mData3.clear();
			 mActiveAdapter3.addDataList(mData3);
			 mActiveAdapter3.notifyDataSetChanged();
			 //再获取当前列表
			 reqData(1);
		  }
		}
	}

	@Override
	public void onClick(View view) {
		// A tab click hides only the tab recorded in mTabIndex, shows the clicked one, and fetches
		// its list only if it has never loaded. Clicking the tab already shown does nothing.
		// Example: from mTabIndex 0, a click on mActiveTab3 hides container 1, shows container 3,
		// sets mTabIndex to 2 and calls reqData(3) while isTabCreate3 is true.
		if(mActiveTab1 == view){
			if(mTabIndex != 0){
			  if(mTabIndex == 1){
			    mTabTxt2.setTextColor(Color.parseColor("#5C5952"));
			    mActiveTab2.setBackgroundResource(R.drawable.active_tab_unseleted);
			    mTabContainer2.setVisibility(View.GONE);
			   }
			  if(mTabIndex == 2){
				 mTabTxt3.setTextColor(Color.parseColor("#5C5952"));
				 mActiveTab3.setBackgroundResource(R.drawable.active_tab_unseleted);
				 mTabContainer3.setVisibility(View.GONE);
				}
			   mTabTxt1.setTextColor(Color.parseColor("#FFFFFF"));
			   mActiveTab1.setBackgroundResource(R.drawable.active_tab_seleted);
			   mTabContainer1.setVisibility(View.VISIBLE);
			   mTabIndex = 0;
			   if(isTabCreate1){
			     reqData(1);
			   }
			 }
			}else if(mActiveTab2 == view){
			   if(mTabIndex != 1){
			     if(mTabIndex == 0){
			       mTabTxt1.setTextColor(Color.parseColor("#5C5952"));
				   mActiveTab1.setBackgroundResource(R.drawable.active_tab_unseleted);
				   mTabContainer1.setVisibility(View.GONE);
				 }
			    if(mTabIndex == 2){
				  mTabTxt3.setTextColor(Color.parseColor("#5C5952"));
				  mActiveTab3.setBackgroundResource(R.drawable.active_tab_unseleted);
				  mTabContainer3.setVisibility(View.GONE);
				}
				mTabTxt2.setTextColor(Color.parseColor("#FFFFFF"));
			    mActiveTab2.setBackgroundResource(R.drawable.active_tab_seleted);
			    mTabContainer2.setVisibility(View.VISIBLE);
			    mTabIndex = 1;
			    if(isTabCreate2){
			      reqData(2);
			    }
			  }
			}else if(mActiveTab3 == view){
				if(mTabIndex != 2){
				   if(mTabIndex == 0){
				      mTabTxt1.setTextColor(Color.parseColor("#5C5952"));
					  mActiveTab1.setBackgroundResource(R.drawable.active_tab_unseleted);
					  mTabContainer1.setVisibility(View.GONE);
					}
				   if(mTabIndex == 1){
				      mTabTxt2.setTextColor(Color.parseColor("#5C5952"));
					  mActiveTab2.setBackgroundResource(R.drawable.active_tab_unseleted);
					  mTabContainer2.setVisibility(View.GONE);
					}
				  mTabTxt3.setTextColor(Color.parseColor("#FFFFFF"));
				  mActiveTab3.setBackgroundResource(R.drawable.active_tab_seleted);
				  mTabContainer3.setVisibility(View.VISIBLE);
				  mTabIndex = 2;
				  if(isTabCreate3){
				    reqData(3);
				  }
				}
			}
	}
	
	private void reqData(int typeId) {
		// The selection is read afresh on each request, which also updates mSelectCinema for
		// onResume's later comparison. With no selected cinema, nothing is posted or sent.
		mSelectCinema = InfoConfigUtil.ReadSelectCinema();
		if(mSelectCinema != null){
		 // A typeId outside 1 to 3 posts no loading message but still sends the request.
		 switch (typeId) {
		case 1:
			mHandler.sendEmptyMessage(SHOW_LOADING1);
			break;
		case 2:
			mHandler.sendEmptyMessage(SHOW_LOADING2);
			break;
		case 3:
			mHandler.sendEmptyMessage(SHOW_LOADING3);
			break;
		}
		
		// The request carries the city id rather than the cinema, with typeId choosing the list.
		// Results come back through this fragment's onHttpRecv callbacks.
		TaskManager.startHttpDataRequset(
				Alnoren.getActivityList(mSelectCinema.getCityId(), typeId), this);
		}
	}
	
	private void startActiveDetailFragment(Active active) {
		ActiveDetailFragment fragment = new ActiveDetailFragment();
		Bundle data = new Bundle();
		// The detail fragment receives only the activity's id, under the key "id".
		data.putInt("id", active.getACId());
		fragment.setArguments(data);
		getFragmentActivity().Jump(fragment);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isInit()) {
			setInit(false);
		}
	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		
		// Tags 109, 110 and 111 select the first, second and third list; any other tag is ignored.
		if (tag.getReqTag() == 109) {
			ActiveList list = JsonParse.parseActivityList(json);
			// A null parse result, null data or a zero-length array counts as empty. In that case
			// the old contents of mData1 are left as they are.
			if (list != null && list.getData() != null && list.getData().length > 0) {
				Active[] data = list.getData();
				// The list is replaced in full before the message is posted, since INIT_LIST1
				// reads mData1 to refill the adapter.
				mData1.clear();
				for(int i=0;i<data.length;i++){
					mData1.add(data[i]);
				}
				mHandler.sendEmptyMessage(INIT_LIST1);
			} else {
				mHandler.sendEmptyMessage(LIST_EMPTY1);
			}
		}else if (tag.getReqTag() == 110) {
			ActiveList list = JsonParse.parseActivityList(json);
			if (list != null && list.getData() != null && list.getData().length > 0) {
				Active[] data = list.getData();
				mData2.clear();
				for(int i=0;i<data.length;i++){
					mData2.add(data[i]);
				}
				mHandler.sendEmptyMessage(INIT_LIST2);
			} else {
				mHandler.sendEmptyMessage(LIST_EMPTY2);
			}
		}else if (tag.getReqTag() == 111) {
			ActiveList list = JsonParse.parseActivityList(json);
			if (list != null && list.getData() != null && list.getData().length > 0) {
				Active[] data = list.getData();
				mData3.clear();
				for(int i=0;i<data.length;i++){
					mData3.add(data[i]);
				}
				mHandler.sendEmptyMessage(INIT_LIST3);
			} else {
				mHandler.sendEmptyMessage(LIST_EMPTY3);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode,
			String errorMessage) {
		if (tag.getReqTag() == 109) {
			// Only the no-connection code gets the no-network state. Every other error code
			// becomes NETWORK_ERROR, whose view shows the timeout state.
			if (retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
				mHandler.sendEmptyMessage(NO_NETWORK1);
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR1);
			}
		}else if (tag.getReqTag() == 110) {
			if (retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
				mHandler.sendEmptyMessage(NO_NETWORK2);
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR2);
			}
		}else if (tag.getReqTag() == 111) {
			if (retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
				mHandler.sendEmptyMessage(NO_NETWORK3);
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR3);
			}
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		// A cancelled request is reported as a general network error for its tab.
		if (tag.getReqTag() == 109) {
			mHandler.sendEmptyMessage(NETWORK_ERROR1);
		}else if (tag.getReqTag() == 110) {
			mHandler.sendEmptyMessage(NETWORK_ERROR2);
		}else if (tag.getReqTag() == 111) {
			mHandler.sendEmptyMessage(NETWORK_ERROR3);
		}
	}
	
	// LoadingView states: 1 empty, 2 error, 3 loading, 4 finished
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler was created without an explicit looper, so it runs on the thread that
			// built this fragment. The HTTP callbacks post here instead of touching views
			// themselves. Each case changes only its own tab's views.
			switch (msg.what) {
			case SHOW_LOADING1:
				// The loading state replaces the list only before the first load; later pull
				// refreshes leave the list visible.
				if(isTabCreate1){
				mLoadingView1.showState(3);
				mLoadingView1.setVisibility(View.VISIBLE);
				mListView1.setVisibility(View.GONE);
				}
				break;
			case SHOW_LOADING2:
				if(isTabCreate2){
				mLoadingView2.showState(3);
				mLoadingView2.setVisibility(View.VISIBLE);
				mListView2.setVisibility(View.GONE);
				}
				break;
			case SHOW_LOADING3:
				if(isTabCreate3){
				mLoadingView3.showState(3);
				mLoadingView3.setVisibility(View.VISIBLE);
				mListView3.setVisibility(View.GONE);
				}
				break;
			case INIT_LIST1:
				mLoadingView1.showState(4);
				mLoadingView1.setVisibility(View.GONE);
				mListView1.setVisibility(View.VISIBLE);
				// Ends the pull-refresh as successful, refills the adapter from the data list and
				// scrolls back to the top.
				mListView1.onRefreshComplete(true);
				mActiveAdapter1.addDataList(mData1);
				mActiveAdapter1.notifyDataSetChanged();
				mListView1.setSelection(0);
				// Marks the tab as loaded, so later tab clicks and LoadingView taps stop fetching
				// and later failures leave the list shown.
				if(isTabCreate1){
				  isTabCreate1 = false;
				}
				break;
			case INIT_LIST2:
				mLoadingView2.showState(4);
				mLoadingView2.setVisibility(View.GONE);
				mListView2.setVisibility(View.VISIBLE);
				mListView2.onRefreshComplete(true);
				mActiveAdapter2.addDataList(mData2);
				mActiveAdapter2.notifyDataSetChanged();
				mListView2.setSelection(0);
				if(isTabCreate2){
				  isTabCreate2 = false;
				}
				break;
			case INIT_LIST3:
				mLoadingView3.showState(4);
				mLoadingView3.setVisibility(View.GONE);
				mListView3.setVisibility(View.VISIBLE);
				mListView3.onRefreshComplete(true);
				mActiveAdapter3.addDataList(mData3);
				mActiveAdapter3.notifyDataSetChanged();
				mListView3.setSelection(0);
				if(isTabCreate3){
				  isTabCreate3 = false;
				}
				break;
			case LIST_EMPTY1:
				// The refresh is ended first whether or not the tab has loaded. The empty view
				// replaces the list only before the first load, so an empty refresh after that
				// keeps the old rows.
				mListView1.onRefreshComplete(false);
				if(isTabCreate1){
				  mLoadingView1.setVisibility(View.VISIBLE);
				  mLoadingView1.showState(1);
				  mListView1.setVisibility(View.GONE);
				}
				break;
			case LIST_EMPTY2:
				mListView2.onRefreshComplete(false);
				if(isTabCreate2){
				  mLoadingView2.setVisibility(View.VISIBLE);
				  mLoadingView2.showState(1);
				  mListView2.setVisibility(View.GONE);
				}
				break;
			case LIST_EMPTY3:
				mListView3.onRefreshComplete(false);
				if(isTabCreate3){
				  mLoadingView3.setVisibility(View.VISIBLE);
				  mLoadingView3.showState(1);
				  mListView3.setVisibility(View.GONE);
				}
				break;
			case NO_NETWORK1:
				mListView1.onRefreshComplete(false);
				if(isTabCreate1){
				   mLoadingView1.setVisibility(View.VISIBLE);
				   mLoadingView1.showState(2);
				   // Error state 2 together with the no-connect code tells the LoadingView which
				   // error to show.
				   mLoadingView1.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				   mListView1.setVisibility(View.GONE);
				}
				break;
			case NO_NETWORK2:
				mListView2.onRefreshComplete(false);
				if(isTabCreate2){
				  mLoadingView2.setVisibility(View.VISIBLE);
				  mLoadingView2.showState(2);
				  mLoadingView2.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				  mListView2.setVisibility(View.GONE);
				}
				break;
			case NO_NETWORK3:
				mListView3.onRefreshComplete(false);
				if(isTabCreate3){
				  mLoadingView3.setVisibility(View.VISIBLE);
				  mLoadingView3.showState(2);
				  mLoadingView3.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				  mListView3.setVisibility(View.GONE);
				}
				break;
			case NETWORK_ERROR1:
				mListView1.onRefreshComplete(false);
				if(isTabCreate1){
				  mLoadingView1.setVisibility(View.VISIBLE);
				  mLoadingView1.showState(2);
				  // Any failure other than no connection, and any cancellation, is displayed with
				  // the timeout code.
				  mLoadingView1.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				   mListView1.setVisibility(View.GONE);
				}
				break;
			case NETWORK_ERROR2:
				mListView2.onRefreshComplete(false);
				if(isTabCreate2){
				  mLoadingView2.setVisibility(View.VISIBLE);
				  mLoadingView2.showState(2);
				  mLoadingView2.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				  mListView2.setVisibility(View.GONE);
				}
				break;
			case NETWORK_ERROR3:
				mListView3.onRefreshComplete(false);
				if(isTabCreate3){
				  mLoadingView3.setVisibility(View.VISIBLE);
				  mLoadingView3.showState(2);
				  mLoadingView3.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				  mListView3.setVisibility(View.GONE);
				}
				break;
			}
			// Passes the message on to Handler's default handling after the switch.
			super.handleMessage(msg);
		}
	};
}
