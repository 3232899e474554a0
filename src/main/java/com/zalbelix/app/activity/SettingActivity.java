/*
 * Settings screen that shows the image disk cache size and keeps a notification switch in step
 * with the stored preference and the RongIM quiet hours. It also offers logout, help, about and
 * cache clearing. onCreate sets the layout before ButterKnife.bind so the bound fields and click
 * handlers find their views. It then fills in the cache size and the switch's starting state
 * before attaching the switch's listener.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbelix.app.R;
import com.zalbelix.app.fragment.HomePageAdapter;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.SwitchView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;

import org.dortefen.photolib.util.FileSizeUtil;

public class SettingActivity extends BaseActivity {


    @Bind(R.id.btnExit)
    RelativeLayout btnExit;
    @Bind(R.id.tvSize)
    TextView tvSize;
    @Bind(R.id.btnSwitch)
    SwitchView switchView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
        setCacheSize();
        // The switch shows the saved notify flag each time the screen opens.
        if (UserUtils.getInstance().getNotifyState()) {
            switchView.setOpened(true);
        } else {
            switchView.setOpened(false);
        }

        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // Turning on saves the flag, moves the switch, then removes any quiet hours so
                // messages notify again.
                UserUtils.getInstance().setNotifyState(true);
                switchView.toggleSwitch(true);
                removeNotifiQuiet();
            }

            @Override
            public void toggleToOff(View view) {
                // Turning off saves the flag and sets quiet hours through setNotifiQuiet.
                UserUtils.getInstance().setNotifyState(false);
                switchView.toggleSwitch(false);
                setNotifiQuiet();
            }
        });

    }

    // Silences notifications for the whole day (1439 minutes from midnight)
    private void setNotifiQuiet() {
        String strTime = "00:00:00";
        if (strTime != null) {
            // The callbacks take no action on either outcome.
            RongIM.getInstance().getRongIMClient().setNotificationQuietHours(strTime, 1439, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    private void removeNotifiQuiet() {
        // Clears the quiet hours set by setNotifiQuiet; the callbacks take no action.
        RongIM.getInstance().getRongIMClient().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }


    private void setCacheSize() {
        // Size of the image loader's disk cache directory, shown with an MB suffix; the clear
        // dialog later resets the label to 0.0MB.
        File file = ImageLoader.getInstance().getDiskCache().getDirectory();
        double size = FileSizeUtil.getFileOrFilesSize(file.getPath(), 3);
        tvSize.setText(size + "MB");
    }



    private void initView() {
        initBackBtn();
    }

    @OnClick(R.id.btnExit)
    public void btnExitClick() {
        // Logout blanks the saved username in the FirstUse preferences, resets the user id to 0,
        // drops the cached member, points the home pager back at the home page and closes the
        // screen.
        SharedPreferences preferences = getSharedPreferences("FirstUse", 0);
        SharedPreferences.Editor editor = preferences.edit();
        //清除用户名
        editor.putString("username", "");
        UserUtils.getInstance().setUserId(0);
        editor.commit();
        GlobalModel.getInstance().setMember(null);
        HomePageAdapter.setPageIndex(MainActivity.HOME_PAGE);
        finish();
    }

    @OnClick(R.id.btnHelp)
    public void btnHelpClick() {
        Intent intent = new Intent(SettingActivity.this, BaseWebActivity.class);
        intent.putExtra("url", "http://m.host.example//html/helpCenter.html");
        startActivity(intent);
    }

    @OnClick(R.id.btnAbout)
    public void btnAboutClick() {
        Intent intent = new Intent(SettingActivity.this, IntroActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.btnClear)
    public void s() {
        // The shared dialog helper needs this activity as its context before it builds the dialog.
        DialogUtil.getInstance().setContext(this);
        DialogUtil.getInstance().createAlertDiaog("提示", "确认要清除吗?", Gravity.NO_GRAVITY, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismissAlertDialog();
                // Confirming clears the image disk cache and shows zero without measuring again;
                // the dialog cannot be dismissed by back or outside taps, only by its buttons.
                ImageLoader.getInstance().clearDiskCache();
                tvSize.setText("0.0MB");
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismissAlertDialog();
            }
        }).setCancelable(false);
    }
}
