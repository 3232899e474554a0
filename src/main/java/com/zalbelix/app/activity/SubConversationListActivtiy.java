/*
 * Shows the activity_sub_conversation_list layout on creation and adds nothing else to its
 * BaseFragmentActivity behavior.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;

import com.zalbelix.app.R;

public class SubConversationListActivtiy extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_conversation_list);
    }
}
