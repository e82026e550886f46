/*
 * Minimal JSON-RPC over HTTP. call wraps the method and params in a request object with an
 * increasing id, sends it through post and parses the reply. post and readAll are also used
 * directly for raw uploads. call reports every failure as null; post returns null for a non-200
 * reply and throws IOException for network errors.
 */
package com.zalredex.android.platform.network.socket.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-RPC 클라이언트. HTTP POST 로 {"method", "params", "id"} 를 보내고 답 객체를 돌려준다.
 */
public class BzJSONClient {
	/**
	 * Shared by all calls and never reset, so the first request has id 1.
	 */
	private static int mRequestId = 0;

	/**
	 * @return 서버의 답 객체 (결과는 "result"), 실패하면 null
	 */
	public static JSONObject call(String url, String method, HashMap<String, Object> params) {
		try {
			JSONObject jsonParams = new JSONObject();
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					// Null values become JSONObject.NULL so the key is still sent, with a JSON
					// null value, rather than dropped by put.
					jsonParams.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
				}
			}
			JSONObject request = new JSONObject();
			request.put("method", method);
			request.put("params", jsonParams);
			request.put("id", ++mRequestId);

			// Waits up to 10 seconds for the reply; a reply that is not a JSON object ends as null
			// through JSONException.
			byte[] reply = post(url, "application/json; charset=utf-8", request.toString().getBytes("UTF-8"), 10000);
			return reply == null ? null : new JSONObject(new String(reply, "UTF-8"));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * body 를 url 로 POST 한다.
	 * @return 답의 바이트, 답이 200 이 아니면 null
	 */
	public static byte[] post(String url, String contentType, byte[] body, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			// A fixed length lets the body stream with a Content-Length header instead of being
			// buffered first.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} finally {
			// disconnect runs on every path, including a non-200 reply and exceptions.
			conn.disconnect();
		}
	}

	/** 스트림을 끝까지 읽고 닫는다 */
	public static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		// The stream is closed here, so callers pass ownership of it to readAll.
		is.close();
		return out.toByteArray();
	}
}
