/*
 * Binds each Cinema in the inherited list to a row showing its name and address, keeping the row's
 * two text views in a holder stored as the view's tag so lookups happen once per inflated row.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.Cinema;

public class AboutAdapter extends AbsListAdapter<Cinema> {

	public AboutAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated; a recycled row already carries its holder.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_about_item, null);
			holder = new ViewHolder();
			holder.titleTxt = (TextView) convertView.findViewById(R.id.tv_title);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Cinema item = mDataList.get(position);
		holder.titleTxt.setText(item.getCinemaName());
		holder.addressTxt.setText(item.getAddress());
		return convertView;
	}

	class ViewHolder {
		TextView titleTxt;
		TextView addressTxt;
	}
}
