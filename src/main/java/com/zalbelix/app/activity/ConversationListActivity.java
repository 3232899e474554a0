/*
 * Shows the conversation list layout inside a fragment-capable activity; it adds no logic of its
 * own.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;

import com.zalbelix.app.R;

public class ConversationListActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
    }
}
