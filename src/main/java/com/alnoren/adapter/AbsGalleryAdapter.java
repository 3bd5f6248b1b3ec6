package com.alnoren.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.List;

public abstract class AbsGalleryAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected Gallery mGallery;
	protected List<T> mDataList;

	public void addDataList(List<T> dataList) {
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
