/*
 * Mutable holder for an image fetch: URL, a caller-defined tag and a gzip flag; unset fields stay
 * null or false.
 */
package com.weldera.lib.command;

public class GetImageRequest {
	private String url;
	private Object tag;
	private boolean gzip;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public boolean isGzip() {
		return gzip;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}
}
