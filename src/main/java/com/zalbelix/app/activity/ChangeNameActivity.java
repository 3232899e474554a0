/*
 * Lets the user edit the current member's display name and saves it to the server. onCreate binds
 * the views and fills the text field from the Member passed in the starting intent. sendText posts
 * the new name along with the user id and empty profile fields. On a success reply it posts a
 * sticky event and returns the renamed member to the caller. The shared member object is renamed
 * before the request is sent.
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
import com.zalbelix.app.eventbus.ChangeUserInfoEvent;
import com.zalbelix.app.eventbus.TestEvent;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ChangeNameActivity extends BaseActivity {

    @Bind(R.id.etContent)
    EditText etContent;

    /**
     * Holds the member passed in the starting intent; sendText renames it and hands it back to the
     * caller.
     */
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The starting intent must carry a Member under the key "member", because getName is
        // called on it with no null check.
        member = (Member) intent.getSerializableExtra("member");
        etContent.setText(member.getName());

        initView();
    }

    private void initView() {
        initBackBtn();
    }

    @OnClick(R.id.btnSend)
    public void sendText() {
        // A blank name shows a toast and sends nothing, so the loading view is never shown for it.
        if (StringUtils.isEmpty(etContent.getText())) {
            ToastUtil.show("请填写昵称", this);
            return;
        }
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        // Besides the user id, gender, description, address, birth and areaId are all sent as
        // empty strings; only name carries a value.
        UserUtils.putUserIdParams(params);
        params.put("gender", "");
        params.put("description", "");
        params.put("name", etContent.getText().toString());
        params.put("address", "");
        params.put("birth", "");
        params.put("areaId", "");
        // The local member is renamed before the server replies, so on a success reply it is this
        // object that the caller receives.
        member.setName(etContent.getText().toString());
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest(Request.Method.POST, API.getRoot(API.CHANGE_USER_INFO),
                params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {
                hidenLoadingView();
                // Only a type of exactly "success" counts as saved; any other type shows the
                // slow-network message and leaves the screen open.
                if (data.getType().equals("success")) {
                    ChangeUserInfoEvent changeUserInfoEvent = new ChangeUserInfoEvent();
                    changeUserInfoEvent.setMember(member);
                    // The event is posted as sticky, so subscribers that register later still
                    // receive the most recent one.
                    EventBus.getDefault().postSticky(new TestEvent());

                    hidenSoftKB();
                    Intent intent = new Intent();
                    intent.putExtra("member", member);
                    // The result code is 0, and the renamed member comes back under the same
                    // "member" key used on input.
                    setResult(0, intent);
                    finish();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), ChangeNameActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged and the loading view hidden; the user gets no
                // toast.
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();
            }
        });
        // The request goes on the activity's mQueue, and both listeners run only after a reply or
        // an error arrives.
        mQueue.add(gsonRequest);
    }
}
