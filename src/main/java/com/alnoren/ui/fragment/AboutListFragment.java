/*
 * Shows a list of stored cinemas and opens a detail fragment for the one tapped. init finds the
 * back button and the pull-refresh list, adds a header view inflated from layout_empty, attaches
 * the adapter and then loads the data. Because the header sits at list position 0, click positions
 * are shifted by one against mData.
 */
package com.alnoren.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.alnoren.R;
import com.alnoren.adapter.AboutAdapter;
import com.alnoren.model.Cinema;
import com.alnoren.model.CinemaList;
import com.alnoren.ui.BaseFragment;
import com.alnoren.util.InfoConfigUtil;
import com.alnoren.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AboutListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private PullRefreshListView mListView;
	private AboutAdapter mAboutAdapter;
	/**
	 * Assigned only when the stored cinema list and its data array are both non-null.
	 */
	private List<Cinema> mData;
	private Button mBackBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_about_list);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);
		mBackBtn = (Button) container.findViewById(R.id.btn_left);
		mBackBtn.setOnClickListener(this);
		mListView = (PullRefreshListView) container
				.findViewById(R.id.lv_pull_refresh);
		mAboutAdapter = new AboutAdapter(getFragmentActivity());
		View emptyView = View.inflate(getFragmentActivity(),
				R.layout.layout_empty, null);
		// Added before setAdapter, so the header takes position 0 and the cinema rows follow it.
		mListView.addHeaderView(emptyView);
		mListView.setAdapter(mAboutAdapter);
		mListView.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		// If nothing is read, or it holds no data array, loading is skipped and mData stays null.
		CinemaList cinemaList = InfoConfigUtil.ReadCinemaList();
		if (cinemaList != null && cinemaList.getData() != null) {
			Cinema[] results = cinemaList.getData();
			mData = new ArrayList<Cinema>();
			for (int i = 0; i < results.length; i++) {
				mData.add(results[i]);
			}
			mAboutAdapter.addDataList(mData);
			mAboutAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isInit()) {
			setInit(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (mBackBtn == v) {
			// Returns to the fragment shown before this one.
			getFragmentActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position 0 is the header, so positions 1 to size map to index position - 1; for example,
		// position 3 gives mData.get(2).
		if (position > 0 && position <= mData.size()) { 
			Cinema item = mData.get(position - 1);
			if(item != null){ 
				AboutDetailFragment detailFragment = new AboutDetailFragment();
				Bundle data = new Bundle();
				// The detail fragment receives the cinema's Vista id under "id" and its name under
				// "title".
				data.putString("id", item.getVistaId());
				data.putString("title", item.getCinemaName()); 
				detailFragment.setArguments(data);
				getFragmentActivity().Jump(detailFragment);
			} 
		}
	}

}
