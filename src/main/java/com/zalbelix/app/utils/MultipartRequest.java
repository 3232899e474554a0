/*
 * Builds a multipart/form-data POST body for Volley in memory. Each param with a non-null value
 * becomes a text/plain part, then each file's bytes are copied into a part named filePartName, and
 * a closing boundary line ends the body. The boundary is drawn once per request and used by both
 * getBodyContentType and getBody, so the header and the part delimiters agree. The server's reply
 * is decoded as UTF-8 and passed to the listener.
 */
package com.zalbelix.app.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data POST: the text parts come from params, each file goes under filePartName.
 * The answer is handed over as a UTF-8 string.
 */
public class MultipartRequest extends Request<String> {
	private static final String LINE_END = "\r\n";

	private final Response.Listener<String> listener;
	private final String filePartName;
	private final List<File> files;
	private final Map<String, String> params;
	/**
	 * A fresh random UUID per instance makes it unlikely that file bytes contain the delimiter;
	 * the same value must appear in the Content-Type header and between parts.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString();

	public MultipartRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, String filePartName, File file,
			Map<String, String> params) {
		// A null single file becomes an empty list, and the body then holds only the text parts.
		this(url, errorListener, listener, filePartName,
				file != null ? Collections.singletonList(file) : Collections.<File>emptyList(), params);
	}

	public MultipartRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, String filePartName, List<File> files,
			Map<String, String> params) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.filePartName = filePartName;
		// A null list is replaced by an empty one so getBody can loop without a check; params may
		// stay null and is checked there.
		this.files = files != null ? files : new ArrayList<File>();
		this.params = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Skipped so no part carries the text "null" that string concatenation would
					// produce.
					if (entry.getValue() == null) {
						continue;
					}
					write(bos, "--" + boundary + LINE_END);
					write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
					write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
					write(bos, entry.getValue() + LINE_END);
				}
			}
			for (File file : files) {
				write(bos, "--" + boundary + LINE_END);
				write(bos, "Content-Disposition: form-data; name=\"" + filePartName + "\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				write(bos, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
				// File bytes are copied in 8 KB chunks, but the whole body, files included, is
				// held in memory before sending.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				// The CRLF after the data ends this part before the next boundary line.
				write(bos, LINE_END);
			}
			write(bos, "--" + boundary + "--" + LINE_END);
		} catch (IOException e) {
			VolleyLog.e("MultipartRequest: cannot build body: %s", e.toString());
		}
		return bos.toByteArray();
	}

	private static void write(ByteArrayOutputStream bos, String text) throws IOException {
		bos.write(text.getBytes("UTF-8"));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset if UTF-8 is reported unsupported.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
