/*
 * Shows the signed-in member's name, card number, balance and points from the stored profile, and
 * opens order or payment history from its two buttons. It expects a saved profile, which MainUI
 * checks before choosing this screen.
 */
package com.alnoren.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.db.UserDBHelper;
import com.alnoren.model.UserInfo;
import com.alnoren.ui.BaseFragment;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {
	private View mOrderLogBtn, mPayLogBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_personal);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);
		mOrderLogBtn = container.findViewById(R.id.btn_orderlog);
		mPayLogBtn = container.findViewById(R.id.btn_paylog);
		mOrderLogBtn.setOnClickListener(this);
		mPayLogBtn.setOnClickListener(this);
		// Read once at init, so a later save shows only when the view is rebuilt.
		UserInfo info = UserDBHelper.getInstance().getUserInfo();
		((TextView) container.findViewById(R.id.tv_loginName)).setText(info.getName());
		((TextView) container.findViewById(R.id.tv_cardNumber)).setText(info.getCardNo());
		((TextView) container.findViewById(R.id.txt_balance)).setText(info.getBalances() + "元");
		((TextView) container.findViewById(R.id.txt_integral)).setText(info.getIntegration() + "分");
	}

	@Override
	public void onClick(View v) {
		// Any other view falls through with no action.
		if (mOrderLogBtn == v) {
			getFragmentActivity().Jump(new OrderLogListFragment());
		} else if (mPayLogBtn == v) {
			getFragmentActivity().Jump(new PayLogListFragment());
		}
	}
}
