// Stand-in for the Umeng share SDK (not available here): the follow accounts and SSO handlers are accepted and not used.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public void addFollow(SHARE_MEDIA media, String uid) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}
}
