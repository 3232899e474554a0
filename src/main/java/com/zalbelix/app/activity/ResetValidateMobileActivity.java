/*
 * Second step of a password reset by SMS: it shows the mobile number from the "mobile" extra, runs
 * a 90-second resend countdown on a java.util.Timer, and checks the typed code against the server.
 * The timer thread decrements the shared second counter and posts label updates to the UI thread.
 * sendCode re-sends only once that counter has reached zero, and then restarts the countdown. A
 * successful check closes this screen and opens ResetPwdActivity with the mobile number and code.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Timer;
import java.util.TimerTask;

public class ResetValidateMobileActivity extends BaseActivity {

    /**
     * Length of the resend countdown in seconds; second is reset to it on each resend.
     */
    private static final int DEF_SECOND = 90;
    private int second = DEF_SECOND;
    @Bind(R.id.etContent)
    EditText etContent;
    private String mobile;
    @Bind(R.id.ivTime)
    TextView ivTime;
    @Bind(R.id.ivPhoneNum)
    TextView ivPhoneNum;
    private Timer timer;
    /**
     * A TimerTask can be scheduled only once, so sendCode replaces this field with a new task each
     * time it restarts the countdown.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            taskRun();
        }
    };

    /**
     * Runs on the Timer's background thread once per second. Example: starting from 90, the first
     * tick shows 89 seconds remaining. The 90th tick brings second to 0, cancels the timer and
     * task so no further ticks run, and switches the label to the resend text.
     */
    private void taskRun() {
        second--;
        if (second == 0) {
            timer.cancel();
            task.cancel();
        }
        // View changes must happen on the main thread, hence the post through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (second <= 0) {
                    ivTime.setText("重新发送");
                } else {
                    ivTime.setText(second + "秒后验证码可重新发送");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_mobile);
        ButterKnife.bind(this);
        timer = new Timer();
        // First tick after one second, then one per second; the countdown starts on entry, so
        // sendCode does nothing until it has run out.
        timer.schedule(task, 1000, 1000);

        mobile = getIntent().getStringExtra("mobile");
        ivPhoneNum.setText(mobile);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so no further ticks post label updates after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        initBackBtn();
    }

    @OnClick(R.id.ivTime)
    public void sendCode() {
        // Taps during the countdown are ignored.
        if (second <= 0) {
            second = DEF_SECOND;
            // A cancelled Timer cannot schedule again, so a new Timer and task are built.
            timer = new Timer();
            task = new TimerTask() {
                public void run() {
                    taskRun();
                }
            };
            timer.schedule(task, 1000, 1000);
            //发送验证码
            showLoadingView();

            Map<String, String> params = new HashMap<String, String>();
            params.put("mobiletel", mobile);
            params.put("smsType", "sms_findpasswordverify");
            // The key is the MD5 of a fixed prefix joined with the mobile number.
            params.put("key", MD5.getMD5("YOUR_SMS_KEY" + mobile));

            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST,
                    API.getRoot(API.SEND_SMS_CODE), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {

                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    String type = data.getType();
                    String content = data.getContent();
                    // Only a non-success type is reported, using the server's content text;
                    // success shows nothing further.
                    if (!type.equals("success")) {
                        ToastUtil.show(content, ResetValidateMobileActivity.this);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors only hide the loading view; the countdown has already
                    // restarted, so another resend waits for it to finish.
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    @OnClick(R.id.btnSend)
    public void sendText() {
        // An empty code is rejected locally without sending a request.
        if (StringUtils.isEmpty(etContent.getText().toString())) {
            ToastUtil.show("请填写验证码", this);
        } else {

            showLoadingView();

            Map<String, String> params = new HashMap<String, String>();
            params.put("mobiletel", mobile);
            params.put("code", etContent.getText().toString());
            params.put("smsType", "sms_findpasswordverify");

            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST,
                    API.getRoot(API.VALIDATE_SMS), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {

                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    String type = data.getType();
                    String content = data.getContent();
                    if (type.equals("success")) {
                        // finish only schedules closing, so etContent can still be read for the
                        // extra below.
                        finish();
                        Intent i = new Intent(ResetValidateMobileActivity.this, ResetPwdActivity.class);
                        i.putExtra("mobile", mobile);
                        i.putExtra("code", etContent.getText().toString());
                        startActivity(i);
                    } else {
                        ToastUtil.show(content, ResetValidateMobileActivity.this);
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
     * Posts to the forget-password endpoint and closes the screen when the response type is
     * success; other types show the server's message.
     */
    private void resetPwd() {
        showLoadingView();

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", mobile);
        params.put("newpass", mobile);
        params.put("repass", mobile);

        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST,
                API.getRoot(API.FORGET_PASSWORD), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {

            @Override
            public void onResponse(AddCommentDto data) {
                hidenLoadingView();
                String type = data.getType();
                String content = data.getContent();

                if (type.equals("success")) {
                    finish();
                } else {
                    ToastUtil.show(content, ResetValidateMobileActivity.this);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();
            }
        });

        mQueue.add(gsonRequest);
    }
}
