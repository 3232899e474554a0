/*
 * Checks an SMS code for the mobile number passed in from the previous screen, then binds that
 * number to the member and finishes the login. onCreate reads the MemberDto1 extra and starts a
 * 90-second resend countdown driven by a Timer; sendCode can resend only after it reaches zero.
 * sendText asks the server to validate the typed code, success chains into bindMobile, and its
 * success into loginFinish, which stores the member globally, announces the login and starts the
 * IM connection. The shared dto field supplies the mobile number and user ID for every request.
 */
package com.zalbelix.app.activity;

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
import com.zalbelix.app.eventbus.LoginFinishEvent;
import com.zalbelix.app.fragment.HomePageAdapter;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.MemberData1;
import com.zalbelix.app.model.dto.MemberDto1;
import com.zalbelix.app.model.dto.RongTokenDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.MD5;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ValidateMobileActivity extends BaseActivity {
    /**
     * Length of the resend countdown in seconds, with one tick per second.
     */
    private static final int DEF_SECOND = 90;
    @Bind(R.id.etContent)
    EditText etContent;
    /**
     * Seconds left before a resend is allowed; written on the Timer thread by taskRun and read on
     * the UI thread by sendCode.
     */
    private int second = DEF_SECOND;
    private Timer timer;
    private MemberDto1 dto;

    /**
     * The first countdown task; a cancelled TimerTask cannot be scheduled again, so sendCode
     * replaces both it and the Timer.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            taskRun();
        }
    };

    /**
     * Runs once a second on the Timer's background thread. Starting from 90, the first tick shows
     * 89, and the 90th tick, about 90 seconds in, reaches 0, cancels the timer and shows the
     * resend text.
     */
    private void taskRun() {

        second--;
        if (second == 0) {
            timer.cancel();
            task.cancel();
        }

        // Views may only be changed on the main thread, so the label update is posted there.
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

        //开始重发倒计时
        timer = new Timer();
        // The first tick comes one second after start, then one per second.
        timer.schedule(task, 1000, 1000);

        //初始化参数
        dto = (MemberDto1) getIntent().getSerializableExtra("data");
        ivPhoneNum.setText(dto.getMap().getMobile());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Bind(R.id.ivTime)
    TextView ivTime;
    @Bind(R.id.ivPhoneNum)
    TextView ivPhoneNum;

    private void initView() {
        initBackBtn();
    }

    @OnClick(R.id.ivTime)
    public void sendCode() {
        // Taps during the countdown do nothing; only once second has reached 0 does a new
        // countdown start and a code get requested.
        if (second <= 0) {
            second = DEF_SECOND;
            // A cancelled Timer throws if scheduled again, so a new Timer and TimerTask are built
            // for each countdown.
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    taskRun();
                }
            };
            timer.schedule(task, 1000, 1000);

            showLoadingView();
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobiletel", dto.getMap().getMobile());
            params.put("smsType", "sms_bindphone");
            // The key is the MD5 hash of a fixed prefix followed by the mobile number, sent with
            // the number and the sms_bindphone type.
            params.put("key", MD5.getMD5("YOUR_SMS_KEY_SALT" + dto.getMap().getMobile()));
            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.SEND_SMS_CODE), params,
                    AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto dto) {
                    hidenLoadingView();
                    String type = dto.getType();
                    String content = dto.getContent();
                    // Only failures are shown, using the server's own content text; a transport
                    // error just hides the loading view.
                    if (!type.equals("success")) {
                        ToastUtil.show(content, ValidateMobileActivity.this);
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


    @OnClick(R.id.btnSend)
    public void sendText() {
        // An empty code is rejected locally without any request.
        if (StringUtils.isEmpty(etContent.getText().toString())) {
            ToastUtil.show("请填写验证码", this);
        } else {
            showLoadingView();
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobiletel", dto.getMap().getMobile());
            params.put("code", etContent.getText().toString());
            params.put("smsType", "sms_bindphone");
            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.VALIDATE_SMS), params,
                    AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto dto) {
                    hidenLoadingView();
                    String type = dto.getType();
                    String content = dto.getContent();
                    // Binding the number happens only after the server confirms the code.
                    if (type.equals("success")) {
                        bindMobile();
                    } else {
                        ToastUtil.show(content, ValidateMobileActivity.this);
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

    private void sendCode(String phone) {
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", etContent.getText().toString());
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.SEND_SMS_CODE), params,
                AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto dto) {
                hidenLoadingView();
                String type = dto.getType();
                String content = dto.getContent();
                if (!type.equals("success")) {
                    ToastUtil.show(content, ValidateMobileActivity.this);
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

    private void bindMobile() {

        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        // Both values come from the dto extra, not from the typed code.
        params.put("memberId", String.valueOf(dto.getMap().getUserId()));
        params.put("mobile", dto.getMap().getMobile());
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.CHANGE_USER_INFO), params,
                AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto dto) {
                hidenLoadingView();
                if (dto.getType().equals("success")) {
                    // The response parameter shadows the field, so the field is reached through
                    // ValidateMobileActivity.this.
                    loginFinish(ValidateMobileActivity.this.dto);
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), ValidateMobileActivity.this);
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


    /**
     * Copies the member fields from the extra's data into a new Member; the user ID fills both id
     * and userId, and sex maps to gender.
     */
    private void loginFinish(MemberDto1 dto) {
        MemberData1 md1 = dto.getMap();
        Member member = new Member();
        member.setId(md1.getUserId());
        member.setUserId(md1.getUserId());
        member.setMobile(md1.getMobile());
        member.setName(md1.getName());
        member.setAvatar(md1.getAvatar());
        member.setCoverImage(md1.getCoverImage());
        member.setAddress(md1.getAddress());
        member.setBirth(md1.getBirth());
        member.setDescription(md1.getDescription());
        member.setArea(md1.getArea());
        member.setGender(md1.getSex());
        // The user ID and member are stored before LoginFinishEvent is posted and before imLogin,
        // whose request is gated on UserUtils.isLogin.
        UserUtils.getInstance().setUserId(dto.getMap().getUserId());
        GlobalModel.getInstance().setMember(member);
        // This uses the de.greenrobot EventBus, a separate bus from the org.greenrobot one used in
        // TagsActivity.
        EventBus.getDefault().post(new LoginFinishEvent());
        // Sets which home page to show next; finish then closes this screen without waiting for
        // the IM request.
        HomePageAdapter.setPageIndex(MainActivity.ME_PAGE);
        imLogin();
        finish();
    }

    /**
     * Fetches an IM token for the stored user ID, saves it in UserUtils and connects RongIM with
     * it; the connect callbacks only log, so a failure here does not affect the login.
     */
    private void imLogin() {
        Map<String, String> params = new HashMap<String, String>();
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
            GsonRequest<RongTokenDto> gsonRequest = new GsonRequest<RongTokenDto>(Request.Method.GET, API.getRoot(API.GET_RONGIM_TOKEN), params,
                    RongTokenDto.class, new Response.Listener<RongTokenDto>() {
                @Override
                public void onResponse(RongTokenDto dto) {
                    if (dto.getType().equals("success")) {
                        UserUtils.getInstance().setToken(dto.getMap().getToken());

                        RongIM.connect(dto.getMap().getToken(), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                Log.i("test", "onTokenIncorrect");
                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.i("test", "onSuccess id=" + s);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.i("test", "onError errorCode=" + errorCode);
                            }
                        });
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                }
            });

            mQueue.add(gsonRequest);
        }
    }
}
