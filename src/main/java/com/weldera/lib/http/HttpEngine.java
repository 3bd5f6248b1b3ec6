/*
 * Performs one HTTP request through HttpURLConnection and classifies the outcome as an HttpCode.
 * execute encodes the request's parameters, passes them to read, and stores either the UTF-8
 * decoded body or the exception text in mResult, so getResult must be read on the same instance
 * before the next execute overwrites it.
 */
package com.weldera.lib.http;

import com.weldera.lib.Constants;
import com.weldera.lib.command.HttpDataRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpEngine {

	public enum HttpCode {
		OK,
		ERROR_NO_CONNECT,
		ERROR_NET_TIMEOUT,
		ERROR_NET_ACCESS
	}

	private String mResult;

	public HttpCode execute(HttpDataRequest request) {
		try {
			StringBuilder params = new StringBuilder();
			for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
				if (params.length() > 0) {
					params.append('&');
				}
				// URLEncoder turns a space into '+': parameters a = "x y" and b = "1" become
				// a=x+y&b=1.
				params.append(URLEncoder.encode(entry.getKey(), Constants.UTF8)).append('=')
						.append(URLEncoder.encode(entry.getValue(), Constants.UTF8));
			}
			mResult = new String(read(request.getUrl(), request.getMethod(), params.toString(), false), Constants.UTF8);
			return HttpCode.OK;
		} catch (ConnectException | UnknownHostException | NoRouteToHostException e) {
			mResult = e.toString();
			return HttpCode.ERROR_NO_CONNECT;
		} catch (SocketTimeoutException e) {
			mResult = e.toString();
			return HttpCode.ERROR_NET_TIMEOUT;
		} catch (IOException e) {
			mResult = e.toString();
			return HttpCode.ERROR_NET_ACCESS;
		}
	}

	public String getResult() {
		return mResult;
	}

	public static byte[] read(String url, String method, String params, boolean gzip) throws IOException {
		boolean post = Constants.REQUEST_METHOD_POST.equals(method);
		// For any method but POST, params go in the query string, joined with '&' if the URL
		// already has '?', else with '?'; an empty string adds nothing.
		if (!post && params.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + params;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + Constants.UTF8);
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes(Constants.UTF8));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Every status except 200, even other 2xx codes, turns into an IOException naming
				// the code.
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			if (gzip) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[Constants.READ_BUFFER];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
