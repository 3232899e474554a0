/*
 * Shows the text as a short-duration Android toast in the given context.
 */
package com.zalbelix.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void show(String text, Context context){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
