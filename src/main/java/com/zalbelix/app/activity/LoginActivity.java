/*
 * Signs a user in either with a mobile number and hashed password or through WeChat or Weibo
 * authorization, then records the member globally and starts an instant-messaging connection.
 * Password login posts to the login endpoint and, on success, builds a Member, saves the username,
 * sets the IM user info and user id, calls imLogin and finishes. Social login runs in three steps:
 * authorize, fetch the platform profile, then post that profile to the social-login endpoint. A
 * reply without a mobile number sends the user to bind one; otherwise loginFinish does the same
 * bookkeeping as password login. All requests go through the inherited mQueue, and the activity
 * stays registered on the event bus from onCreate to onDestroy.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.zalbelix.app.model.WxUserInfo;
import com.zalbelix.app.model.dto.MemberData1;
import com.zalbelix.app.model.dto.MemberDto1;
import com.zalbelix.app.model.dto.RongTokenDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.MD5;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the generated view binder during ButterKnife.bind; clicks on these layouts reach
     * btnLoginWxClick and btnLoginWbClick.
     */
    @Bind(R.id.btnLoginWx)
    LinearLayout btnLoginWx;
    @Bind(R.id.btnLoginWb)
    LinearLayout btnLoginWb;
    /**
     * Looked up by hand in initView; onClick tells them apart by comparing the clicked view
     * against these references.
     */
    private Button loginBtn, registerBtn;
    private EditText mobileEt, passEt;



    /**
     * Social-auth entry point, obtained in onCreate and used by both social buttons and by
     * onActivityResult.
     */
    UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind and initView, because both look up
        // views in it.
        setContentView(R.layout.activity_login);
        mShareAPI=UMShareAPI.get(this);
        // Paired with the unregister in onDestroy, so events are received only while the activity
        // exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
    	initBackBtn();
        loginBtn = (Button)findViewById(R.id.loginBtn);
        registerBtn = (Button)findViewById(R.id.registerBtn);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        
        mobileEt = (EditText)findViewById(R.id.mobileEt);
        passEt = (EditText)findViewById(R.id.passEt);
    }
    
    /**
     * Checks the mobile field first, then the password, and shows a toast without sending anything
     * when either is empty. NoSuchAlgorithmException can come from MD5.getMD5 and is caught in
     * onClick.
     */
    private void login() throws NoSuchAlgorithmException{
    	String mobile = mobileEt.getText().toString();
    	if(StringUtils.isEmpty(mobile)){
    		ToastUtil.show("手机号不能为空", LoginActivity.this);
    	}else{
    		String password = passEt.getText().toString();
    		if(StringUtils.isEmpty(password)){
    			ToastUtil.show("密码不能为空", LoginActivity.this);
    		}else{

                // Both the success and the error listener hide this loading view again.
                showLoadingView();
    		    Map<String, String> map = new HashMap<String, String>();
    		    map.put("username", mobile);
    		    // The server receives the digest from MD5.getMD5, not the text typed.
    		    map.put("password", MD5.getMD5(password));
    		    GsonRequest<MemberDto1> registerRequest= new GsonRequest<MemberDto1>(Request.Method.POST, API.getRoot(API.LOGIN), map, MemberDto1.class, 
    		            new Response.Listener<MemberDto1>() {
    		        
			            @Override
			            public void onResponse(MemberDto1 data) {
			                // A type of "success" selects the login path; any other type shows the
			                // server's content text as a toast.
			                if(data.getType().equals("success")){
			                	MemberData1 md1 = data.getMap();
			                	Member member = new Member();
			                	// The server's user id fills both id and userId.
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
			                	// The username is the mobile as typed, not a value from the
			                	// response.
			                	member.setUsername(mobile);
			                	member.setPassword(password);

                                // Only the username goes into the "FirstUse" preferences; commit
                                // at the end writes it synchronously.
                                SharedPreferences preferences=getSharedPreferences("FirstUse", MODE_PRIVATE);
                                SharedPreferences.Editor editor=preferences.edit();
                                editor.putString("username",mobile);
			                    // The IM identity is the user id as a string, the name, and the
			                    // avatar path resolved through API.getImageRoot.
			                    UserInfo info = new UserInfo(String.valueOf(member.getUserId()),
                                        member.getName(), Uri.parse(API.getImageRoot(member.getAvatar())));
                                RongIM.getInstance().setCurrentUserInfo(info);
                                UserUtils.getInstance().setUserInfo(info);
                                editor.commit();

			                    // setUserId has to run before imLogin, which reads login state and
			                    // the user id params from UserUtils.
			                    UserUtils.getInstance().setUserId(data.getMap().getUserId());
			                	GlobalModel.getInstance().setMember(member);
                                // Records the ME page index in HomePageAdapter before this screen
                                // closes.
                                HomePageAdapter.setPageIndex(MainActivity.ME_PAGE);
                                imLogin();
			                    finish();
			                }else{
			                	ToastUtil.show(data.getContent(), LoginActivity.this);
			                }

                            // Runs for both outcomes; on success it comes after finish(), which
                            // only schedules the close.
                            hidenLoadingView();
			            }
    		        }, new Response.ErrorListener() {
    		            @Override
    		            public void onErrorResponse(VolleyError error) {
    		            	Log.e("TAG", error.getMessage(), error);
    		                ToastUtil.show(getResources().getString(R.string.network_slow), LoginActivity.this);

                            hidenLoadingView();
    		            }
    		        });
    		    // The request is asynchronous, so login returns at once and the listeners above
    		    // handle the reply.
    		    mQueue.add(registerRequest);
    		}
    	}
    }

    @Override
    public void onClick(View view) {
        // The register button opens registration and closes this screen; the login button starts
        // login; any other view is ignored.
        if (view == registerBtn) {
            Intent intent = new Intent(this,RegisterInfoActivity.class);
            startActivity(intent);
            finish();
        }else if (view == loginBtn) {
            try {
                login();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless UserUtils reports a logged-in user. Otherwise it fetches an IM token by
     * GET with the user id params, stores it in UserUtils and connects. The connect callbacks and
     * both failure paths only log, so a failed IM connection leaves the login itself in place.
     */
    private void imLogin(){
        Map<String, String> params = new HashMap<>();
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
            GsonRequest<RongTokenDto> gsonRequest = new GsonRequest<>
                    (Request.Method.GET, API.getRoot(API.GET_RONGIM_TOKEN), params, RongTokenDto.class, new Response.Listener<RongTokenDto>() {
                        @Override
                        public void onResponse(RongTokenDto data) {
                            if (data.getType().equals("success")) {
                                UserUtils.getInstance().setToken(data.getMap().getToken());
                                RongIM.connect(data.getMap().getToken(), new RongIMClient.ConnectCallback() {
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

    /**
     * doOauthVerify starts WeChat authorization; its outcome arrives at umAuthListener, which
     * hides the loading view on error or cancel.
     */
    @OnClick(R.id.btnLoginWx)
    public void btnLoginWxClick(){
        showLoadingView();
        SHARE_MEDIA platform=SHARE_MEDIA.WEIXIN;
        mShareAPI.doOauthVerify(this,platform,umAuthListener);
    }

    /**
     * Same flow as the WeChat button, with the Weibo platform selected instead.
     */
    @OnClick(R.id.btnLoginWb)
    public void btnLoginWbClick(){
        showLoadingView();
        SHARE_MEDIA platform=SHARE_MEDIA.SINA;
        mShareAPI.doOauthVerify(this,platform,umAuthListener);
    }

    private void wxLogin(WxUserInfo wxUserInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("unionid", wxUserInfo.getUnionid());
        params.put("nickname", wxUserInfo.getNickname());
        // A missing avatar is sent as an empty string, so the parameter map holds no null for it.
        params.put("headimgurl", wxUserInfo.getHeadimgurl() == null ? "" : wxUserInfo.getHeadimgurl());
        params.put("sex", String.valueOf(wxUserInfo.getSex()));
        params.put("loginType","weibo");
        GsonRequest<RongTokenDto> gsonRequest = new GsonRequest<>
                (Request.Method.POST, API.getRoot(API.LOGIN_WX), params, RongTokenDto.class,
                        new Response.Listener<RongTokenDto>() {
                            @Override
                            public void onResponse(RongTokenDto data) {
                                hidenLoadingView();
                                if (data.getType().equals("success")) {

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

    /**
     * Renames the platform's profile keys to the server's parameter names, for example openid is
     * sent as unionid. The map must contain "sex"; toString on a missing value throws before any
     * request is made.
     */
    private void wxLogin(final Map<String, String> map) {
        Map<String, String> params = new HashMap<>();
        params.put("unionid", map.get("openid"));
        params.put("nickname", map.get("nickname"));
        params.put("headimgurl", map.get("headimgurl"));
        params.put("sex", map.get("sex").toString());
        // Only the Weibo path puts loginType into the map, so WeChat requests are sent without it.
        if(map.containsKey("loginType")){
            params.put("loginType",map.get("loginType"));
        }

        GsonRequest<MemberDto1> gsonRequest = new GsonRequest<>
                (Request.Method.POST, API.getRoot(API.LOGIN_WX), params, MemberDto1.class,
                        new Response.Listener<MemberDto1>() {
                            @Override
                            public void onResponse(MemberDto1 data) {
                                // Hidden before branching, so both the success and the failure
                                // replies clear the loading view.
                                hidenLoadingView();
                                String type=data.getType();
                                String content=data.getContent();

                                if (type.equals("success")){
                                    // A successful reply without a mobile number opens
                                    // InputMobileActivity in "bind" mode and passes the whole dto;
                                    // this activity stays open.
                                    if (StringUtils.isEmpty(data.getMap().getMobile())){
                                        Intent intent=new Intent(LoginActivity.this,InputMobileActivity.class);
                                        intent.putExtra("type","bind");
                                        intent.putExtra("data",data);
                                        startActivity(intent);
                                    }else {
                                        // With a mobile number present, login completes here
                                        // directly.
                                        loginFinish(data);
                                    }
                                }else {
                                    ToastUtil.show(content,LoginActivity.this);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        ToastUtil.show(getResources().getString(R.string.network_slow), LoginActivity.this);
                        hidenLoadingView();
                    }
                });

        mQueue.add(gsonRequest);
    }

    /**
     * Receives the result of doOauthVerify. For WeChat it requests the profile and hands the
     * returned map to wxLogin unchanged. For Weibo it rewrites the profile JSON into the keys
     * wxLogin reads. Other platforms are ignored.
     */
    private UMAuthListener umAuthListener=new UMAuthListener() {
        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> map) {
            if (platform==SHARE_MEDIA.WEIXIN){
                mShareAPI.getPlatformInfo(LoginActivity.this,SHARE_MEDIA.WEIXIN,new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        wxLogin(map);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
            }else if (platform==SHARE_MEDIA.SINA){
                mShareAPI.getPlatformInfo(LoginActivity.this,SHARE_MEDIA.SINA,new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // The Weibo profile arrives as a JSON string under "result" and is parsed
                        // here.
                        String result=map.get("result");
                        try {
                            JSONObject jo=new JSONObject(result);
                            map.put("openid",jo.getString("id"));
                            map.put("nickname",jo.getString("name"));
                            map.put("headimgurl",jo.getString("avatar_large"));
                            // Example: gender "m" gives sex "1"; any other value, such as "f",
                            // gives "2".
                            String sex=jo.getString("gender").equals("m")?"1":"2";
                            map.put("sex",sex);
                            map.put("loginType","weibo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        wxLogin(map);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization failure and cancellation both clear the loading view and show a short
            // toast.
            hidenLoadingView();
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hidenLoadingView();
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the SDK, which uses it to finish an authorization flow started by
        // doOauthVerify.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a GET URL by appending the access_token and openid from an auth map to the platform's
     * userinfo query, with no body parameters. The response is parsed as WxUserInfo and passed to
     * the WxUserInfo overload of wxLogin.
     */
    private void getUserWxInfo(Map<String, String> data) {
        String token = data.get("access_token");
        String openid = data.get("openid");
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token
                + "&openid=" + openid;

        Map<String ,String> params=new HashMap<>();
        GsonRequest<WxUserInfo> gsonRequest = new GsonRequest<>(Request.Method.GET, url,
                params, WxUserInfo.class, new Response.Listener<WxUserInfo>() {
            @Override
            public void onResponse(WxUserInfo data) {
                Log.i("test", data.toString());
                wxLogin(data);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });

        mQueue.add(gsonRequest);
    }

    /**
     * Repeats the member bookkeeping of the password success path, but it stores no username,
     * password or preference, and it leaves the loading view alone because the caller already hid
     * it.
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

        // The user id is set before imLogin, for the same reason as in login.
        UserUtils.getInstance().setUserId(dto.getMap().getUserId());
        GlobalModel.getInstance().setMember(member);

        UserInfo info = new UserInfo(String.valueOf(member.getUserId()),
                member.getName(), Uri.parse(API.getImageRoot(member.getAvatar())));
        RongIM.getInstance().setCurrentUserInfo(info);
        UserUtils.getInstance().setUserInfo(info);

        HomePageAdapter.setPageIndex(MainActivity.ME_PAGE);
        imLogin();
        finish();
    }

    /**
     * Closes this screen when a LoginFinishEvent is delivered while the activity is registered.
     */
    @Subscribe
    public void onEventMainThread(LoginFinishEvent event) {
        finish();
    }

    /**
     * Opens password reset on top of this screen; unlike the register button, it does not finish
     * the login activity.
     */
    @OnClick(R.id.tvForget)
    public void forgetClick(){
        Intent intent=new Intent(this,ResetPwdInputMobileActivity.class);
        startActivity(intent);
    }

}
