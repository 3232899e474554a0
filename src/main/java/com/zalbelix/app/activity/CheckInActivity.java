/*
 * Performs a check-in from a scanned QR code. When started with a "code" extra, the screen posts
 * that code with the user id at once and shows the server's message with a success or failure
 * image. The OK button opens the scanner only for a logged-in user with camera permission. A
 * non-empty scan result closes this screen and starts a new instance with the scanned code, which
 * then runs the check-in from its own onCreate.
 */
package com.zalbelix.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dtr.zxing.activity.CaptureActivity;
import com.zalbelix.app.R;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.NavigationBar;

import java.util.HashMap;

public class CheckInActivity extends BaseActivity {

    /**
     * Request code that pairs the scanner launch in startScan with its result in onActivityResult.
     */
    public static final int SCANNING_CODE2 = 100;

    @Bind(R.id.ivState)
    ImageView ivState;
    @Bind(R.id.tvState)
    TextView tvState;
    @Bind(R.id.btnOk)
    Button btnOk;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    /**
     * Holds the check-in code from the starting intent. It is null or empty on a plain launch,
     * which leaves the screen waiting for a scan.
     */
    private String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);
        ButterKnife.bind(this);

        code = getIntent().getStringExtra("code");

        initView();
    }

    private void initView() {
        initBackBtn();
        // A request is sent only when a code was passed in, so a plain launch shows just the OK
        // button and makes no network call.
        if (!StringUtils.isEmpty(code)) {
            checkIn(code);
        }

    }

    private void checkIn(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        UserUtils.putUserIdParams(params);
        String url = API.getRoot(API.CHECK_IN);

        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, url, params, BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {
                hidenLoadingView();
                String type = baseDto.getType();
                String content = baseDto.getContent();
                // The server's content text is shown whether or not the check-in succeeded; only
                // the image depends on the type.
                tvState.setText(content);
                // Only a type of exactly "success" shows the success image, and every other type
                // shows the failure image.
                if (type.equals("success")) {
                    ivState.setImageResource(R.drawable.qr_success);
                } else {
                    ivState.setImageResource(R.drawable.qr_fail);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hidenLoadingView();
                ToastUtil.show(getResources().getString(R.string.network_slow), CheckInActivity.this);
            }
        });
        // This request uses the shared NetWork singleton's queue. The listeners run after the
        // reply, by which time this activity may already be closed.
        NetWork.getInstance().getRequestQueue().add(request);
    }

    @OnClick(R.id.btnOk)
    public void okClick() {
        startScan();
    }

    private void startScan() {
        // A user who is not logged in goes to the login screen and the scanner is not opened. They
        // must tap OK again after logging in.
        if (!UserUtils.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // On API 23 and above, the camera permission is only checked, not requested. If it is
            // missing, a toast asks the user to enable it and the scan is skipped.
            if (Build.VERSION.SDK_INT >= 23) {
                // 检查该权限是否已经获取
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show("请开启拍照权限后使用！", this);
                    return;
                }
            }
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, SCANNING_CODE2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed scan returns a result code other than RESULT_OK and is ignored,
        // which keeps the current screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNING_CODE2:
                    // data is read without a null check, so the scanner must return an intent
                    // whenever it reports RESULT_OK.
                    String scanresult = data.getStringExtra("result");
                    if (!StringUtils.isEmpty(scanresult)) {
                        // This instance finishes and a fresh one starts with the scanned code,
                        // whose onCreate then calls checkIn. An empty result changes nothing.
                        finish();
                        Intent intent = new Intent(this, CheckInActivity.class);
                        intent.putExtra("code", scanresult);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
}
