/*
 * Callback for an HTTP request's outcome: the response text, an HttpEngine code with a message, or
 * a cancellation, each with its HttpTag.
 */
package com.weldera.lib.command;

import com.weldera.lib.http.HttpEngine;

public interface HttpDataResponse {

	/**
	 * 收到网络数据回调
	 * 
	 * @param result
	 */
	public abstract void onHttpRecvOK(HttpTag tag, String result);

	/**
	 * 收到异常回调
	 * 
	 * @param code
	 */
	public abstract void onHttpRecvError(HttpTag tag,HttpEngine.HttpCode code, String msg);
	
	/**
	 * 请求被删除
	 */
	public abstract void onHttpRecvCancelled(HttpTag tag);
}
