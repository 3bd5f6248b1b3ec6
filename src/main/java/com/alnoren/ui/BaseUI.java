/*
 * Single-container activity that swaps BaseFragment instances into R.id.base_fragment and routes
 * the back key to the current one first. Jump records each swap on the back stack, while init does
 * not. When the back stack is empty, a first back press shows a toast and a second one within two
 * seconds finishes the activity.
 */
package com.alnoren.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.weldera.lib.task.TaskManager;
import com.alnoren.R;

public class BaseUI extends FragmentActivity {
	private Bundle returnValues;
	private BaseFragment mFragment;
	private int milliSeconds = 2000;
	private long keyCodeBackLastDownTime = Integer.MIN_VALUE;
	private Toast keyCodeBackToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_fragment);
		returnValues = new Bundle();

		TaskManager.clearImageCache();
	}

	public Bundle getReturnValues() {
		return returnValues;
	}

	public void Jump(Fragment f) {
		Jump(f, true);
	}

	public void init(Fragment f) {
		Jump(f, false);
	}

	public void setFragment(BaseFragment mFragment) {
		this.mFragment = mFragment;
	}

	public void Jump(Fragment f, boolean isBack) {
		// The cast throws ClassCastException unless f is a BaseFragment; onKeyDown relies on
		// mFragment being set here.
		mFragment = (BaseFragment) f;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.base_fragment, f);
		if (isBack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mFragment.keyEvent_Back()) {
				return result;
			}

			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				// Only the first down event counts, so holding the key adds no presses. Example: a
				// press at t=0 shows the toast; a press at t=1500 is within 2000 ms and finishes;
				// a press at t=2500 instead shows the toast again and restarts the window.
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					// 连续二次自动退出程序
					if (keyCodeBackToast == null) {
						keyCodeBackToast = Toast.makeText(this, getString(R.string.keycode_back_alert_message),
								Toast.LENGTH_SHORT);
						keyCodeBackToast.show();
					} else if (milliSeconds < System.currentTimeMillis() - keyCodeBackLastDownTime) {
						keyCodeBackToast.show();
					} else {
						keyCodeBackToast.cancel();
						keyCodeBackToast = null;
						finish();
					}
					keyCodeBackLastDownTime = System.currentTimeMillis();
				}
				return result;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		returnValues.clear();
		mFragment = null;
		TaskManager.clearImageCache();
	}
}
