// Stand-in for the WeChat SDK (not available here).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
