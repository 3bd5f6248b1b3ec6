// Stand-in for the UnionPay plug-in's payment request (not available here): how the plug-in was asked to pay.
package com.unionpay.uppay.model;

public final class PayRequest {
	public final PluginInfo pluginInfo = new PluginInfo();
	public String tencentWid, tencentUid;

	public static final class PluginInfo {
		public int reqId;
	}
}
