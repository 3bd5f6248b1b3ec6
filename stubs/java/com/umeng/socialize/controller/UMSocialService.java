// Stand-in for the Umeng share SDK (not available here): keeps the share content; a share calls the listener's onStart and then onComplete.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {
	private final SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent;

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void directShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
		postShare(context, media, listener);
	}

	public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(media, 200, new SocializeEntity());
	}
}
