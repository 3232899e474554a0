/*
 * Shows the activity_change_desc layout with view binding and the shared back button wired; it
 * loads no data.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class ContactListActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_desc);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initBackBtn();
    }


}
