/*
 * Handles the first step of a password reset: the user types a mobile number, which is checked
 * locally and then used to request a password-recovery SMS code. On a "success" reply the screen
 * starts ResetValidateMobileActivity with the number in the "mobile" extra and finishes. Other
 * replies show the server's message, and network errors only hide the loading view.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class ResetPwdInputMobileActivity extends BaseActivity {

    /**
     * Holds the typed mobile number. It is read again inside the response callback, so the
     * forwarded number is whatever the field holds when the reply arrives.
     */
    @Bind(R.id.etContent) EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_input_mobile);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        initBackBtn();
    }

    public void sendText(){
        if(StringUtils.isEmpty(etContent.getText())){
            ToastUtil.show("请填写手机号",this);
        }else if(!StringUtils.isMobileNO(etContent.getText().toString())){
            ToastUtil.show("请填写正确手机号",this);
        }else{
            showLoadingView();
            Map<String,String> params=new HashMap<String,String>();
            params.put("mobile",etContent.getText().toString());
            GsonRequest<AddCommentDto> gsonRequest=new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.VALIDATE_MOBILE), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    String type=data.getType();
                    String content=data.getContent();
                    if(type.equals("success")){
                        sendCode();
                    }else{
                        ToastUtil.show(content,ResetPwdInputMobileActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    /**
     * Reached from btnSend taps through the binder. Validation stops at the first failure: an
     * empty field, then a number rejected by StringUtils.isMobileNO, each with its own toast.
     */
    @OnClick(R.id.btnSend)
    public void sendCode(){
        if(StringUtils.isEmpty(etContent.getText())){
            ToastUtil.show("请填写手机号",this);
        }else if(!StringUtils.isMobileNO(etContent.getText().toString())){
            ToastUtil.show("请填写正确手机号",this);
        }else{

            showLoadingView();
            Map<String,String> params=new HashMap<String,String>();
            params.put("mobiletel",etContent.getText().toString());
            // The smsType sent here is sms_findpasswordverify, while sign-up sends sms_register to
            // the same endpoint.
            params.put("smsType","sms_findpasswordverify");
            // The key is the MD5 of a fixed prefix plus the number, built the same way as in the
            // sign-up code request.
            params.put("key",MD5.getMD5("YOUR_SMS_KEY_SALT"+etContent.getText().toString()));
            GsonRequest<AddCommentDto> gsonRequest=new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.SEND_SMS_CODE), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    String type=data.getType();
                    String content=data.getContent();
                    if(type.equals("success")){
                        // The next screen receives only the mobile number, and finish removes this
                        // screen so Back does not return to it.
                        Intent intent=new Intent(ResetPwdInputMobileActivity.this,ResetValidateMobileActivity.class);
                        intent.putExtra("mobile",etContent.getText().toString());
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtil.show(content,ResetPwdInputMobileActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors give no toast; the loading view is hidden and the user can
                    // tap again.
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

}
