/*
 * Prefills the field from the cached Member, validates the trimmed entry and posts it, with the
 * user id, on this activity's Volley queue. The loading view is shown before the request and
 * hidden in both callbacks. On a "success" answer the cached Member takes the locally typed name,
 * not a value from the response, and the screen closes. Any other answer shows its content as a
 * toast. A network error shows the network_slow string.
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
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.EditNameDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the signed-in user's nickname (UPDATE_NAME) and, on success, the name kept in
 * GlobalModel.
 */
public class EditNicknameActivity extends BaseActivity {

	private EditText etName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nickname);
		initBackBtn();
		etName = (EditText) findViewById(R.id.etName);
		// With no cached member the field simply starts empty.
		Member member = GlobalModel.getInstance().getMember();
		if (member != null) {
			etName.setText(member.getName());
		}
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// Final so the response listener can write this exact trimmed value into the cached
		// Member.
		final String name = etName.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			ToastUtil.show("请填写昵称", this);
			return;
		}
		showLoadingView();
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		UserUtils.putUserIdParams(params, "userId");
		GsonRequest<EditNameDto> request = new GsonRequest<EditNameDto>(Request.Method.POST, API.getRoot(API.UPDATE_NAME),
				params, EditNameDto.class, new Response.Listener<EditNameDto>() {
			@Override
			public void onResponse(EditNameDto data) {
				hidenLoadingView();
				// Any type other than "success" is a refusal whose content text becomes the toast.
				// The screen stays open for another try.
				if (data.getType().equals("success")) {
					Member member = GlobalModel.getInstance().getMember();
					if (member != null) {
						member.setName(name);
					}
					hidenSoftKB(etName);
					finish();
				} else {
					ToastUtil.show(data.getContent(), EditNicknameActivity.this);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				hidenLoadingView();
				ToastUtil.show(getResources().getString(R.string.network_slow), EditNicknameActivity.this);
			}
		});
		mQueue.add(request);
	}
}
