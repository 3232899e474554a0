/*
 * Lets the user edit their profile description. onCreate reads the Member passed as the
 * serializable extra "member", fills the text box and sets up the back button. sendText, bound to
 * btnSend, rejects empty text with a toast. Otherwise it shows the progress dialog and POSTs the
 * change-user-info request. On success it posts a sticky TestEvent, hides the keyboard and
 * finishes, returning the updated Member under "member". Other responses show a toast, and errors
 * only close the dialog.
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

public class ChangeDescActivity extends BaseActivity{


    @Bind(R.id.etContent)
    EditText etContent;

    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_desc);
        ButterKnife.bind(this);
        // The "member" extra is required; without it getDescription below throws a
        // NullPointerException.
        member = (Member) getIntent().getSerializableExtra("member");
        etContent.setText(member.getDescription());
        initView();
    }


    private void initView(){
        initBackBtn();
    }

    @OnClick(R.id.btnSend)
    public void sendText(){
        if (StringUtils.isEmpty(etContent.getText())) {
            ToastUtil.show("请填写简介", this);
        } else {
            showLoadingView();

            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);
            // Only description carries a value; the other profile keys are sent as empty strings.
            params.put("gender", "");
            params.put("description", etContent.getText().toString());
            params.put("name", "");
            params.put("address", "");
            params.put("birth", "");
            params.put("areaId", "");

            // The local Member is changed before the request is sent and is not restored if the
            // request fails.
            member.setDescription(etContent.getText().toString());
            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot
                    (API.CHANGE_USER_INFO), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto data) {

                    hidenLoadingView();
                    if (data.getType().equals("success")) {
                        ChangeUserInfoEvent changeUserInfoEvent= new ChangeUserInfoEvent();
                        changeUserInfoEvent.setMember(member);
                        // Posting it sticky keeps the event available to subscribers that register
                        // after it is posted.
                        EventBus.getDefault().postSticky(new  TestEvent());
                        hidenSoftKB();
                        Intent intent = new Intent();
                        intent.putExtra("member", member);
                        // Result code 0 has the value of Activity.RESULT_CANCELED. The updated
                        // Member is returned in the data intent under "member".
                        setResult(0, intent);
                        finish();
                    } else {
                        ToastUtil.show(getResources().getString(R.string.network_slow), ChangeDescActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the screen stays open with no toast, and the Member has
                    // already been changed locally.
                    Log.e("TAG", error.getMessage(), error);
                    hidenLoadingView();
                }
            });

            mQueue.add(gsonRequest);

        }
    }

}
