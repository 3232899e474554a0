/*
 * Collects one piece of text for the caller and hands it back through the event bus rather than an
 * activity result. The int extra "type" picks the navigation bar title in initView and is copied
 * into the posted InputFinishEvent, so the receiver can tell which field the text belongs to.
 * sendText then closes the screen.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbelix.app.R;
import com.zalbelix.app.eventbus.InputFinishEvent;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.view.NavigationBar;

import org.greenrobot.eventbus.EventBus;

public class EditActivity extends BaseActivity {


    @Bind(R.id.etContent)
    EditText etContent;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    private int type;
    public final static int TYPE_NAME = 0;
    public final static int TYPE_DESC = 1;
    public final static int TYPE_CASE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);

        // A missing "type" extra defaults to 0, which is TYPE_NAME; any value outside 0 to 2
        // leaves the title unchanged.
        type = getIntent().getIntExtra("type", 0);

        initView();
    }

    private void initView() {

        initBackBtn();
        if (type == TYPE_NAME) {
            navigationBar.setTitleText("输入机构名称");
        }
        if (type == TYPE_DESC) {
            navigationBar.setTitleText("输入机构信息");
        }
        if (type == TYPE_CASE) {
            navigationBar.setTitleText("输入加入条件");
        }
    }

    @OnClick(R.id.btnSend)
    public void sendText() {

        // Empty input stops here with a toast, so no event is posted and the screen stays open.
        if (StringUtils.isEmpty(etContent.getText())) {
            ToastUtil.show("请输入内容", this);
            return;
        }

        InputFinishEvent inputFinishEvent = new InputFinishEvent();
        inputFinishEvent.setType(type);
        inputFinishEvent.setContent(etContent.getText().toString());
        EventBus.getDefault().post(inputFinishEvent);

        finish();
    }
}
