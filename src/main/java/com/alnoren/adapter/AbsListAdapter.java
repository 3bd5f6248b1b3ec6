/*
 * Base adapter over a list of items, deriving count and items from that list and using each
 * position as its id.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class AbsListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected ListView mListView;
	protected List<T> mDataList;

	/**
	 * Keeps the caller's list itself, so later changes to it show up.
	 */
	public void addDataList(List<T> dataList) {
		mDataList = dataList;
	}

	/**
	 * Appends to the current list, so addDataList must have supplied one first.
	 */
	public void addMoreDataList(List<T> dataList) {
		mDataList.addAll(dataList);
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
