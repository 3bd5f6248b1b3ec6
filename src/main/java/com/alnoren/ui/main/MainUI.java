/*
 * Hosts the bottom tab bar and swaps the main fragment when the checked tab changes, choosing the
 * personal or the login screen by whether a profile is stored. The last created instance is kept
 * in a static field so other code can switch tabs.
 */
package com.alnoren.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.RadioGroup;

import com.alnoren.R;
import com.alnoren.db.UserDBHelper;
import com.alnoren.ui.BaseUI;
import com.alnoren.ui.fragment.ActiveFragment;
import com.alnoren.ui.fragment.AllFilmFragment;
import com.alnoren.ui.fragment.LoginFragment;
import com.alnoren.ui.fragment.PersonalFragment;
import com.alnoren.ui.fragment.SettingsFragment;

public class MainUI extends BaseUI implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Set in onCreate and never cleared here, so it refers to the most recently created activity.
	 */
	private static MainUI mInstance;
	private RadioGroup mTabGroup;

	public static MainUI getInstance() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mInstance = this;
		mTabGroup = (RadioGroup) findViewById(R.id.main_navigation_bar);
		mTabGroup.setOnCheckedChangeListener(this);
		// Checking the film tab fires the listener, which loads the film list, provided that tab
		// was not already checked.
		mTabGroup.check(R.id.tab_film_info);
	}

	public void setCurrentTab(int index) {
		// The index counts the group's child views in layout order.
		mTabGroup.check(mTabGroup.getChildAt(index).getId());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clears the whole back stack first, so each tab starts from its root fragment.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (checkedId == R.id.tab_film_info) {
			init(new AllFilmFragment());
		} else if (checkedId == R.id.tab_activity) {
			init(new ActiveFragment());
		} else if (checkedId == R.id.tab_personal) {
			if (UserDBHelper.getInstance().getUserInfo() != null) {
				init(new PersonalFragment());
			} else {
				init(new LoginFragment());
			}
		} else if (checkedId == R.id.tab_settings) {
			init(new SettingsFragment());
		}
	}
}
