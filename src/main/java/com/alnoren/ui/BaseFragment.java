/*
 * Base fragment that inflates its layout once, keeps that view for reuse, and gives subclasses
 * empty callbacks for HTTP and image responses. Subclasses must call setLayoutId before the view
 * is created and override init to wire up views; onCreateView calls init only on first inflation.
 * On later view creation it re-registers itself with the hosting BaseUI, so BaseUI's back-key
 * handling reaches it. The image cache is cleared both on create and on destroy.
 */
package com.alnoren.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldera.lib.command.GetImageResponse;
import com.weldera.lib.command.HttpDataResponse;
import com.weldera.lib.command.HttpTag;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.task.TaskManager;

public class BaseFragment extends Fragment implements HttpDataResponse, GetImageResponse {
	private BaseUI mActivity;
	private boolean isInit;
	private ViewGroup mContainer;
	private int layoutId;

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	public Bundle getReturnValues() {
		return mActivity.getReturnValues();
	}

	public ViewGroup getContainer() {
		return mContainer;
	}

	public void setLayoutId(int id) {
		this.layoutId = id;
	}

	public BaseUI getFragmentActivity() {
		return mActivity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a BaseUI.
		mActivity = (BaseUI) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true;
		TaskManager.clearImageCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContainer == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			mContainer = (ViewGroup) inflater.inflate(layoutId, container, false);
			init(mContainer);
		} else {
			mActivity.setFragment(this);
		}

		return mContainer;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		mActivity = null;
		mContainer = null;
		TaskManager.clearImageCache();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) getView()).removeView(mContainer);
	}
	
	/**
	 * Return true to consume the back key; BaseUI then stops any further handling.
	 */
	public boolean keyEvent_Back() {
		return false;
	}
	
	public void init(ViewGroup container) {
	}
	

	@Override
	public void onImageRecvOK(ImageType imageType, Object tag, Bitmap bm, String path) {
	}

	@Override
	public void onImageRecvError(ImageType imageType, Object tag, int retCode) {
	}

	@Override
	public void onHttpRecvOK(HttpTag tag, String json) {
	}

	@Override
	public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
	}

	@Override
	public void onHttpRecvCancelled(HttpTag tag) {
	}

}
