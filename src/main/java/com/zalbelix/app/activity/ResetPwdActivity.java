/*
 * Sets a new password for a mobile number, using an SMS code; both arrive as intent extras.
 * sendText checks the two password fields, then posts the mobile, the code and MD5 hashes of both
 * passwords to the forget-password endpoint. A "success" reply shows a confirmation toast and
 * closes the screen; any other reply shows the server's message.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.MD5;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {

    @Bind(R.id.etPwd) EditText etPwd;
    @Bind(R.id.etNpwd) EditText etNpwd;
    /**
     * Mobile number and SMS code from the launching intent; they are sent unchanged alongside the
     * new password.
     */
    private String mobile;
    private String code;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd);
        ButterKnife.bind(this);
        mobile=getIntent().getStringExtra("mobile");
        code=getIntent().getStringExtra("code");
        initView();
    }
    
    private void initView(){
        initBackBtn();
    }

    @OnClick(R.id.btnSend)
    public void sendText(){
        String pwd=etPwd.getText().toString();
        String npwd=etNpwd.getText().toString();
        // Checks run in order and stop at the first failure: empty, then length, then match.
        // Example: "abc12" has length 5 and fails the 6 to 20 check, and a 21-character entry
        // fails too, while lengths 6 and 20 pass.
        if(StringUtils.isEmpty(pwd)){
            ToastUtil.show("密码不能为空",this);
        }else if(pwd.length()>20||pwd.length()<6){
            ToastUtil.show("密码必须是6-20位字符",this);
        }else if(!pwd.equals(npwd)){
            ToastUtil.show("两次密码输入不一致",this);
        }else{
            showLoadingView();
            Map<String,String> params=new HashMap<String,String>();
            params.put("mobile",mobile);
            params.put("code",code);
            // Both fields are sent as MD5 hashes; the match check above guarantees they are equal,
            // so newpass and repass carry the same hash.
            params.put("newpass",MD5.getMD5(pwd));
            params.put("repass",MD5.getMD5(npwd));
            GsonRequest<AddCommentDto> gsonRequest=new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.FORGET_PASSWORD), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    String type=data.getType();
                    String content=data.getContent();
                    if(type.equals("success")){
                        ToastUtil.show("密码重置成功",ResetPwdActivity.this);
                        finish();
                    }else{
                        ToastUtil.show(content,ResetPwdActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only logs and hides the loading view, and the screen stays
                    // open for another try.
                    Log.e("TAG", error.getMessage(), error);
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }
}
