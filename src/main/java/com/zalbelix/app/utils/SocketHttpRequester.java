/*
 * Sends a multipart/form-data POST through HttpURLConnection, writing the body straight to the
 * connection rather than building it in memory. Text params with non-null values go first as
 * text/plain parts. Each non-null FormFile follows under its own field name, file name and content
 * type. A closing boundary ends the body. The call blocks until the status code arrives and throws
 * on I/O failure.
 */
package com.zalbelix.app.utils;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking multipart/form-data POST of text fields and files; call it off the main thread.
 */
public class SocketHttpRequester {
	private static final String LINE_END = "\r\n";

	/**
	 * @return true when the server answers HTTP 200
	 */
	public static boolean post(String path, Map<String, String> params, FormFile[] files) throws Exception {
		// A new random boundary per call; the same string goes into the Content-Type header and
		// into every part delimiter.
		String boundary = "----" + UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// Waits up to 15 seconds to connect and 30 seconds for each read before throwing.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					out.write(("--" + boundary + LINE_END).getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END).getBytes("UTF-8"));
					out.write((entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (FormFile formFile : files) {
					if (formFile == null) {
						continue;
					}
					out.write(("--" + boundary + LINE_END).getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + formFile.getParameterName()
							+ "\"; filename=\"" + formFile.getFileName() + "\"" + LINE_END
							+ "Content-Type: " + formFile.getContentType() + LINE_END + LINE_END).getBytes("UTF-8"));
					InputStream in = new FileInputStream(formFile.getFile());
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			// Closing the output completes the body before getResponseCode reads the reply's
			// status line.
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			// disconnect runs even when writing throws, releasing the connection either way.
			conn.disconnect();
		}
	}
}
