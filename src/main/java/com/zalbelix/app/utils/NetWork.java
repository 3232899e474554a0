/*
 * Lazily creates one shared holder for a Context and a single Volley RequestQueue. getRequestQueue
 * returns null until setContext has been called, then builds the queue once from that context.
 * Later setContext calls do not rebuild the queue.
 */
package com.zalbelix.app.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetWork {
	
	private static NetWork netWork;
	private RequestQueue requestQueue;
	private Context context;

	public static NetWork getInstance() {
		if (netWork == null) {
			netWork = new NetWork();
		}
		return netWork;
	}

	public RequestQueue getRequestQueue() {
		if (context == null) {
			return null;
		}
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
