/*
 * Changes the user's password. sendText first runs validate, which checks that all three fields
 * are filled and that the new and confirmation entries match. It then posts the user id with MD5
 * hashes of the old and confirmation passwords. A success reply shows a toast and closes the
 * screen, and any other reply shows the server's content text.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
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
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.MD5;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity {

    @Bind(R.id.etOldPwd)
    public EditText etOldPwd;
    @Bind(R.id.etNewPwd)
    public EditText etNewPwd;
    @Bind(R.id.etConfirmPwd)
    public EditText etConfirmPwd;

    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        member = (Member) intent.getSerializableExtra("member");

        initView();
    }

    private void initView() {
        initBackBtn();
    }

    @OnClick(R.id.btnSend)
    public void sendText() {
        // Nothing is sent and no loading view appears unless validate passes. validate has already
        // shown its own toast when it fails.
        if (validate()) {
            showLoadingView();
            Map<String, String> params = new HashMap<>();
            // The user id goes under the explicit key "userId", unlike the single-argument
            // overload used by the name and check-in screens.
            UserUtils.putUserIdParams(params, "userId");
            params.put("oldpass", MD5.getMD5(etOldPwd.getText().toString()));
            // The confirmation field is hashed as the new password. validate has already required
            // it to equal etNewPwd, so either field gives the same value.
            params.put("password", MD5.getMD5(etConfirmPwd.getText().toString()));
            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest(Request.Method.POST, API.getRoot(API.CHANGE_PWD),
                    params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    String type = data.getType();
                    String content = data.getContent();
                    if (type.equals("success")) {
                        hidenSoftKB();
                        ToastUtil.show("修改密码成功", ChangePwdActivity.this);
                        finish();
                    } else {
                        // A non-success reply shows the server's content string as is, so the user
                        // sees the server's reason rather than a fixed message.
                        ToastUtil.show(content, ChangePwdActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only logs and hides the loading view, and the screen stays
                    // open for a retry.
                    Log.e("TAG", error.getMessage(), error);
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows exactly one toast.
     * For example, old "a", new "abc" and confirm "abd" pass the three empty checks, then fail the
     * equality check and show the mismatch toast.
     */
    private boolean validate() {
        if (StringUtils.isEmpty(etOldPwd.getText())) {
            ToastUtil.show("请输入旧密码", this);
            return false;
        } else if (StringUtils.isEmpty(etNewPwd.getText())) {
            ToastUtil.show("请输入新密码", this);
            return false;
        } else if (StringUtils.isEmpty(etConfirmPwd.getText())) {
            ToastUtil.show("请输入确认密码", this);
            return false;
        } else if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
            ToastUtil.show("两次密码输入不一致", this);
            return false;
        } else {
            return true;
        }
    }
}
