/*
 * Title-less dialog that back presses and outside touches cannot cancel; showDlg sets the message
 * before showing, and closeDlg dismisses only when shown, so extra calls do nothing.
 */
package com.alnoren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.alnoren.R;

public class LoadingDialog extends Dialog {

	private TextView mMsgTxt;

	public LoadingDialog(Context context) {
		super(context);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_loading_layout);
		setCancelable(false);
		mMsgTxt = (TextView) findViewById(R.id.txt_loading_msg);
	}

	public void showDlg(String msg) {
		mMsgTxt.setText(msg);
		show();
	}

	public void closeDlg() {
		if (isShowing()) {
			dismiss();
		}
	}
}
