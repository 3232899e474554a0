/*
 * Shows an activity-management screen as a grid of six named buttons. onCreate sets the layout,
 * reads the Activity extra and binds the views, and only then does initView fill the grid, because
 * it needs gridView already bound; the order of the list is the order of the cells.
 */
package com.zalbelix.app.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.adapter.ManagerAdapter;
import com.zalbelix.app.model.ActSettingBtn;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.view.MultiGridView;

import java.util.LinkedList;

public class ActManagerActivity extends BaseActivity {

    private Activity activity;

    @Bind(R.id.btnExit)
    RelativeLayout btnExit;

    @Bind(R.id.gridView)
    MultiGridView gridView;

    LinkedList<ActSettingBtn> profileBtns;
    private ManagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_manager);
        activity = (Activity) getIntent().getSerializableExtra("activity");
        // Binding comes after setContentView because the bound views are looked up in the layout
        // just set.
        ButterKnife.bind(this);

        initView();


    }


    private void initView() {

        initBackBtn();

        // Entries here only get names; no image id is set on any of them.
        profileBtns = new LinkedList<>();

        ActSettingBtn btn1 = new ActSettingBtn();
        btn1.setName("报名人数");
        profileBtns.add(btn1);
        ActSettingBtn btn2 = new ActSettingBtn();
        btn2.setName("活动动态");
        profileBtns.add(btn2);
        ActSettingBtn btn3 = new ActSettingBtn();
        btn3.setName("验票");
        profileBtns.add(btn3);
        ActSettingBtn btn4 = new ActSettingBtn();
        btn4.setName("群发消息");
        profileBtns.add(btn4);
        ActSettingBtn btn5 = new ActSettingBtn();
        btn5.setName("活动地址");
        profileBtns.add(btn5);
        ActSettingBtn btn6 = new ActSettingBtn();
        btn6.setName("关闭活动");
        profileBtns.add(btn6);


        // Colour value 0 is fully transparent, so pressed cells show no selector highlight.
        gridView.setSelector(new ColorDrawable(0));

        mAdapter = new ManagerAdapter(this, profileBtns, imageLoader);
        gridView.setAdapter(mAdapter);
    }
}
