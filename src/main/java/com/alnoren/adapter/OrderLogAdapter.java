/*
 * Binds a list of order records to reusable list rows, showing each order's movie, cinema, amount,
 * session time, seats, ticket count and order number. Every row's share button uses the one click
 * listener given at construction, and each button carries its row position as its tag.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.OrderLog;
import com.alnoren.util.CommonUtil;

public class OrderLogAdapter extends AbsListAdapter<OrderLog> {
	
	/**
	 * One listener serves every row, so its handler has to read the clicked button's tag to know
	 * which order was tapped.
	 */
	private View.OnClickListener mListener;
	
	/**
	 * The context is kept so getView can inflate row layouts.
	 */
	public OrderLogAdapter(Context context,View.OnClickListener listener) {
		mContext = context;
		mListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// With no row to reuse, a new one is inflated and its child views are looked up once and
		// cached in a holder kept as the view's tag. Reused rows just read that holder back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.list_orderlog_item,
					null);
			viewHolder.movieNameTxt = (TextView) convertView.findViewById(R.id.txt_movieName);
			viewHolder.shareBtn = (Button) convertView.findViewById(R.id.btn_share);
			viewHolder.cinemaNameTxt = (TextView) convertView.findViewById(R.id.txt_cinemaName);
			viewHolder.amountTxt = (TextView) convertView.findViewById(R.id.txt_amount);
			viewHolder.creteTimeTxt = (TextView) convertView.findViewById(R.id.txt_creteTime);
			viewHolder.seatInfoTxt = (TextView) convertView.findViewById(R.id.txt_seatInfo);
			viewHolder.qtyTxt = (TextView) convertView.findViewById(R.id.txt_qty);
			viewHolder.orderIdTxt = (TextView) convertView.findViewById(R.id.txt_orderId);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrderLog item = mDataList.get(position);
		if (item != null) {
			viewHolder.movieNameTxt.setText(item.getMovieName());
			// Keeping the button unfocusable lets taps on the rest of the row still reach the
			// list's own item click handling.
			viewHolder.shareBtn.setFocusable(false);
			viewHolder.shareBtn.setFocusableInTouchMode(false);
			// This is set again on every bind because recycled rows move to new positions, and a
			// stale tag would point the listener at the wrong order.
			viewHolder.shareBtn.setTag(position);
			viewHolder.shareBtn.setOnClickListener(mListener);
			viewHolder.cinemaNameTxt.setText(item.getCinemaName());
			viewHolder.amountTxt.setText("金额："+ item.getAmount()+"元");
			viewHolder.creteTimeTxt.setText("放映时间："+ CommonUtil.timestampToString(item.getMovieSessionTime(), "yyyy-MM-dd HH:mm"));
			// Line breaks and spaces are removed, so "Row 5 Seat 6\r\n" is shown as "Row5Seat6".
			String seatInfo = item.getSeatInfo().replace("\r\n", "").replace(" ", "");
			viewHolder.seatInfoTxt.setText(seatInfo);
			viewHolder.qtyTxt.setText("购票："+ item.getQty() +"张");
			viewHolder.orderIdTxt.setText("订票号："+ item.getVistaOrderId());
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so reused rows skip repeated findViewById lookups.
	 */
	public class ViewHolder {
		public Button shareBtn;
		public TextView movieNameTxt;
		public TextView cinemaNameTxt;
		public TextView amountTxt;
		public TextView creteTimeTxt;
		public TextView seatInfoTxt;
		public TextView qtyTxt;
		public TextView orderIdTxt;
	}
}
