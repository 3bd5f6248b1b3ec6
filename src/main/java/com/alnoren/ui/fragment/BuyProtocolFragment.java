/*
 * Shows a static notice page whose one wired control, the left title button, pops the back stack.
 */
package com.alnoren.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alnoren.R;
import com.alnoren.ui.BaseFragment;

/**
 * 购票须知
 */
public class BuyProtocolFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_buy_protocol);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);
		container.findViewById(R.id.btn_left).setOnClickListener(this);
	}

	/**
	 * Any click pops, since the listener is set only on that button.
	 */
	@Override
	public void onClick(View v) {
		getFragmentActivity().getSupportFragmentManager().popBackStack();
	}
}
