/*
 * Collects a display name after sign-up and posts it, with the user id, to the name-update
 * endpoint through the shared Volley queue. A tap on the finish button reaches registerName via
 * onClick. An empty name stops there with a toast; otherwise a GsonRequest parses the reply into
 * EditNameDto. A "success" type opens MainActivity and closes this screen, any other type shows
 * the server's content text, and a network error shows the slow-network string.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
import com.zalbelix.app.model.dto.EditNameDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterNameActivity extends BaseActivity implements View.OnClickListener {

    private Button finishBtn;
    private EditText nameEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_name);
        initView();
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the layout set in
     * onCreate.
     */
    private void initView(){
        initBackBtn();
        finishBtn= (Button) findViewById(R.id.finishBtn);
        finishBtn.setOnClickListener(this);
        nameEt= (EditText) findViewById(R.id.nameEt);
    }

    private void registerName(){
        final String name=nameEt.getText().toString();
        if(StringUtils.isEmpty(name)){
            ToastUtil.show("姓名不能为空",this);
        }else{
            // The user id comes from the "userId" extra on the launching intent; if that extra is
            // absent, getStringExtra returns null and the map holds null for that key.
            String userId=getIntent().getStringExtra("userId");
            Map<String,String> map=new HashMap<String,String>();
            map.put("name",name);
            map.put("userId",userId);
            GsonRequest<EditNameDto> registerRequest=new GsonRequest<EditNameDto>(Request.Method.POST, API.getRoot(API.UPDATE_NAME), map, EditNameDto.class, new Response.Listener<EditNameDto>() {
                @Override
                public void onResponse(EditNameDto data) {
                    // Any type other than exactly "success" falls to the toast branch with the
                    // server's message, and the screen stays open.
                    if(data.getType().equals("success")){
                        Intent intent=new Intent(RegisterNameActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtil.show(data.getContent(),RegisterNameActivity.this);
                    }
                    hidenLoadingView();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    ToastUtil.show(getResources().getString(R.string.network_slow),RegisterNameActivity.this);
                    hidenLoadingView();
                }
            });
            mQueue.add(registerRequest);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the finish button, so only its taps submit the name.
        if(v==finishBtn){
            registerName();
        }
    }
}
