/*
 * Binds MovieSession items into rows of a second layout, showing start time, hall name, language,
 * version and price. getView inflates a row only when no view is recycled, keeping a ViewHolder as
 * the view tag for later binds. It matches the other session adapter except that a zero price
 * shows a fixed "sold at the cinema" label instead of a number.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.MovieSession;
import com.alnoren.util.CommonUtil;

public class MovieSessionChildAdapter extends AbsListAdapter<MovieSession> {
		
	public MovieSessionChildAdapter(Context context) {
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,R.layout.list_moviesession_item2,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_dtmDate = (TextView) convertView.findViewById(R.id.tv_dtmDate);
			viewHolder.tv_screenName = (TextView) convertView.findViewById(R.id.tv_screenName);
			viewHolder.tv_language = (TextView) convertView.findViewById(R.id.tv_language);
			viewHolder.tv_version = (TextView) convertView.findViewById(R.id.tv_version);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MovieSession item = mDataList.get(position);
		if (item != null) {
			String dtmDate =  CommonUtil.timestampToString(item.getDtmDate(), "HH:mm");
			viewHolder.tv_dtmDate.setText(dtmDate);
			viewHolder.tv_screenName.setText(item.getScreenName());
			viewHolder.tv_language.setText(item.getLanguage());
			viewHolder.tv_version.setText(item.getVersion());
			// Zero price is treated as not sold here, so the label replaces the amount rather than
			// showing "0.00".
			if (item.getPriceInCents() == 0){
				viewHolder.tv_price.setText("影城售票");
			}
			else {
				// Cents are dropped by integer division and ".00" appended: 3890 shows "38.00".
				viewHolder.tv_price.setText(item.getPriceInCents()/100+".00");
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_dtmDate;//开场日期
		public TextView tv_screenName;//放映厅
		public TextView tv_language;//语言
		public TextView tv_version;// 版本，2D, 3D ,3D DMX
		public TextView tv_price;// 价格
	}
}
