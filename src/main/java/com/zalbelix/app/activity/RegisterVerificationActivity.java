/*
 * Completes phone sign-up. It receives the mobile number and password as intent extras, requests
 * an SMS code on entry, runs a 90-second resend countdown, and posts mobile, password and typed
 * code to the register endpoint. A successful register reply is copied into a Member stored in
 * GlobalModel, and the user id is saved in UserUtils. The home pager is then pointed at the ME
 * page, and a follow-up request fetches a RongIM token and connects the IM client while the screen
 * finishes. The countdown state (second, timer, task) is shared: the timer thread decrements it,
 * and sendCode refuses to resend while it is positive.
 */
package com.zalbelix.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class RegisterVerificationActivity extends BaseActivity implements View.OnClickListener {

    private Button submitBtn;
    private EditText verificationEt;
    private String mobile;
    private String passwd;
    @Bind(R.id.tvMobile) TextView tvMobile;
    @Bind(R.id.ivTime) TextView ivTime;
    /**
     * Countdown length in seconds; second restarts from this value on every accepted resend.
     */
    private static final int DEF_SECOND=90;
    /**
     * Seconds left before a resend is allowed; written by the timer thread in taskRun and read on
     * the UI thread in sendCode and in the label update.
     */
    private int second=DEF_SECOND;
    private Timer timer;
    /**
     * First countdown task, scheduled in onCreate. sendCode(true) replaces it with a fresh
     * TimerTask and Timer, because cancelled ones cannot be scheduled again.
     */
    private TimerTask task=new TimerTask() {
        @Override
        public void run() {
            taskRun();
        }
    };

    /**
     * Runs once per second on the timer thread. Example: starting at 90, the 90th tick brings
     * second to 0 and cancels both timer and task so no more ticks come; the label then shows the
     * resend text.
     */
    private void taskRun(){
        second--;
        if(second==0){
            timer.cancel();
            task.cancel();
        }
        // The label is a view, so its text is set on the UI thread rather than on the timer
        // thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Uses <= rather than == so the resend text shows for any count at or below zero.
                if(second<=0){
                    ivTime.setText("重新发送");
                }else{
                    ivTime.setText(second+"秒后验证码可重新发送");
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verification);
        // Both extras come from the launching screen and are sent unchanged in the register
        // request.
        mobile=getIntent().getStringExtra("mobile");
        passwd=getIntent().getStringExtra("passwd");
        // Passing false sends the first SMS without touching the countdown, which onCreate starts
        // itself on the next lines.
        sendCode(false);
        timer=new Timer();
        timer.schedule(task,1000,1000);
        // Binding fills tvMobile and ivTime. initView uses tvMobile, so it must come after this
        // call; the first tick that writes ivTime arrives one second after scheduling.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        initBackBtn();
        submitBtn= (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        verificationEt= (EditText) findViewById(R.id.verificationEt);
        tvMobile.setText(mobile);
    }

    /**
     * An empty code stops with a toast. Otherwise mobile, password and code are posted, the reply
     * is parsed into MemberDto1, and a "success" reply goes to loginFinish.
     */
    private void registerVerification(){
        String code=verificationEt.getText().toString();
        if(StringUtils.isEmpty(code)){
            ToastUtil.show("验证码不能为空",this);
        }else{
            Map<String,String> map=new HashMap<String,String>();
            map.put("mobile",mobile);
            map.put("password",passwd);
            map.put("code",code);
            GsonRequest<MemberDto1> registerRequest=new GsonRequest<MemberDto1>(Request.Method.POST, API.getRoot(API.REGISTER), map, MemberDto1.class, new Response.Listener<MemberDto1>() {
                @Override
                public void onResponse(MemberDto1 data) {
                    if(data.getType().equals("success")){
                        loginFinish(data);
                    }else{
                        ToastUtil.show(data.getContent(),RegisterVerificationActivity.this);
                    }
                    hidenLoadingView();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    ToastUtil.show(getResources().getString(R.string.network_slow),RegisterVerificationActivity.this);
                    hidenLoadingView();
                }
            });
            mQueue.add(registerRequest);
        }
    }

    @Override
    public void onClick(View v) {
        if(v==submitBtn){
            registerVerification();
        }
    }

    /**
     * Bound to ivTime taps by the binder; taps always take the resend path with its countdown
     * check.
     */
    @OnClick(R.id.ivTime)
    public void sendCode(){
        sendCode(true);
    }

    /**
     * send=false is the first send from onCreate and skips the countdown logic; send=true is a
     * user resend. Example: a tap with second at 40 returns at once and sends nothing. A tap after
     * the count reaches 0 resets second to 90 and starts a new task ticking every 1000 ms after a
     * 1000 ms delay, then sends the code.
     */
    public void sendCode(boolean send){
        if(send){
            if(second>0){
                return;
            }
            second=DEF_SECOND;
            timer=new Timer();
            task=new TimerTask() {
                @Override
                public void run() {
                    taskRun();
                }
            };
            timer.schedule(task,1000,1000);
        }
        // Shown for the SMS request only; both of its callbacks hide it again.
        showLoadingView();
        Map<String,String> params=new HashMap<String,String>();
        params.put("mobiletel",mobile);
        params.put("smsType","sms_register");
        // The key is the MD5 of a fixed prefix joined to the mobile number, so it differs for each
        // number.
        params.put("key",MD5.getMD5("YOUR_SMS_KEY_SALT"+mobile));
        GsonRequest<AddCommentDto> gsonRequest=new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.SEND_SMS_CODE), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {
                hidenLoadingView();
                String type=data.getType();
                String content=data.getContent();
                // A successful send needs no feedback here; any other type shows the server's
                // content text.
                if(type.equals("success")){
                }else{
                    ToastUtil.show(content,RegisterVerificationActivity.this);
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


    //登陆成功后的初始化
    private void loginFinish(MemberDto1 memberDto1){
        // Copies the register reply field by field into a new Member. Both id and userId take the
        // reply's userId, and the reply's sex goes into gender.
        MemberData1 md1=memberDto1.getMap();
        Member member=new Member();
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
        // Saved before imLogin runs, which checks UserUtils.isLogin and builds its request
        // parameters through UserUtils.
        UserUtils.getInstance().setUserId(memberDto1.getMap().getUserId());
        GlobalModel.getInstance().setMember(member);
        // Sets the home page index the pager uses next; MainActivity.ME_PAGE is chosen here.
        HomePageAdapter.setPageIndex(MainActivity.ME_PAGE);
        imLogin();
        // The token request's callbacks touch no views of this screen, so finishing before they
        // return leaves them only storing the token and logging.
        finish();
    }

    /**
     * Sends nothing unless UserUtils reports a login. Otherwise it issues a GET with the user id
     * params to the token endpoint. On "success" the token is stored in UserUtils and passed to
     * RongIM.connect, whose three outcomes are only logged.
     */
    private void imLogin() {
        Map<String,String> params=new HashMap<String,String>();
        if(UserUtils.getInstance().isLogin()){
            UserUtils.putUserIdParams(params);
            GsonRequest<RongTokenDto> gsonRequest=new GsonRequest<RongTokenDto>(Request.Method.GET, API.getRoot(API.GET_RONGIM_TOKEN), params, RongTokenDto.class, new Response.Listener<RongTokenDto>() {
                @Override
                public void onResponse(RongTokenDto data) {
                    if(data.getType().equals("success")){
                        UserUtils.getInstance().setToken(data.getMap().getToken());
                        RongIM.connect(data.getMap().getToken(), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                Log.i("test","onTokenIncorrect");
                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.i("test","onSuccess id="+s);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.i("test","onError errorCode="+errorCode);
                            }

                        }); // connect to rongim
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
