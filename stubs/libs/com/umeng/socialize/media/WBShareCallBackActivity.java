// Stand-in for the outside Umeng social SDK (com.umeng.socialize), not the SDK itself: the screen the
// Weibo client returns to after sharing; here a plain Activity with nothing to receive.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
