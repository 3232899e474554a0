/*
 * Adds nothing of its own; every behavior comes from the inherited WBShareCallBackActivity.
 */
package com.zalbelix.app.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
