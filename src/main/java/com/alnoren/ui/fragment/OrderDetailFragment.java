/*
 * Shows the detail of one cinema order, fetched by the "OrderId" argument, and lets the user share
 * the film and session to one of four platforms. `init` binds the views and starts the request.
 * The HTTP callbacks parse the reply into `mOrderDetail` and post a state code to `mHandler`.
 * `handleMessage` then either fills the screen through `initView` or shows the `LoadingView` in an
 * empty or error state. `initView` also subtracts the order amount from the stored user balance
 * and saves it back to `UserDBHelper`.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.db.UserDBHelper;
import com.alnoren.model.OrderDetail;
import com.alnoren.model.OrderDetailResult;
import com.alnoren.model.UserInfo;
import com.alnoren.shareprefrence.SpDataConfig;
import com.alnoren.util.AlertDialogUtil;
import com.alnoren.util.CommonUtil;
import com.alnoren.util.ShareStrUtil;
import com.alnoren.view.LoadingView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class OrderDetailFragment extends OpenPlatformFragment implements
		View.OnClickListener {

	/**
	 * 影院名称
	 */
	private TextView mCinemaNameTxt;

	/**
	 * 电影名称
	 */
	private TextView mFilmNameTxt;

	/**
	 * 排期时间
	 */
	private TextView mMoiveSessionTxt;

	/**
	 * 电影数量
	 */
	private TextView mQtyTxt;

	/**
	 * 电影票价
	 */
	private TextView mAmountTxt;

	/**
	 * 选择座位
	 */
	private TextView mSelectSeatTxt;

	/**
	 * 服务费用
	 */
	private TextView mFeeAmountTxt;

	/**
	 * 商品金额
	 */
	private TextView mGoodsAmountTxt;

	/**
	 * 总价
	 */
	private TextView mTotalAmountTxt;

	/**
	 * 剩余金额
	 */
	private TextView mBalanceTxt;

	/**
	 * 可用点数
	 */
	private TextView mIntegralTxt;

	/**
	 * 确定按钮
	 */
	private Button mOkBtn;

	/**
	 * 分享按钮
	 */
	private Button mShareBtn;

	/**
	 * 商品金额总控件
	 */
	private ViewGroup mGoodsAmountView;

	/**
	 * State codes posted to `mHandler` from the HTTP callbacks and matched in `handleMessage`;
	 * each picks which of `mLoadingView` and `mScrollView` is visible.
	 */
	private static final int SHOW_LIST = 1;
	private static final int LIST_EMPTY = 2;
	private static final int NO_NETWORK = 3;
	private static final int NETWORK_ERROR = 4;

	/**
	 * 订单明细
	 */
	private OrderDetail mOrderDetail;

	/**
	 * Built on the first share click and reused for later clicks, so the item listener reads
	 * `mOrderDetail` at click time rather than when the dialog was built.
	 */
	private AlertDialog mShareDialog;
	private LoadingView mLoadingView;
	private ScrollView mScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_order_detail);

	}

	/**
	 * Every view must be bound before `initListener` and `reqData` run, because the handler and
	 * the retry listener use these fields.
	 */
	@Override
	public void init(ViewGroup container) {
		super.init(container);
		mCinemaNameTxt = (TextView) container.findViewById(R.id.txt_cinema);
		mFilmNameTxt = (TextView) container.findViewById(R.id.txt_film);
		mMoiveSessionTxt = (TextView) container
				.findViewById(R.id.txt_moive_session);
		mQtyTxt = (TextView) container.findViewById(R.id.txt_qty);
		mSelectSeatTxt = (TextView) container.findViewById(R.id.txt_select_seat);
		mAmountTxt = (TextView) container.findViewById(R.id.txt_amount);
		mFeeAmountTxt = (TextView) container.findViewById(R.id.txt_fee_amount);
		mGoodsAmountView = (ViewGroup) container
				.findViewById(R.id.view_goods_amount);
		mGoodsAmountTxt = (TextView) container
				.findViewById(R.id.txt_goods_amount);
		mTotalAmountTxt = (TextView) container
				.findViewById(R.id.txt_total_amount);
		mBalanceTxt = (TextView) container.findViewById(R.id.txt_balance);
		mIntegralTxt = (TextView) container.findViewById(R.id.txt_integral);
		mOkBtn = (Button) container.findViewById(R.id.btn_ok);
		mShareBtn = (Button) container.findViewById(R.id.btn_share);
		mScrollView = (ScrollView) container.findViewById(R.id.sv_container);
		mLoadingView = (LoadingView) container.findViewById(R.id.loading_layout);
		// Listeners are set before the request starts, so the retry button of the loading view
		// works as soon as an error state shows.
		initListener();
		reqData();

	}

	/**
	 * 加载事件监听
	 */
	private void initListener() {
		mOkBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mLoadingView
				.setRetryButtonClickedListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						reqData();
					}
				});
	}

	/**
	 * 请求数据
	 */
	private void reqData() {
		// With no arguments no request is sent, and the screen stays as the layout first drew it;
		// the retry button calls this same method again.
		Bundle bundle = getArguments();
		if (bundle != null) {

			String orderId = bundle.getString("OrderId");
			// The reply comes back through `onHttpRecvOK`, `onHttpRecvError` or
			// `onHttpRecvCancelled`, each of which acts only on request tag 125.
			TaskManager.startHttpDataRequset(Alnoren.getOrder(orderId), this);

		}
	}

	/**
	 * 界面添加数据
	 */
	private void initView() {
		// Runs only from the `SHOW_LIST` message; a null detail leaves every text view as it was.
		if (mOrderDetail != null) {
			// 影院
			mCinemaNameTxt
					.setText(mOrderDetail.getCinemaName()
							+ " "
							+ mOrderDetail.getScreenName());
			// 电影名称
			mFilmNameTxt.setText(mOrderDetail.getMovieName());
			// The session time is passed to `CommonUtil.timestampToString` and formatted with the
			// Chinese year-month-day pattern followed by hours and minutes.
			String dtmDate = mOrderDetail.getMovieSessionTime();
			// 排期时间
			mMoiveSessionTxt.setText(CommonUtil.timestampToString(dtmDate,
					"yyyy年MM月dd日  HH:mm"));
			// 电影数量
			int qty = mOrderDetail.getQty();
			mQtyTxt.setText(qty + "张");
			// 选择的座位
			mSelectSeatTxt.setText(mOrderDetail.getSeatInfo());

			// 总价
			int amount = mOrderDetail.getAmount();
			// 电影票价
			int price = mOrderDetail.getPriceInCents()/100;
			int goodsAmount = 0;
			// The unit price comes from cents by integer division, so fractions of a yuan are
			// dropped; for example 4050 cents gives 40, and with 2 tickets the film total is 80.
			int allFilmAmount=price*qty;
			// 服务费用
			int feeAmount = mOrderDetail.getServiceFees();
			mAmountTxt.setText(allFilmAmount + "元");
			// A zero or negative service fee is shown as 0 and also counts as 0 in the
			// goods-amount sum below.
			if (feeAmount <= 0) {
				feeAmount = 0;
			}
			mFeeAmountTxt.setText(feeAmount + "元");
			// Whatever the order amount holds beyond tickets and fee is treated as goods; for
			// example amount 100, film total 80 and fee 5 gives goods 15. At zero or below, the
			// goods row keeps the visibility the layout gave it.
			if (amount - allFilmAmount- feeAmount > 0) {
				// 代表有商品金额
				goodsAmount = amount - allFilmAmount - feeAmount;
				mGoodsAmountView.setVisibility(View.VISIBLE);
				mGoodsAmountTxt.setText(goodsAmount + "元");
			}
			mTotalAmountTxt.setText(amount + "元");
			// The new balance is the stored balance minus this order's amount, written back to the
			// database; for example 200 minus 100 saves and shows 100. Each call to `initView`
			// subtracts again.
			UserInfo userInfo = UserDBHelper.getInstance().getUserInfo();
			if (userInfo != null){
				int balance = userInfo.getBalances()-mOrderDetail.getAmount();
				userInfo.setBalances(balance);
				UserDBHelper.getInstance().saveUserInfo(userInfo);
				mBalanceTxt.setText(balance + "元");// 剩余余额
				mIntegralTxt.setText(userInfo.getIntegration() + "分");// 可用点数
			}

			// A tip dialog appears only when the goods amount computed above is positive.
			if (goodsAmount > 0) {
				AlertDialogUtil.showAlertDialog(getFragmentActivity(),
						getString(R.string.tips_buy_good));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Sets the key-back flag in `SpDataConfig` before leaving this screen by popping the back
		// stack.
		if (mOkBtn == v) {
			SpDataConfig.setKeyBack(true);
			// 确定
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		} else if (mShareBtn == v) {
			// The four item indexes match the `switch` below: 0 and 1 go to the two `doSendToWX`
			// calls, 2 to a direct Tencent share, and 3 to a Sina post that shows start and finish
			// toasts.
			if (null == mShareDialog) {
				mShareDialog = new AlertDialog.Builder(getFragmentActivity())
				.setTitle("请选择分享平台")
				.setItems(new String[] { "微信", "朋友圈", "腾讯微博", "新浪微博" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Reads `mOrderDetail` when an item is tapped; the share button is
								// enabled before the detail loads, so the field may still be null
								// at that point.
								String movieName = mOrderDetail
										.getMovieName();
								String movieSessionTime = mOrderDetail
										.getMovieSessionTime();
								String cinemaName = mOrderDetail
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
									// The content is set on the shared controller first, because
									// `directShare` and `postShare` take no text of their own.
									mController.setShareContent(shareContent);
									mController.directShare(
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
									mController.setShareContent(shareContent);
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
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
			}
			// Shows the same dialog instance on every click after the first.
			mShareDialog.show();
		}
	}

	/**
	 * Only tag 125 is handled; a null result or a non-zero code shows the empty state, and other
	 * tags are ignored.
	 */
	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		if (tag.getReqTag() == 125) {
			OrderDetailResult result = JsonParse.parseOrderDetailResult(json);
			if (result != null && result.getCode() == 0) {
				mOrderDetail = result.getData();

				// View updates are not made here. They are posted to `mHandler`, so they run in
				// `handleMessage` on the looper the handler was created on.
				mHandler.sendEmptyMessage(SHOW_LIST);
			} else {
				mHandler.sendEmptyMessage(LIST_EMPTY);
			}
		}

	}

	/**
	 * A cancelled request is shown like a timeout error, not as an empty list.
	 */
	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		if (tag.getReqTag() == 125) {
			mHandler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

	/**
	 * A failure to connect maps to `NO_NETWORK`; every other HTTP error code maps to
	 * `NETWORK_ERROR`, which is shown as a timeout.
	 */
	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		if (tag.getReqTag() == 125) {
			if (retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
				mHandler.sendEmptyMessage(NO_NETWORK);
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	}

	/**
	 * Turns each state code into visibility changes. `SHOW_LIST` hides the loading view and fills
	 * the scroll view; the other three codes do the reverse, and the two error codes also set
	 * which error `LoadingView` displays.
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
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				mScrollView.setVisibility(View.GONE);
				break;
			case NETWORK_ERROR:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				mScrollView.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Returns true for every back key event, whatever the screen state.
	 */
	@Override
	public boolean keyEvent_Back() {
		return true;
	}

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
