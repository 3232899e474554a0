/*
 * Checks three password fields locally and only then starts any network work. It posts the user id
 * and the old and new passwords, each as an MD5 digest, on this activity's Volley queue. The
 * loading view brackets the request and is hidden in both callbacks. A "success" answer toasts and
 * closes the screen. Any other answer toasts its content and leaves the fields for a retry. A
 * network error toasts the network_slow string.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.MD5;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the signed-in user's password (CHANGE_PWD): old password, new password twice; both are
 * sent as their MD5, as ChangePwdActivity does.
 */
public class EditPasswordActivity extends BaseActivity {

	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etConfirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		initBackBtn();
		etOldPwd = (EditText) findViewById(R.id.etOldPwd);
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
		etConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// Passwords are not trimmed, unlike the nickname, so leading or trailing spaces are part
		// of the password and of its digest.
		String oldPwd = etOldPwd.getText().toString();
		String newPwd = etNewPwd.getText().toString();
		if (StringUtils.isEmpty(oldPwd)) {
			ToastUtil.show("请输入旧密码", this);
			return;
		} else if (StringUtils.isEmpty(newPwd)) {
			ToastUtil.show("请输入新密码", this);
			return;
		} else if (!newPwd.equals(etConfirmPwd.getText().toString())) {
			ToastUtil.show("两次密码输入不一致", this);
			return;
		}
		showLoadingView();
		Map<String, String> params = new HashMap<String, String>();
		UserUtils.putUserIdParams(params, "userId");
		// Digests are taken only here, as the parameters are built, so the plain text never goes
		// into the request.
		params.put("oldpass", MD5.getMD5(oldPwd));
		params.put("password", MD5.getMD5(newPwd));
		GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, API.getRoot(API.CHANGE_PWD),
				params, BaseDto.class, new Response.Listener<BaseDto>() {
			@Override
			public void onResponse(BaseDto data) {
				hidenLoadingView();
				if (data.getType().equals("success")) {
					ToastUtil.show("修改密码成功", EditPasswordActivity.this);
					hidenSoftKB(etConfirmPwd);
					finish();
				} else {
					ToastUtil.show(data.getContent(), EditPasswordActivity.this);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				hidenLoadingView();
				ToastUtil.show(getResources().getString(R.string.network_slow), EditPasswordActivity.this);
			}
		});
		mQueue.add(request);
	}
}
