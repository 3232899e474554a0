// Stand-in for the outside Kingsoft streaming SDK (com.ksy.recordlib), not the SDK itself: the status
// reports of a streamer.
package com.ksy.recordlib.service.streamer;

public interface OnStatusListener {
	void onStatus(int what, int arg1, int arg2, String msg);
}
