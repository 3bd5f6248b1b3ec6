/*
 * Shows a summary of a pending ticket order and lets the user confirm or cancel it. The summary
 * comes from the fragment arguments and the selected cinema. Confirming is allowed only while the
 * agreement box is checked; it sends the unsubmitted snack items one request at a time, then sends
 * the order-completion request. HTTP callbacks turn each outcome into a message for mHandler,
 * which shows or hides the loading dialog, shows toasts or alerts, and opens the order detail
 * screen or pops back. backAction sets a stored key-back flag, and onResume pops this fragment
 * whenever that flag is set.
 */
package com.alnoren.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.model.Cinema;
import com.alnoren.model.GoodOrder;
import com.alnoren.model.OrderDataResult;
import com.alnoren.model.ResponseResult;
import com.alnoren.shareprefrence.SpDataConfig;
import com.alnoren.ui.BaseFragment;
import com.alnoren.util.AlertDialogUtil;
import com.alnoren.util.CommonUtil;
import com.alnoren.util.InfoConfigUtil;
import com.alnoren.view.LoadingDialog;
import com.alnoren.view.TipsToast;

import java.util.ArrayList;

/**
 * 订单确认界面
 * 
 */
public class OrderConfirmFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Message codes for mHandler, so the dialog, toast and navigation work runs on the handler's
	 * looper and not in the HTTP callbacks.
	 */
	private final static int COMPLETE_ORDER_SUCCESS = 0X01;
	private final static int COMPLETE_ORDER_FAILED = 0X02;
	private final static int CANCEL_ORDER_SUCCESS = 0X03;
	private final static int CANCEL_ORDER_FAILED = 0X04;
	private final static int DLG_SHOW = 0X05;
	private final static int DLG_DISMISS = 0X06;
	private static final int GOODADD_SUCCESS = 0x07;
	private static final int GOODADD_FAILED = 0x08;
	
	private TextView mCinemaNameTxt, mFilmNameTxt, mMoiveSessionTxt, mQtyTxt, mSelectSeatTxt, mAmountTxt, mFeeAmountTxt, 
	                 mGoodsNameTxt, mGoodsNumTxt, mGoodsAmountTxt, mTotalAmountTxt, mRuleTxt;
	private ViewGroup mGoodsNameView, mGoodsNumView, mGoodsAmountView;
	private Button mOkBtn, mCancelBtn;
	private CheckBox mReadCB;
	
	private String mOrderId;//订单号
	/**
	 * When true, the cancel button only pops back and sends no cancel-order request.
	 */
	private boolean isGoods;//是否订小吃
	/**
	 * Each item's isSubmit flag goes from 0 to 1 when it is sent, which lets repeated
	 * processGoodsAddd passes tell sent items from pending ones.
	 */
	private ArrayList<GoodOrder> mGoods;//小吃推送结构
	private LoadingDialog mLoadingDialog;//加载提示框
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLayoutId(R.layout.activity_order_confirm);
	}
	
	@Override
	public void init(ViewGroup parentView) {
		super.init(parentView);
		
		mCinemaNameTxt = (TextView) parentView.findViewById(R.id.txt_cinema);
		mFilmNameTxt = (TextView) parentView.findViewById(R.id.txt_film);
		mMoiveSessionTxt = (TextView) parentView.findViewById(R.id.txt_moive_session);
		mQtyTxt = (TextView) parentView.findViewById(R.id.txt_qty);
		mSelectSeatTxt = (TextView) parentView.findViewById(R.id.txt_select_seat);
		mAmountTxt = (TextView) parentView.findViewById(R.id.txt_amount);
		mFeeAmountTxt = (TextView) parentView.findViewById(R.id.txt_fee_amount);
		
		mGoodsNameView = (ViewGroup) parentView.findViewById(R.id.view_goods_name);
		mGoodsNameTxt = (TextView) parentView.findViewById(R.id.txt_goods_name);
		mGoodsNumView = (ViewGroup) parentView.findViewById(R.id.view_goods_num);
		mGoodsNumTxt = (TextView) parentView.findViewById(R.id.txt_goods_num);
		mGoodsAmountView = (ViewGroup) parentView.findViewById(R.id.view_goods_amount);
		mGoodsAmountTxt = (TextView) parentView.findViewById(R.id.txt_goods_amount);
		
		mTotalAmountTxt = (TextView) parentView.findViewById(R.id.txt_total_amount);
		mRuleTxt = (TextView) parentView.findViewById(R.id.txt_rule2);
		mReadCB = (CheckBox) parentView.findViewById(R.id.btn_read);
		mOkBtn = (Button) parentView.findViewById(R.id.btn_ok);
		// Stays disabled until the agreement checkbox is checked, so confirming needs that box
		// ticked first.
		mOkBtn.setEnabled(false);
		mCancelBtn = (Button) parentView.findViewById(R.id.btn_cancel);
		
		mLoadingDialog = new LoadingDialog(getFragmentActivity());
		
		initListener();
		initData();
	}

	private void initListener() {
		mOkBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mRuleTxt.setOnClickListener(this);
		mReadCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mOkBtn.setEnabled(true);
				} else {
					mOkBtn.setEnabled(false);
				}
			}
		});
	}
	
	private void initData() {
		// With no arguments there is nothing to show, so the screen leaves at once through
		// backAction.
		Bundle data = getArguments();
		if (data != null) {
			mOrderId = data.getString("OrderId");
			
			Cinema cinema = InfoConfigUtil.ReadSelectCinema();
			mCinemaNameTxt.setText(cinema.getCinemaName()+" "+data.getString("ScreenName"));
			mFilmNameTxt.setText(data.getString("Title"));
			String dtmDate = data.getString("DtmDate");
			mMoiveSessionTxt.setText(CommonUtil.timestampToString(dtmDate, "yyyy年MM月dd日  HH:mm"));
			int qty = data.getInt("Qty");
			mQtyTxt.setText(qty+"张");
			mSelectSeatTxt.setText(data.getString("SelectSeat"));
			// The fee is the argument total minus unit price times quantity; for example Amount
			// 100, PriceInCents 45 and Qty 2 give price 90 and fee 10, both shown as they are.
			int amount = data.getInt("Amount"), price = data.getInt("PriceInCents") * qty;
			int feeAmount = amount - price;
			mAmountTxt.setText(price+"元");
			mFeeAmountTxt.setText(feeAmount+"元");
			
			isGoods = data.getBoolean("isGoods");
			mGoods = data.getParcelableArrayList("GoodsData");
			int goodsAmount = 0;
			if (mGoods != null && mGoods.size() > 0) {
				mGoodsNameView.setVisibility(View.VISIBLE);
				mGoodsNumView.setVisibility(View.VISIBLE);
				mGoodsAmountView.setVisibility(View.VISIBLE);
				
				String goodsName = "";
				int goodsNum = 0;
				GoodOrder goods;
				// Joins the names with "、" and sums the counts and the per-item amounts.
				for (int i = 0; i < mGoods.size(); i++) {
					goods = mGoods.get(i);
					if (i == 0) {
						goodsName += goods.getName();
					} else {
						goodsName += "、"+ goods.getName();
					}
					goodsNum += goods.getNum();
					// Each item's amount is divided by 100 separately and truncated; for example
					// price "1550" with num 2 gives 31, while "1550" with num 1 gives 15. A
					// non-numeric price throws NumberFormatException.
					goodsAmount += Integer.valueOf(goods.getPrice())*goods.getNum()/100;
				}
				mGoodsNameTxt.setText(goodsName);
				mGoodsNumTxt.setText(goodsNum+"份");
				mGoodsAmountTxt.setText(goodsAmount+"元");
			}
			
			// goodsAmount stays 0 when there are no goods, so the total then equals Amount.
			mTotalAmountTxt.setText((amount+goodsAmount)+"元");
		} else {
			backAction();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (mCancelBtn == v) {
			if (isGoods) {
				getFragmentActivity().getSupportFragmentManager().popBackStack();
			} else {
				cancelOrder();
			}
		} else if (mOkBtn == v) {
			// Starts the chain: each successful add-goods reply calls processGoodsAddd again until
			// no item is pending, and then the order is completed.
			processGoodsAddd();
		} else if (mRuleTxt == v) {
			BuyProtocolFragment fg = new BuyProtocolFragment();
			getFragmentActivity().Jump(fg);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is set by backAction, so a screen resumed after a back action keeps popping.
		if (SpDataConfig.isKeyBack()) {
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		}
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DLG_SHOW:
				if (mLoadingDialog != null)
					mLoadingDialog.showDlg("处理中\n请稍候");
				break;
			case DLG_DISMISS:
				if (mLoadingDialog != null)
					mLoadingDialog.closeDlg();
				break;
			case GOODADD_SUCCESS:
				// Sends the next pending snack item, or completes the order once every item is
				// flagged.
				processGoodsAddd();
				break;
			case GOODADD_FAILED:
				mHandler.sendEmptyMessage(DLG_DISMISS);
				// Pressing OK on the failure alert cancels the whole order rather than retrying
				// the item.
				AlertDialogUtil.setOnOkListener(new AlertDialogUtil.OnOkListener() {
					@Override
					public void onOkClick() {
						cancelOrder();
					}
				});
				AlertDialogUtil.showAlertDialog(getFragmentActivity(), "由于网络原因支付失败！");
				break;
			case COMPLETE_ORDER_SUCCESS:
				mHandler.sendEmptyMessage(DLG_DISMISS);
				TipsToast.getInstance().showTipsSuccess("订单受理成功");
				OrderDetailFragment odFragment = new OrderDetailFragment();
				Bundle data = new Bundle();
				data.putString("OrderId", mOrderId);
				odFragment.setArguments(data);
				getFragmentActivity().Jump(odFragment);
				break;
			case COMPLETE_ORDER_FAILED:
				mHandler.sendEmptyMessage(DLG_DISMISS);
				// backAction runs before the toast, so the error is shown over the screen that
				// comes back.
				backAction();
				TipsToast.getInstance().showTipsError("由于网络原因支付失败！");
				break;
			case CANCEL_ORDER_SUCCESS:
				mHandler.sendEmptyMessage(DLG_DISMISS);
				TipsToast.getInstance().showTipsSuccess("取消订单成功");
				backAction();
				break;
			case CANCEL_ORDER_FAILED:
				mHandler.sendEmptyMessage(DLG_DISMISS);
				TipsToast.getInstance().showTipsError("取消订单失败");
				backAction();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 完成订单
	 */
	private void completeOrder() {
		mHandler.sendEmptyMessage(DLG_SHOW);
		TaskManager.startHttpDataRequset(Alnoren.completeOrder(mOrderId), this);
	}
	
	private void cancelOrder() {
		mHandler.sendEmptyMessage(DLG_SHOW);
		TaskManager.startHttpDataRequset(Alnoren.cancelOrder(mOrderId), this);
	}
	
	/**
	 * 小吃订单处理
	 */
	private void processGoodsAddd() {
		// Finds the first item whose isSubmit is 0 and sets it to 1 before its request is sent.
		// For example, two new items give: pass one sends item 0, pass two sends item 1, pass
		// three completes the order. A flagged item is not sent again on later passes, even if its
		// request failed.
		boolean isSubmit = false;
		GoodOrder goods = null;
		if (mGoods != null) {
			for (int i = 0; i < mGoods.size(); i++) {
				goods = mGoods.get(i);
				if (null != goods && goods.getIsSubmit() == 0) {
					isSubmit = true;
					mGoods.get(i).setIsSubmit(1);
					break;
				}
			}
		}
		
		// goods stays null for an empty list; isSubmit is false when every item is already
		// flagged; either way the order is completed.
		if (!isSubmit || null == goods) {
			completeOrder();
		} else {
			goodsAddReq(goods);
		}
	}
	
	/**
	 * 小吃订单
	 */
	private void goodsAddReq(GoodOrder good) {
		mHandler.sendEmptyMessage(DLG_SHOW);
		// The quantity is sent as a decimal string.
		TaskManager.startHttpDataRequset(Alnoren.goodAdd(mOrderId, good.getGoodsNo(), good.getNum()+""), this);
	}
	
	/**
	 * 返回处理
	 */
	private void backAction() {
		// Set before popping so that onResume of the screen that resumes also pops.
		SpDataConfig.setKeyBack(true);
		getFragmentActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public boolean keyEvent_Back() {
		return true;
	}
	
	// request tags: 123 complete order, 124 cancel order, 131 add goods
	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		// A null parse result counts as a failure. A non-zero code shows the server message and
		// leaves the user on this screen.
		if (tag.getReqTag() == 123) {
			OrderDataResult result = JsonParse.parseOrderDataResult(json);
			if (null != result) {
				if (result.getCode() == 0) {
					mHandler.sendEmptyMessage(COMPLETE_ORDER_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(DLG_DISMISS);
					AlertDialogUtil.showAlertDialog(getFragmentActivity(), result.getMessage());
				}
			} else {
				mHandler.sendEmptyMessage(COMPLETE_ORDER_FAILED);
			}
		} else if (tag.getReqTag() == 124) {
			ResponseResult result = JsonParse.parseCommonResponse(json);
			if (null != result) {
				if (result.getCode() == 0) {
					mHandler.sendEmptyMessage(CANCEL_ORDER_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(DLG_DISMISS);
					// After a refused cancel, OK on the alert leaves the screen.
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
		} else if (tag.getReqTag() == 131) {
			ResponseResult result = JsonParse.parseCommonResponse(json);
			if (null != result) {
				if (result.getCode() == 0) {
					mHandler.sendEmptyMessage(GOODADD_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(DLG_DISMISS);
					// A refused snack item leads to cancelling the order once the user presses OK.
					AlertDialogUtil.setOnOkListener(new AlertDialogUtil.OnOkListener() {
						@Override
						public void onOkClick() {
							cancelOrder();
						}
					});
					AlertDialogUtil.showAlertDialog(getFragmentActivity(), result.getMessage());
				}
			} else {
				mHandler.sendEmptyMessage(GOODADD_FAILED);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		// Network errors and, in the next method, cancelled requests map to the same failure
		// messages as an unparsable reply for each request.
		if (tag.getReqTag() == 123) {
			mHandler.sendEmptyMessage(COMPLETE_ORDER_FAILED);
		} else if (tag.getReqTag() == 124) {
			mHandler.sendEmptyMessage(CANCEL_ORDER_FAILED);
		} else if (tag.getReqTag() == 131) {
			mHandler.sendEmptyMessage(GOODADD_FAILED);
		}		
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		if (tag.getReqTag() == 123) {
			mHandler.sendEmptyMessage(COMPLETE_ORDER_FAILED);
		} else if (tag.getReqTag() == 124) {
			mHandler.sendEmptyMessage(CANCEL_ORDER_FAILED);
		} else if (tag.getReqTag() == 131) {
			mHandler.sendEmptyMessage(GOODADD_FAILED);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isInit()) {
			setInit(false);
		}
	}

}
