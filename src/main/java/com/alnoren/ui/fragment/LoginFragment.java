/*
 * Logs a user in from an account field and a password field, and opens a registration web page
 * from a second button. A login tap checks both fields are non-empty, hides the keyboard, posts a
 * loading-dialog message and starts an HTTP request with this fragment as its callback. Only
 * responses tagged 103 are handled: parsed user data is stored in the local user database and the
 * activity switches to PersonalFragment, while missing data or an error shows a failure toast.
 * Every dialog, toast and fragment change is posted through mHandler rather than done in the HTTP
 * callbacks.
 */
package com.alnoren.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weldera.lib.Constants;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.task.TaskManager;
import com.alnoren.AlnorenApplication;
import com.alnoren.R;
import com.alnoren.api.JsonParse;
import com.alnoren.api.Alnoren;
import com.alnoren.db.UserDBHelper;
import com.alnoren.model.UserInfoResult;
import com.alnoren.ui.BaseFragment;
import com.alnoren.view.LoadingDialog;
import com.alnoren.view.TipsToast;

public class LoginFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * These codes share mHandler's message space with Constants.DLG_SHOW and DLG_DISMISS, so their
	 * values must not equal those constants.
	 */
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAILED = 2;
	private ViewGroup mLoginBtn, mRegisterBtn;
	private EditText mUserNameEdit, mPwdEdit;
	private LoadingDialog mLoadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(R.layout.activity_login);
	}

	@Override
	public void init(ViewGroup container) {
		super.init(container);
		mUserNameEdit = (EditText) container.findViewById(R.id.et_username);
		mPwdEdit = (EditText) container.findViewById(R.id.et_pwd);
		mLoginBtn = (ViewGroup) container.findViewById(R.id.btn_login);
		mLoginBtn.setOnClickListener(this);
		mRegisterBtn = (ViewGroup) container.findViewById(R.id.btn_register);
		mRegisterBtn.setOnClickListener(this);
		// One dialog per init, reused by every DLG_SHOW and DLG_DISMISS message.
		mLoadingDialog = new LoadingDialog(getFragmentActivity());
	}

	@Override
	public void onClick(View v) {
		// Matched by reference against the stored views.
		if (mLoginBtn == v)
			login();
		else if (mRegisterBtn == v) {
			startRegisterActivity();
		}

	}

	private void login() {
		// Both inputs are trimmed, so a field holding only spaces counts as empty and no request
		// is sent.
		String userName = mUserNameEdit.getText().toString().trim();
		String pwd = mPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			TipsToast.getInstance().showTipsWarning("请输入帐号");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			TipsToast.getInstance().showTipsWarning("请输入密码");
			return;
		}
		// getCurrentFocus is null when no view has focus, so the keyboard is only hidden when
		// something holds it.
		if (getFragmentActivity().getCurrentFocus() != null) {
			AlnorenApplication.getInstance().hideSoftInputFromWindow(
					getFragmentActivity().getCurrentFocus()
							.getWindowToken());
		}
		// show loading dialog
		mHandler.sendEmptyMessage(Constants.DLG_SHOW);
		// The dialog stays up until onHttpRecvOK or onHttpRecvError posts LOGIN_SUCCESS or
		// LOGIN_FAILED.
		TaskManager.startHttpDataRequset(Alnoren.checkUserPwd(userName, pwd),
				this);
	}

	private void startRegisterActivity() {
		Intent intent = new Intent();
		// A VIEW intent lets whichever app handles the URI, usually a browser, show the
		// registration page.
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri
				.parse("http://www.moviehall.example/Usercenter/RegisterSetp1"));
		startActivity(intent);

	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
		if (tag.getReqTag() == 103) {
			UserInfoResult result = JsonParse.parseUserInfoResult(json);
			// A null parse result or null data counts as failure; user info is saved before the
			// success message is posted.
			if (result != null && result.getData() != null) {
				UserDBHelper.getInstance().saveUserInfo(result.getData());
				mHandler.sendEmptyMessage(LOGIN_SUCCESS);
			} else {
				mHandler.sendEmptyMessage(LOGIN_FAILED);
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		if (tag.getReqTag() == 103) {
			mHandler.sendEmptyMessage(LOGIN_FAILED);
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment, so the
	 * views below are touched on that thread whatever thread runs the HTTP callbacks.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.DLG_SHOW:
				if (null != mLoadingDialog) {
					mLoadingDialog.showDlg("正在登录\n请稍候");
				}
				break;
			case Constants.DLG_DISMISS:
				if (null != mLoadingDialog) {
					mLoadingDialog.closeDlg();
				}
				break;
			case LOGIN_SUCCESS:
				// Dismissal is queued as a separate message, so it runs after the toast and
				// fragment switch in this case.
				mHandler.sendEmptyMessage(Constants.DLG_DISMISS);
				TipsToast.getInstance().showTipsSuccess("登录成功");
				getFragmentActivity().init(new PersonalFragment());
				break;
			case LOGIN_FAILED:
				mHandler.sendEmptyMessage(Constants.DLG_DISMISS);
				TipsToast.getInstance().showTipsError("登录失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isInit()) {
			setInit(false);
		}
	}
}
