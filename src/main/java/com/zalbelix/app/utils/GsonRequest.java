/*
 * Volley request that decodes a UTF-8 JSON answer into an object of clazz with Gson and hands it
 * to the listener on delivery. The params map serves both methods: for GET it is folded into the
 * URL at construction, and for POST Volley reads it back through getParams as the form body.
 * Decoding and JSON syntax failures come back as ParseError, which Volley routes to the error
 * listener instead of the listener.
 */
package com.zalbelix.app.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request whose answer is JSON read by Gson into clazz. For GET the params are appended
 * to the query string; for POST they are sent as form fields.
 */
public class GsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, String> params;
	private final Response.Listener<T> listener;

	public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// The URL is fixed here, so entries put into params after construction never reach a GET
		// query string.
		super(method, method == Method.GET ? VolleyUtils.newUrl(url, params) : url, errorListener);
		this.clazz = clazz;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		if (params == null) {
			return null;
		}
		return VolleyUtils.stripNulls(params);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The bytes are decoded as UTF-8 whatever charset the response headers name.
			String json = new String(response.data, "UTF-8");
			return Response.success(gson.fromJson(json, clazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
