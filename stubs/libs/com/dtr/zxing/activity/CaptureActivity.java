// Stand-in for the outside QR-code scanner screen (com.dtr.zxing.activity.CaptureActivity, a copy of
// the zxing capture activity), not the scanner itself: there is no camera. It returns at once: with
// RESULT_OK and the extra "result" holding the text queued by queueScanResult, or, when nothing is
// queued, with RESULT_CANCELED.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedList;

public class CaptureActivity extends Activity {

	private static final LinkedList<String> sQueuedResults = new LinkedList<String>();

	/** Queues the text that the next started scan will report as scanned. */
	public static void queueScanResult(String text) {
		synchronized (sQueuedResults) {
			sQueuedResults.add(text);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text;
		synchronized (sQueuedResults) {
			text = sQueuedResults.poll();
		}
		if (text != null) {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
