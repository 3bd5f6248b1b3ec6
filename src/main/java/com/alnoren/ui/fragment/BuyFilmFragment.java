/*
 * Lets the user pick seats for a showing and carries the picks into an order. Init reads the
 * showing from the fragment arguments and requests the seat map; that reply (tag 121) gives the
 * order id, and its rows and grid size go to the seat view. Seat-view callbacks keep the picks,
 * and OK locks exactly the requested number (tag 122) before opening the goods list screen.
 * Leaving with an order open cancels it first (tag 124). View state changes are posted as message
 * codes to one Handler.
 */
package com.alnoren.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.R;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.db.UserDBHelper;
import com.alnoren.model.Area;
import com.alnoren.model.Position;
import com.alnoren.model.ResponseResult;
import com.alnoren.model.Row;
import com.alnoren.model.Seat;
import com.alnoren.model.SelectSeat;
import com.alnoren.model.TheatreResult;
import com.alnoren.shareprefrence.SpDataConfig;
import com.alnoren.ui.BaseFragment;
import com.alnoren.util.CommonUtil;
import com.alnoren.view.LoadingDialog;
import com.alnoren.view.LoadingView;
import com.alnoren.view.SeatView;
import com.alnoren.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选座界面
 */
public class BuyFilmFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Message codes for mHandler; each case sets one screen state.
	 */
	private static final int SHOW_SEAT = 1;
	private static final int SEAT_EMPTY = 2;
	private static final int NO_NETWORK = 3;
	private static final int NETWORK_ERROR = 4;
	private static final int SEAT_LOADING = 5;
	private static final int DLG_SHOW = 6;
	private static final int DLG_DISMISS = 7;
	private static final int CANCEL_ORDER_SUCCESS = 8;
	private static final int CANCEL_ORDER_FAILED = 9;

	private Button mBackBtn, mOkBtn;
	private TextView mTitleTxt, mInfoTxt, mSelectSeatTxt;
	private SeatView mSeatView;
	private LoadingView mLoadingView;
	private LoadingDialog mLoadingDialog;

	/**
	 * Null until a seat-map reply arrives; back cancels an order only when this is set.
	 */
	private String mOrderId;
	/**
	 * Ticket count from the arguments; OK requires exactly this many picked seats.
	 */
	private int mQty;
	private Row[] mRows;
	/**
	 * One more than the largest column and row index seen, e.g. column indices up to 9 give a
	 * width of 10.
	 */
	private int mColumnWidth, mRowHeight;
	/**
	 * Starts empty so the size check in onClick works before any pick.
	 */
	private List<SelectSeat> mSelectSeats = new ArrayList<SelectSeat>();
	/**
	 * Picked labels joined by spaces, shown on screen and passed on as SelectSeat.
	 */
	private String mSeatText = "";

	/**
	 * Each screen case shows either the loading view or the seat view and hides the other; the
	 * dialog cases touch only the progress dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_SEAT:
				mLoadingView.showState(4);
				mLoadingView.setVisibility(View.GONE);
				mSeatView.setVisibility(View.VISIBLE);
				mSeatView.setData(mColumnWidth, mRowHeight, mRows, mQty);
				break;
			case SEAT_EMPTY:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(1);
				mSeatView.setVisibility(View.GONE);
				break;
			case NO_NETWORK:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				mSeatView.setVisibility(View.GONE);
				break;
			case NETWORK_ERROR:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
				mSeatView.setVisibility(View.GONE);
				break;
			case SEAT_LOADING:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(3);
				mSeatView.setVisibility(View.GONE);
				break;
			case DLG_SHOW:
				mLoadingDialog.showDlg("处理中\n请稍候");
				break;
			case DLG_DISMISS:
				mLoadingDialog.closeDlg();
				break;
			// Success and failure both close the dialog and leave the screen; only the toast
			// differs.
			case CANCEL_ORDER_SUCCESS:
				mLoadingDialog.closeDlg();
				TipsToast.getInstance().showTipsSuccess("取消订单成功");
				getFragmentActivity().getSupportFragmentManager().popBackStack();
				break;
			case CANCEL_ORDER_FAILED:
				mLoadingDialog.closeDlg();
				TipsToast.getInstance().showTipsError("取消订单失败");
				getFragmentActivity().getSupportFragmentManager().popBackStack();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_buy_film);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);
		mBackBtn = (Button) container.findViewById(R.id.btn_left);
		mOkBtn = (Button) container.findViewById(R.id.btn_ok);
		mTitleTxt = (TextView) container.findViewById(R.id.tv_title);
		mInfoTxt = (TextView) container.findViewById(R.id.txt_info);
		mSelectSeatTxt = (TextView) container.findViewById(R.id.txt_select_seat);
		mSeatView = (SeatView) container.findViewById(R.id.seat_view);
		mLoadingView = (LoadingView) container.findViewById(R.id.loading_layout);
		mLoadingDialog = new LoadingDialog(getFragmentActivity());

		mBackBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
		// Retry re-sends the seat-map request, showing the loading state again.
		mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reqData();
			}
		});
		mSeatView.setOnSelectSeatListener(new SeatView.OnSelectSeatListener() {
			@Override
			public void onSelectSeat(List<SelectSeat> selectSeatdata) {
				// Replaces the whole selection and rebuilds the label text, e.g. two picks give
				// their labels joined by one space.
				mSelectSeats = selectSeatdata;
				mSeatText = "";
				for (int i = 0; i < mSelectSeats.size(); i++) {
					mSeatText += (i == 0 ? "" : " ") + mSelectSeats.get(i).getSeatSelect();
				}
				mSelectSeatTxt.setText(mSeatText);
			}
		});

		// Arguments must hold qty, title, screenName and dtmDate, plus cinemaVistaId and
		// movieVistaId, which reqData reads on every retry.
		Bundle data = getArguments();
		mQty = data.getInt("qty");
		mTitleTxt.setText(data.getString("title"));
		mInfoTxt.setText(data.getString("screenName") + "  "
				+ CommonUtil.timestampToString(data.getString("dtmDate"), "MM月dd日 HH:mm") + "  " + mQty + "张");
		// Resets the flag onResume checks, so a value left from earlier does not close this
		// screen.
		SpDataConfig.setKeyBack(false);
		reqData();
	}

	private void reqData() {
		mHandler.sendEmptyMessage(SEAT_LOADING);
		Bundle data = getArguments();
		// Needs a stored profile, since the member id comes from it.
		TaskManager.startHttpDataRequset(Alnoren.getTheatre(data.getString("cinemaVistaId"),
				data.getString("movieVistaId"), UserDBHelper.getInstance().getUserInfo().getMemberId()), this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 后续页面已结束订单时直接出栈
		if (SpDataConfig.isKeyBack()) {
			SpDataConfig.setKeyBack(false);
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			keyEvent_Back();
		} else if (mOkBtn == v) {
			// Requires exactly mQty picks, neither fewer nor more.
			if (mSelectSeats.size() != mQty) {
				TipsToast.getInstance().showTipsWarning("请选择" + mQty + "个座位");
				return;
			}
			// Seat numbers are joined with semicolons, e.g. numbers 1 and 2 give "1;2".
			String seats = "";
			for (int i = 0; i < mSelectSeats.size(); i++) {
				seats += (i == 0 ? "" : ";") + mSelectSeats.get(i).getSetNo();
			}
			mHandler.sendEmptyMessage(DLG_SHOW);
			TaskManager.startHttpDataRequset(Alnoren.orderSeats(mOrderId, seats), this);
		}
	}

	@Override
	public boolean keyEvent_Back() {
		// With no order there is nothing to cancel, so it pops at once; otherwise the pop waits
		// for the cancel reply.
		if (mOrderId == null) {
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		} else {
			mHandler.sendEmptyMessage(DLG_SHOW);
			TaskManager.startHttpDataRequset(Alnoren.cancelOrder(mOrderId), this);
		}
		return true;
	}

	/**
	 * Hands the order and showing details to the goods list screen; price arrives already
	 * converted from cents by the caller.
	 */
	private void startNext(int amount, int price) {
		Bundle args = getArguments();
		Bundle data = new Bundle();
		data.putString("OrderId", mOrderId);
		data.putString("Title", args.getString("title"));
		data.putString("ScreenName", args.getString("screenName"));
		data.putString("DtmDate", args.getString("dtmDate"));
		data.putInt("Qty", mQty);
		data.putString("SelectSeat", mSeatText);
		data.putInt("Amount", amount);
		data.putInt("PriceInCents", price);
		GoodsListFragment fragment = new GoodsListFragment();
		fragment.setArguments(data);
		getFragmentActivity().Jump(fragment);
	}

	// 请求标识：121 座位图并新建订单，122 锁定座位，124 取消订单
	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		// Seat-map reply: a failed parse counts as a network error, and a nonzero code or missing
		// data as an empty map with the server's message.
		if (tag.getReqTag() == 121) {
			TheatreResult result = JsonParse.parseTheatreResult(json);
			if (result == null) {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			} else if (result.getCode() != 0 || result.getData() == null) {
				TipsToast.getInstance().showTipsError(result.getMessage());
				mHandler.sendEmptyMessage(SEAT_EMPTY);
			} else {
				// Stored before the rows are checked, so back cancels this order even if the map
				// turns out empty.
				mOrderId = result.getData().getOrderId();
				List<Row> rows = new ArrayList<Row>();
				mColumnWidth = 0;
				mRowHeight = 0;
				// Theatre, areas, rows and seat lists may each be missing; missing ones are
				// skipped.
				if (result.getData().getTheatre() != null && result.getData().getTheatre().getAreas() != null) {
					for (Area area : result.getData().getTheatre().getAreas()) {
						if (area.getRows() == null) {
							continue;
						}
						for (Row row : area.getRows()) {
							rows.add(row);
							if (row.getSeats() == null) {
								continue;
							}
							for (Seat seat : row.getSeats()) {
								Position position = seat.getPosition();
								if (position != null) {
									// Grid size is the largest index plus one, e.g. column indices
									// 0 to 11 give a width of 12.
									mColumnWidth = Math.max(mColumnWidth, position.getColumnIndex() + 1);
									mRowHeight = Math.max(mRowHeight, position.getRowIndex() + 1);
								}
							}
						}
					}
				}
				mRows = rows.toArray(new Row[rows.size()]);
				// If no seat carries a position the width stays 0 and the empty state shows.
				mHandler.sendEmptyMessage(mColumnWidth > 0 ? SHOW_SEAT : SEAT_EMPTY);
			}
		} else if (tag.getReqTag() == 122) {
			mHandler.sendEmptyMessage(DLG_DISMISS);
			TheatreResult result = JsonParse.parseTheatreResult(json);
			if (result == null) {
				TipsToast.getInstance().showTipsError("选座失败");
			} else if (result.getCode() != 0 || result.getData() == null) {
				TipsToast.getInstance().showTipsError(result.getMessage());
			} else {
				// Integer division drops the cents, e.g. 3550 becomes 35.
				startNext(result.getData().getAmount(), result.getData().getPriceInCents() / 100);
			}
		} else if (tag.getReqTag() == 124) {
			// Only a parsed reply with code 0 counts as cancelled.
			ResponseResult result = JsonParse.parseCommonResponse(json);
			if (result != null && result.getCode() == 0) {
				mHandler.sendEmptyMessage(CANCEL_ORDER_SUCCESS);
			} else {
				mHandler.sendEmptyMessage(CANCEL_ORDER_FAILED);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		// Only the seat-map request tells no connection apart from other errors; other tags reuse
		// the cancellation handling.
		if (tag.getReqTag() == 121) {
			if (retCode.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT)) {
				mHandler.sendEmptyMessage(NO_NETWORK);
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
		} else {
			onHttpRecvCancelled(tag);
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
		if (tag.getReqTag() == 121) {
			mHandler.sendEmptyMessage(NETWORK_ERROR);
		} else if (tag.getReqTag() == 122) {
			mHandler.sendEmptyMessage(DLG_DISMISS);
			TipsToast.getInstance().showTipsError("选座失败");
		} else if (tag.getReqTag() == 124) {
			mHandler.sendEmptyMessage(CANCEL_ORDER_FAILED);
		}
	}
}
