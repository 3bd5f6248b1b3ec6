/*
 * Lets the user choose goods for the order whose id arrives in the arguments under "OrderId", then
 * hands the choice to OrderConfirmFragment. init binds the views, sets the pull list up as a plain
 * list, and initData requests two things for the selected cinema: the goods list and a description
 * text. Responses are routed by tag and turned into handler messages. An empty goods list skips
 * straight to the next fragment. Pressing back cancels the order through a third request, and that
 * request ends in backAction, which sets a shared back flag that onResume checks to pop this
 * fragment.
 */
package com.alnoren.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldera.lib.command.HttpDataRequest;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.adapter.GoodsAdapter;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.model.Cinema;
import com.alnoren.model.GoodOrder;
import com.alnoren.model.Goods;
import com.alnoren.model.GoodsList;
import com.alnoren.model.ResponseResult;
import com.alnoren.shareprefrence.SpDataConfig;
import com.alnoren.ui.BaseFragment;
import com.alnoren.util.AlertDialogUtil;
import com.alnoren.util.InfoConfigUtil;
import com.alnoren.view.LoadingDialog;
import com.alnoren.view.LoadingView;
import com.alnoren.view.PullRefreshListView;
import com.alnoren.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends BaseFragment implements View.OnClickListener {
	 /**
     * 控件对象
     */
    private Button mBackBtn;
    private Button mNextBtn;
    private PullRefreshListView mListView;
    private TextView mGoodsAmountTxt;
    private TextView mDescTxt;
    
    private ViewGroup mGoodsAmountView;
    private GoodsAdapter mAdapter;
    private LoadingView mLoadingView;
    private LoadingDialog mLoadingDialog;
    
    /**
     * 订单号
     */
    private String mOrderId;
    
    /**
     * 是否显示描述
     */
    private boolean isShowDesc;
    
    /**
     * 选择的商品
     */
    private List<Goods> mGoodsData;
    /**
     * Full list copied from the response tagged 130, handed to the adapter in SHOW_LIST.
     */
    private List<Goods> mData;
    
    private static final int SHOW_LIST = 1;
	private static final int LIST_EMPTY = 2;
	private static final int NO_NETWORK = 3;
	private static final int NETWORK_ERROR = 4;
	private static final int CANCEL_ORDER_SUCCESS = 5;
	private static final int CANCEL_ORDER_FAILED = 6;
	/**
	 * DLG_SHOW and DLG_DISMISS wrap the loading dialog around the cancel-order request.
	 */
	private static final int DLG_SHOW = 7;
	private static final int DLG_DISMISS = 8;
	
	/**
	 * 解析json数据并初始化screen后发送message更新ui
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LIST:
				mLoadingView.showState(4);
				mLoadingView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mGoodsAmountView.setVisibility(View.VISIBLE);
				mGoodsAmountTxt.setVisibility(View.VISIBLE);
				mNextBtn.setVisibility(View.VISIBLE);
				mAdapter.addDataList(mData);
				mAdapter.notifyDataSetChanged();
				// isShowDesc is set by the response tagged 132. If that response came first, the
				// description appears here; if it comes later, the tag-132 branch shows it once
				// the adapter has rows.
				if (isShowDesc) {
					mDescTxt.setVisibility(View.VISIBLE);
				} else {
					mDescTxt.setVisibility(View.GONE);
				}
				break;
			case LIST_EMPTY:
				// A missing or empty goods list skips selection entirely and jumps ahead with
				// isGoods false.
				startNext(false);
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
			case CANCEL_ORDER_SUCCESS:
				// Success and failure alike queue a dialog dismissal, show a toast and leave
				// through backAction.
				mHandler.sendEmptyMessage(DLG_DISMISS);
				TipsToast.getInstance().showTipsSuccess("取消订单成功");
				backAction();
				break;
			case CANCEL_ORDER_FAILED:
				mHandler.sendEmptyMessage(DLG_DISMISS);
				TipsToast.getInstance().showTipsError("取消订单失败");
				backAction();
				break;
			case DLG_SHOW:
				if (mLoadingDialog != null) {
					mLoadingDialog.showDlg("处理中\n请稍候");
				}
				break;
			case DLG_DISMISS:
				if (mLoadingDialog != null) {
					mLoadingDialog.closeDlg();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_goods_list);
    };
	
    public void init(ViewGroup container) {
        super.init(container);
        mBackBtn = (Button) container.findViewById(R.id.btn_left);
        mNextBtn = (Button) container.findViewById(R.id.btn_next);
        mGoodsAmountView = (ViewGroup) container.findViewById(R.id.view_goods_amount); 
        mGoodsAmountTxt = (TextView) container.findViewById(R.id.txt_goods_amount);
        mDescTxt = (TextView) container.findViewById(R.id.txt_desc);
        
        mListView = (PullRefreshListView) container.findViewById(R.id.lv_pull_refresh);
        mAdapter = new GoodsAdapter(getActivity(), mListView);
        // The list is configured before the adapter is attached: no header, no footer, no
        // more-data paging and no auto loading. initView is called after the header and footer
        // flags are set.
        mListView.setHasHeader(false);
        mListView.setHasFooter(false);
        mListView.initView();
        mListView.setHasMoreData(false);
        mListView.setAutoLoading(false);
        mListView.setAdapter(mAdapter);
        
        mLoadingView = (LoadingView) container.findViewById(R.id.loading_layout);
        
        mLoadingDialog = new LoadingDialog(getFragmentActivity());
        initListener();
        initData();
    }
	
    private void initListener() {
    	mBackBtn.setOnClickListener(this);
    	mNextBtn.setOnClickListener(this);
    	mAdapter.setOnSelectGoodsListener(new GoodsAdapter.OnSelectGoodsListener() {
			
			@Override
			public void OnSelectGoods(List<Goods> goodsData) {
				mGoodsData = goodsData;
				// Each price string is parsed as an integer and multiplied by its quantity, and
				// the product is divided by 100 before being added. For example, price "2500" with
				// quantity 2 gives 5000 / 100 = 50, shown as "50元".
				int goodsPrice = 0;
				if (mGoodsData != null) {
					for (int i = 0; i < mGoodsData.size(); i++) {
						Goods tmpGoods = mGoodsData.get(i);
						goodsPrice += Integer.valueOf(tmpGoods.getPrice()) * tmpGoods.getNum() / 100;
					}
				}
				mGoodsAmountTxt.setText(goodsPrice + "元");
			}
		});
    	
    	mLoadingView.setRetryButtonClickedListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reqGoodsList();
            }
            
        });
    }
	
    /**
     * 初始化数据并获取商品列表
     */
    private void initData() {
    	Bundle bundle = getArguments();
    	// mOrderId stays null when there are no arguments.
    	if (bundle != null) {
    		mOrderId = bundle.getString("OrderId");
		}
    	reqGoodsList();
    }
    
    /**
     * 获取商品列表
     */
    private void reqGoodsList() {
    	// Both requests use the cinema stored by InfoConfigUtil. They run independently and can
    	// answer in either order, which is why the description's visibility is handled in both
    	// places.
    	Cinema cinema = InfoConfigUtil.ReadSelectCinema();
     	HttpDataRequest request = Alnoren.getCinemaGoods(cinema.getVistaId());
     	TaskManager.startHttpDataRequset(request, this);
     	HttpDataRequest requestDesc = Alnoren.getCinemaGoodDesc(cinema.getVistaId());
     	TaskManager.startHttpDataRequset(requestDesc, this);
    }
    
    /**
     * 取消订单
     */
    private void cancelOrder() {
    	// The dialog is requested through the handler before the cancel request starts.
    	mHandler.sendEmptyMessage(DLG_SHOW);
    	HttpDataRequest request = Alnoren.cancelOrder(mOrderId);
     	TaskManager.startHttpDataRequset(request, this);
    }
    
    public void onResume()
    {
        super.onResume();
        
        // 已设置返回标记时直接出栈
        if (SpDataConfig.isKeyBack())
        {
            // Once backAction has set the flag, resuming this fragment pops it immediately instead
            // of showing the list again.
            getFragmentActivity().getSupportFragmentManager().popBackStack();
        }
    }

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			// Back cancels the order rather than just leaving; Next goes on with isGoods true.
			cancelOrder();
		} else if (mNextBtn == v) {
			startNext(true);
		}
	}

	/**
	 * 
	 * 跳转页面
	 * @param isGoods
	 */
	private void startNext(boolean isGoods) {
		OrderConfirmFragment fragment = new OrderConfirmFragment();
		// This fragment's own argument Bundle is reused, so OrderId and any other incoming extras
		// travel along with GoodsData and isGoods.
		Bundle data = getArguments();
		if (mGoodsData != null && mGoodsData.size() > 0) {
			ArrayList<GoodOrder> tmpGoodsData = new ArrayList<GoodOrder>();
			for (int i = 0; i < mGoodsData.size(); i++) {
				Goods tmpGoods = mGoodsData.get(i);
				// Only items with a quantity above zero become GoodOrder entries. A selection with
				// quantities 2, 0 and 1 sends two entries.
				if (tmpGoods.getNum() > 0) {
					GoodOrder goodOrder = new GoodOrder();
					goodOrder.setGoodsNo(tmpGoods.getGoodsNo());
					goodOrder.setName(tmpGoods.getName());
					goodOrder.setNum(tmpGoods.getNum());
					goodOrder.setPrice(tmpGoods.getPrice());
					tmpGoodsData.add(goodOrder);
				}
			}
			data.putParcelableArrayList("GoodsData", tmpGoodsData);
		}
		
		data.putBoolean("isGoods",isGoods);
		fragment.setArguments(data);
		getFragmentActivity().Jump(fragment);
	}
	
	 /**
     * 点击返回按钮时候的操作
     */
    private void backAction()
    {   
    	// The flag is set before popping; onResume in this class pops whenever it is set.
    	SpDataConfig.setKeyBack(true);
        getFragmentActivity().getSupportFragmentManager().popBackStack();
    }
    
	@Override
    public boolean keyEvent_Back()
    {
		return true;
    }

	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		// Tag 130 carries the goods list. A null result, null data or a zero-length array posts
		// LIST_EMPTY; otherwise the array is copied into mData before SHOW_LIST.
		if (tag.getReqTag() == 130) {
			GoodsList result = JsonParse.parseGoodsList(json);
			if (result == null || result.getData() == null || result.getData().length <= 0) {
				mHandler.sendEmptyMessage(LIST_EMPTY);
			} else {
				Goods[] data = result.getData();
				mData = new ArrayList<Goods>();
				for (int i = 0; i < data.length; i++) {
					mData.add(data[i]);
				}
				mHandler.sendEmptyMessage(SHOW_LIST);
				
			}
		} else if (tag.getReqTag() == 132) {
			ResponseResult result  = JsonParse.parseCommonResponse(json);
			if (result != null) {
				// Only code 0 counts. A non-empty message becomes the description, made visible
				// only if the adapter already has rows. Any other code, or an unparsable response,
				// leaves the description as it was.
				if (result.getCode() == 0) {
					if (!TextUtils.isEmpty(result.getMessage())) {
						mDescTxt.setText(result.getMessage());
						isShowDesc = true;
					} else {
						isShowDesc = false;
					}
					
					if (mAdapter.getCount() > 0 && isShowDesc) {
						mDescTxt.setVisibility(View.VISIBLE);
					} else {
						mDescTxt.setVisibility(View.GONE);
					}
				}
			}
		} else if (tag.getReqTag() == 124) {
			final ResponseResult result  = JsonParse.parseCommonResponse(json);
			if (result != null) {
				// Tag 124 answers the cancel request. Code 0 is success. Any other code closes the
				// dialog and shows the server's message, and its OK button leaves through
				// backAction. The listener is set before the dialog is shown. An unparsable
				// response counts as failure.
				if (result.getCode() == 0) {
					mHandler.sendEmptyMessage(CANCEL_ORDER_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(DLG_DISMISS);
					AlertDialogUtil.setOnOkListener(new AlertDialogUtil.OnOkListener() {
						
						@Override
						public void onOkClick() {
							backAction();
						}
					});
					AlertDialogUtil.showAlertDialog(getFragmentActivity(), result.getMessage());
				}
			} else {
				mHandler.sendEmptyMessage(CANCEL_ORDER_FAILED);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		// Errors on the goods list are split by connection state, and an error on the cancel
		// request counts as failure. Errors on the description request are ignored, so the
		// description stays hidden.
		if (tag.getReqTag() == 130) {
        	if(retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT))
        	{
        		mHandler.sendEmptyMessage(NO_NETWORK);
        	}
        	else
        	{
        		mHandler.sendEmptyMessage(NETWORK_ERROR);
        	}
        } else if (tag.getReqTag() == 124) {
        	mHandler.sendEmptyMessage(CANCEL_ORDER_FAILED);
        }
	}
	
	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		// A cancelled goods request is treated like an empty list, so it jumps to the next
		// fragment. A cancelled cancel-order request counts as failure.
		if (tag.getReqTag() == 130) {
        	mHandler.sendEmptyMessage(LIST_EMPTY);
        } else if (tag.getReqTag() == 124) {
        	mHandler.sendEmptyMessage(CANCEL_ORDER_FAILED);
        }
	}
}
