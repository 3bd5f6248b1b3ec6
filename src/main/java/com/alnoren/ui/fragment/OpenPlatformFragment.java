/*
 * Sets up sharing for the fragments that extend this class. onCreate registers the app with the
 * WeChat SDK and passes the launching intent to it, with this class as the event handler. It also
 * configures a Umeng social service with follow accounts and SSO handlers for Sina, QZone and
 * Tencent Weibo. doSendToWX and doSendToWXFriend send a web-page link to WeChat, and onResp turns
 * WeChat's result code into a toast. Subclasses must not use mWXapi or mController before onCreate
 * has run.
 */
package com.alnoren.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alnoren.AlnorenApplication;
import com.alnoren.R;
import com.alnoren.ui.BaseFragment;
import com.alnoren.view.TipsToast;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

public class OpenPlatformFragment extends BaseFragment implements IWXAPIEventHandler{
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	protected IWXAPI mWXapi;
	
	
	
	
	/**
	 * 前台界面控制器
	 */
	protected UMSocialService mController = null;
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWXapi = WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, true);
		mWXapi.registerApp(WX_APP_ID);
		// handleIntent hands any WeChat request or response carried by the activity's intent to
		// onReq or onResp.
		mWXapi.handleIntent(getActivity().getIntent(), this);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		mController.getConfig().addFollow(SHARE_MEDIA.SINA, "YOUR_SINA_WEIBO_UID");
		mController.getConfig().addFollow(SHARE_MEDIA.TENCENT, "YOUR_TENCENT_WEIBO_UID");
		//新浪sso授权,没有使用回调
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
        //QQ空间sso授权,没有使用回调
        mController.getConfig().setSsoHandler(new QZoneSsoHandler(getActivity()));
        //qq微博sso授权,不使用回调
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
	}
	
	
	/**
	 * Sends a web-page link with the given title and description; no scene is set, so the SDK's
	 * default scene applies. Without the WeChat app installed, only an error toast is shown.
	 */
	public void doSendToWX(String title,String desc){
		if (mWXapi.isWXAppInstalled()){
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.moviehall.example";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = desc;
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			mWXapi.sendReq(req);
		}
		else{
			TipsToast.getInstance().showTipsError("对不起，未安装微信客户端");
		}
	}
	
	
	/**
	 * Like doSendToWX, but it posts to the WeChat timeline scene and attaches the launcher icon as
	 * a thumbnail; desc fills both the title and the description.
	 */
	public void doSendToWXFriend(String title,String desc){
		if (mWXapi.isWXAppInstalled()){
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.moviehall.example";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = desc;
			msg.description = desc;
			msg.setThumbImage(BitmapFactory.decodeResource(AlnorenApplication.getAlnorenInstance().getResources(),R.drawable.ic_launcher));
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			mWXapi.sendReq(req);
		}
		else{
			TipsToast.getInstance().showTipsError("对不起，未安装微信客户端");
		}
	}

	/**
	 * Builds the request transaction id from the type followed by the current time in
	 * milliseconds, so each request gets a distinct id; a null type gives the timestamp alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Maps the result code to a toast: success, user cancel and auth denied each have their
		// own string, and any other code shows the unknown-error string.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			TipsToast.getInstance().showTipsSuccess(getString(R.string.errcode_success));
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			TipsToast.getInstance().showTipsError(getString(R.string.errcode_cancel));
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			TipsToast.getInstance().showTipsError(getString(R.string.errcode_deny));
			break;
		default:
			TipsToast.getInstance().showTipsError(getString(R.string.errcode_unknown));
			break;
		}
	}
}
