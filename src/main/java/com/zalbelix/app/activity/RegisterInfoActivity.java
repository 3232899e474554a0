/*
 * First registration step. It checks the mobile number and the two password entries and, when they
 * pass, passes mobile and password to RegisterVerificationActivity and closes itself. registerInfo
 * returns both values in a map, or null after a toast for the first failed check, and onClick
 * moves on only for a non-null map.
 */
package com.zalbelix.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalbelix.app.R;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class RegisterInfoActivity extends BaseActivity implements View.OnClickListener {
    private Button    nextStepBtn; // 下一步按钮对象
    private Button    cancelBtn;   // 取消按钮对象
    private EditText  mobileEt;    // 手机号输入框对象
    private EditText  passEt;      // 密码输入框对象
    private EditText  passEt2;     // 密码输入框对象(二次输入)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        initView();

    }

    private void initView() {
        initBackBtn();

        nextStepBtn = (Button) findViewById(R.id.nextStepBtn);
        nextStepBtn.setOnClickListener(this);
        cancelBtn   = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);

        mobileEt = (EditText) findViewById(R.id.mobileEt);
        passEt   = (EditText) findViewById(R.id.passEt);
        passEt2   = (EditText) findViewById(R.id.passEt2);
    }

    /**
     * Checks run in order and stop at the first failure: empty mobile, mobile length and format,
     * empty password, password length, then a second entry that differs.
     */
    private Map<String,String> registerInfo(){
        Map<String,String> params = new HashMap<String, String>();

        String mobile = mobileEt.getText().toString();
        if(StringUtils.isEmpty(mobile)){
            params = null;
            ToastUtil.show("手机号不能为空", this);
        }else if (judgePhoneNums(mobile)) {
            String passwd = passEt.getText().toString();
            String passwd2 = passEt2.getText().toString();
            if(StringUtils.isEmpty(passwd)){
                params = null;
                ToastUtil.show("密码不能为空", this);
            }else if(passwd.length()>20||passwd.length()<6){
                params = null;
                ToastUtil.show("密码必须是6-20位字符",this);
            }else if(!passwd.equals(passwd2)){
                params = null;
                ToastUtil.show("两次密码输入不一致",this);
            }else{
                params.put("mobile",mobile);
                params.put("passwd",passwd);
            }
        } else {
            // No toast here, because judgePhoneNums has already shown one for a bad number.
            params = null;
        }

        return params;
    }

    /**
     * 判定手机号长度和格式是否正确
     */
    private boolean judgePhoneNums(String phoneNums) {
        // Both checks must pass: exactly 11 characters and the pattern. A 10-digit entry fails on
        // length, and an 11-digit entry whose second digit is 2 fails on the pattern.
        if (isMatchLength(phoneNums, 11)
                && isMobileNO(phoneNums)) {
            return true;
        }
        ToastUtil.show("手机号码输入有误！", this);
        return false;
    }

    /**
     * 判断一个字符串的位数
     */
    public static boolean isMatchLength(String str, int length) {
        // An empty string gives false even when the requested length is 0.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobileNums) {
        /*
		 * 第一位必定为1，第二位必定为3或5或8，其他位置的可以为0-9
		 */
        String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // String.matches must match the whole input, so any character outside the eleven-character
        // pattern makes it fail.
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    @Override
    public void onClick(View v) {
        if(v==nextStepBtn){
            Map<String,String> map = registerInfo();
            if(map!=null){
                Intent intent = new Intent(this,RegisterVerificationActivity.class);
                intent.putExtra("mobile",map.get("mobile"));
                intent.putExtra("passwd",map.get("passwd"));
                startActivity(intent);
                // Finishing here means pressing back from the verification screen does not return
                // to this form.
                finish();
            }
        }else if(v==cancelBtn){
            finish();
        }
    }
}
