/*
 * Opens HTTP connections with fixed timeouts and turns every status other than 200 into an
 * IOException; post sends a form and returns the body text, while readStream hands the body stream
 * to its caller.
 */
package com.cysazo.kword.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP for the service calls and downloads.
 */
public class NetUtils {
	/**
	 * Milliseconds, applied to connecting and to reading, so each may wait up to 10 seconds.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Opens a GET on url and returns its body stream; the caller reads and closes it.
	 */
	public static InputStream readStream(Context context, String url) throws IOException {
		HttpURLConnection conn = open(url);
		return body(conn);
	}

	/**
	 * POSTs params form-encoded in UTF-8 and returns the answer's body as text.
	 */
	public static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Keys and values are URL-encoded in UTF-8, with spaces written as '+'; a null value
			// is sent as the text "null". Entries follow the map's iteration order.
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		// The output flag, the method and the header must all be set before getOutputStream, which
		// connects.
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		// The whole form is written and the stream closed before body() asks for the status.
		out.close();
		return FileUtils.readInputStreamToString(body(conn));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static InputStream body(HttpURLConnection conn) throws IOException {
		// Any other status, even another 2xx, throws; the message names the status and the URL.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " from " + conn.getURL());
		}
		return conn.getInputStream();
	}
}
