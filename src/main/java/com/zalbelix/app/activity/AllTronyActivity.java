/*
 * Hosts a TronyFragment in the contentView container and passes it the int extra "type" from the
 * launching intent, which defaults to 0. onCreate sets the layout, binds views, reads the type and
 * sets up the back button. initView then adds the fragment only when the container holds none, so
 * a fragment restored after recreation is not added a second time.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.fragment.TronyFragment;

public class AllTronyActivity extends BaseFragmentActivity {

    @Bind(R.id.contentView)
    RelativeLayout contentView;

    private TronyFragment fragment;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_trony);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        initBackBtn();
        initView();
    }


    private void initView() {


        if (getSupportFragmentManager().findFragmentById(R.id.contentView) != null) {
            return;
        }
        TronyFragment fragment = new TronyFragment(type);
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.add(R.id.contentView, fragment);
        // This commit still goes through if the activity's state has already been saved.
        tran.commitAllowingStateLoss();
    }
}
