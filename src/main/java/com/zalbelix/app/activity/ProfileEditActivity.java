/*
 * Settings screen with two rows, each of which opens its own editor: the nickname row starts
 * EditNicknameActivity and the password row starts EditPasswordActivity.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalbelix.app.R;

public class ProfileEditActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout editNickname,editPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        initView();
    }

    private void initView() {
        initBackBtn();

        editNickname = (RelativeLayout) findViewById(R.id.editNickname);
        editPassword = (RelativeLayout) findViewById(R.id.editPassword);

        editNickname.setOnClickListener(this);
        editPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by comparing the clicked view with the stored references. This
        // screen is not finished, so back returns to it from either editor.
        if(v==editNickname){
            Intent intent = new Intent(this, EditNicknameActivity.class);
            startActivity(intent);
        }else if(v== editPassword){
            Intent intent = new Intent(this, EditPasswordActivity.class);
            startActivity(intent);
        }
    }
}
