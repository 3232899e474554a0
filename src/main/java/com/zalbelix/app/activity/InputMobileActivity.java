/*
 * Takes a mobile number to bind and moves on to code verification. sendText checks the number
 * locally, then asks the validate-mobile endpoint whether it may be used. Only a "success" answer
 * triggers sendCode, which requests an SMS code for the number. When that also succeeds, sendCode
 * stores the number in the member data from the intent and opens ValidateMobileActivity with it.
 * Server failures show the server's content text; transport errors only hide the loading view.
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
import com.zalbelix.app.model.dto.MemberData1;
import com.zalbelix.app.model.dto.MemberDto1;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.MD5;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

public class InputMobileActivity extends BaseActivity {


    @Bind(R.id.etContent)
    EditText etContent;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    /**
     * String extra, null when absent; only the exact value "bind" changes the title and hint.
     */
    private String type;

    /**
     * Member data received as the "data" extra and forwarded to the next screen. sendCode casts
     * its map to MemberData1, so it must hold one.
     */
    private MemberDto1 dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_input_mobile);
        ButterKnife.bind(this);

        type = getIntent().getStringExtra("type");
        dto = (MemberDto1) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {

        initBackBtn();
        // The null check comes first so a missing extra does not throw; any other type keeps the
        // default title and hint.
        if (type != null && type.equals("bind")) {
            navigationBar.setTitleText("绑定手机");
            etContent.setHint("请填写手机号");
        }
    }

    @OnClick(R.id.btnSend)
    public void sendText() {

        // Two local checks run before any request, empty input first and then the isMobileNO
        // format test. Each stops with its own toast.
        if (StringUtils.isEmpty(etContent.getText())) {
            ToastUtil.show("请填写手机号", this);
            return;
        }

        if (!StringUtils.isMobileNO(etContent.getText().toString())) {
            ToastUtil.show("请填写正确手机号", this);
            return;

        }

        //验证手机号是否注册
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", etContent.getText().toString());
        GsonRequest<AddCommentDto> ordersInfoReq = new GsonRequest<AddCommentDto>(Request.Method.POST,
                API.getRoot(API.VALIDATE_MOBILE),
                params,
                AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();
                        String type = data.getType();
                        String content = data.getContent();
                        // A non-success reply carries its reason in content, which is shown as is,
                        // and the SMS step is never reached.
                        if (type.equals("success")) {

                            // The two requests are chained: the code is requested only after
                            // validation succeeds, and the loading view is shown again for it.
                            sendCode(etContent.getText().toString());
                        } else {
                            ToastUtil.show(content, InputMobileActivity.this);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidenLoadingView();
                    }
                });

        mQueue.add(ordersInfoReq);

    }


    /**
     * mobile is the number that passed validation; it is the value written into the member data
     * for the next screen.
     */
    private void sendCode(final String mobile) {

        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobiletel", etContent.getText().toString());
        params.put("smsType", "sms_bindphone");
        // request signature: MD5 of the shared key followed by the mobile number
        params.put("key", MD5.getMD5("YOUR_SMS_KEY" + etContent.getText().toString()));
        GsonRequest<AddCommentDto> ordersInfoReq = new GsonRequest<AddCommentDto>(Request.Method.POST,
                API.getRoot(API.SEND_SMS_CODE),
                params,
                AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();
                        String type = data.getType();
                        String content = data.getContent();
                        if (type.equals("success")) {

                            Intent intent = new Intent(InputMobileActivity.this, ValidateMobileActivity.class);
                            ((MemberData1) dto.getMap()).setMobile(mobile);
                            intent.putExtra("data", dto);
                            startActivity(intent);
                            // finish removes this screen, so going back from validation skips the
                            // number entry.
                            finish();

                        } else {
                            ToastUtil.show(content, InputMobileActivity.this);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidenLoadingView();
                    }
                });

        mQueue.add(ordersInfoReq);

    }
}
