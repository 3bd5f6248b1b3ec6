/*
 * Binds share options to reusable list rows, each showing a title, an icon taken from a resource
 * id and a checkbox that reflects the option's state. Child views of new rows are looked up once
 * and cached in a holder stored as the view's tag.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.ShareItem;

public class ShareAdapter extends AbsListAdapter<ShareItem> {
	
	public ShareAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,R.layout.list_share_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.iv_s_icon = (ImageView) convertView.findViewById(R.id.iv_s_icon);
			viewHolder.cb_icon = (CheckBox) convertView.findViewById(R.id.cb_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShareItem shareItem = mDataList.get(position);
		if (shareItem != null) {
			viewHolder.tv_title.setText(shareItem.getName());
			// The item's id is passed straight to setImageResource, so it must name a drawable
			// resource.
			viewHolder.iv_s_icon.setImageResource(shareItem.getRsId());
			// The checkbox is unfocusable so row clicks reach the list rather than the checkbox.
			// Its checked state is set on every bind, so any state other than 1 clears a check
			// left over from a recycled row.
			viewHolder.cb_icon.setFocusable(false);
			viewHolder.cb_icon.setFocusableInTouchMode(false);
			// 状态为 1 时选中
			viewHolder.cb_icon.setChecked(Integer.valueOf(shareItem.getState()) == 1);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_title;
		public ImageView iv_s_icon;
		public CheckBox cb_icon;
	}

}
