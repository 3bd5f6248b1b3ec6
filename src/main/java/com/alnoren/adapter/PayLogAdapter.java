/*
 * Binds recharge records to reusable list rows showing when each recharge happened, its amount,
 * the member card number and the order number. A row is inflated only when none is offered for
 * reuse, and its child views are cached in a holder kept as the view's tag.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.PayLog;
import com.alnoren.util.CommonUtil;

public class PayLogAdapter extends AbsListAdapter<PayLog> {
		
	/**
	 * The context is kept so getView can inflate row layouts.
	 */
	public PayLogAdapter(Context context) {
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.list_paylog_item, null);
			viewHolder.timeTxt = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.moneyTxt = (TextView) convertView.findViewById(R.id.txt_money);
			viewHolder.cardNoTxt = (TextView) convertView.findViewById(R.id.txt_card_no);
			viewHolder.orderNoTxt = (TextView) convertView.findViewById(R.id.txt_order_no);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PayLog item = mDataList.get(position);

		if (item != null) {
			
			// The same timestamp is formatted twice, once as a date and once as a time, and the
			// two parts are joined with two spaces.
			viewHolder.timeTxt.setText("充值时间："+ CommonUtil.timestampToString(item.getAddTime(), "yyyy-MM-dd") + "  " +	CommonUtil.timestampToString(item.getAddTime(), "HH:mm:ss"));
			// The stored total is divided by 100 using integer division, so a total of 2550 shows
			// as 25 and the remainder is dropped.
			viewHolder.moneyTxt.setText("充值金额："+ Integer.valueOf(item.getTotalMoney())/100 + "元");
			viewHolder.cardNoTxt.setText("充值卡号："+item.getMemberCardNo());
			viewHolder.orderNoTxt.setText("充值单号："+ item.getOrderNo());
		}
		return convertView;
	}

	/**
	 * Caches the four text views so reused rows skip repeated lookups.
	 */
	public class ViewHolder {
		public TextView timeTxt;
		public TextView moneyTxt;
		public TextView cardNoTxt;
		public TextView orderNoTxt;
	}
}
