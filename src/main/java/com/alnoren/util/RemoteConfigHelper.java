/*
 * Eagerly created singleton; initRemoteConfig has an empty body, so calling it changes nothing.
 */
package com.alnoren.util;

public class RemoteConfigHelper {

	private static RemoteConfigHelper instance = new RemoteConfigHelper();

	public static RemoteConfigHelper getInstance() {
		return instance;
	}

	public void initRemoteConfig() {
		// 服务器地址由 Alnoren.getBaseUrl() 在每次请求时读取，这里没有需要预先拉取的配置
	}
}
