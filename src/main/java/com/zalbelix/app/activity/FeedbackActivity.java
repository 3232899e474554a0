/*
 * Lets the user submit feedback text plus a contact detail. sendText checks both fields, then
 * posts them with the user id to the feedback endpoint as a GsonRequest on the shared queue. The
 * response listener closes the screen when the type is "success" and otherwise shows the
 * network-slow message. A transport error only logs and hides the loading view.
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
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {


    @Bind(R.id.etContent)
    EditText etContent;

    @Bind(R.id.etContact)
    EditText etContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {

        initBackBtn();
    }

    @OnClick(R.id.btnSend)
    public void sendText() {

        // Checks run in order, so with both fields empty only the content prompt appears. Nothing
        // is sent until both checks pass.
        if (StringUtils.isEmpty(etContent.getText())) {
            ToastUtil.show("请填写反馈内容", this);
            return;
        }

        if (StringUtils.isEmpty(etContact.getText())) {
            ToastUtil.show("请填写联系方式", this);
            return;
        }


        // The loading view shown here is hidden in whichever callback fires, response or error, so
        // both paths must keep calling hidenLoadingView.
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("content", etContent.getText().toString());
        params.put("mobile", etContact.getText().toString());
        GsonRequest<AddCommentDto> ordersInfoReq = new GsonRequest<AddCommentDto>(
                Request.Method.POST,
                API.getRoot(API.FEED_BACK),
                params,
                AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();


                        String type = data.getType();
                        // Only the response's type decides the outcome; any value other than
                        // "success" counts as failure and shows a generic message.
                        if (type.equals("success")) {
                            hidenSoftKB();
                            finish();
                            ToastUtil.show("谢谢您的反馈，我们会尽快处理", FeedbackActivity.this);
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), FeedbackActivity.this);
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        hidenLoadingView();
                    }
                });

        // Nothing is sent until the request joins the queue; the listeners above run when it
        // completes.
        mQueue.add(ordersInfoReq);
    }
}
