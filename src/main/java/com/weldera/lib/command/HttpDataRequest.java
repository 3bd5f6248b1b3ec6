/*
 * Mutable description of an HTTP call: URL, a method that defaults to GET, and form parameters.
 */
package com.weldera.lib.command;

import com.weldera.lib.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpDataRequest {
	private String url;
	private String method = Constants.REQUEST_METHOD_GET;
	/**
	 * Insertion order is kept, so parameters are encoded in addParam order; re-adding a key
	 * replaces its value without moving it.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();
	private HttpTag tag;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public Map<String, String> getParams() {
		return params;
	}

	public HttpTag getTag() {
		return tag;
	}

	public void setTag(HttpTag tag) {
		this.tag = tag;
	}
}
