/*
 * Shows one organization's detail screen from the Organization passed in the launching Intent
 * under the key "org". initView inflates the layout, binds the views, then fills the name, counts,
 * founder details and a row of avatars from the organization's params map, and decides whether the
 * setting and data buttons show. Each click handler starts another screen, passing the same
 * organization or the founder's user id. The activity is registered with the default EventBus
 * between onCreate and onDestroy, and while registered an ExitOrgEvent hides the setting button.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.UserUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrgDetailActivity extends BaseActivity {
    /**
     * Fields are package-private so the binder class in the same package can assign them during
     * ButterKnife.bind.
     */
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvMemberCount)
    TextView tvMemberCount;
    @Bind(R.id.memberLayout)
    LinearLayout memberLayout;
    @Bind(R.id.tvCount1)
    TextView tvCount1;
    @Bind(R.id.tvCount2)
    TextView tvCount2;
    @Bind(R.id.tvCount3)
    TextView tvCount3;
    @Bind(R.id.tvCount4)
    TextView tvCount4;
    @Bind(R.id.tvKongjianCount)
    TextView tvKongjianCount;
    @Bind(R.id.tvCircleName)
    TextView tvCircleName;
    @Bind(R.id.tvCircleDate)
    TextView tvCircleDate;
    @Bind(R.id.tvTjName)
    TextView tvTjName;
    @Bind(R.id.tvActivityCount)
    TextView tvActivityCount;

    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.tvMemberName)
    TextView tvMemberName;
    @Bind(R.id.tvCreateDate)
    TextView tvCreateDate;
    @Bind(R.id.btnSetting)
    TextView btnSetting;
    /**
     * Set once in initView from the Intent extra and reused by every click handler; it stays null
     * until initView has run.
     */
    private Organization org;
    @Bind(R.id.btnData)
    RelativeLayout btnData;
    @Bind(R.id.btnChildren)
    RelativeLayout btnChildren;
    @Bind(R.id.tvChildrenOrgCount)
    TextView tvChildrenOrgCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate; without it the default bus would
        // keep delivering events to, and holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initView() {
        setContentView(R.layout.activity_org_detail);
        // Binding must follow setContentView because the finder looks the ids up in the inflated
        // layout; every bound field below depends on it.
        ButterKnife.bind(this);
        initBackBtn();
        org = (Organization) this.getIntent().getSerializableExtra("org");
        // A joinState entry is required since equals is called on it; the button shows only for a
        // logged-in user whose value is exactly "joined".
        String joinState = (String) org.getParams().get("joinState");
        if (UserUtils.getInstance().isLogin() && joinState.equals("joined")) {
            btnSetting.setVisibility(View.VISIBLE);
        } else {
            btnSetting.setVisibility(View.GONE);
        }

        Map<String, Object> founder = (Map<String, Object>) org.getParams().get("founder");
        Gson g = new Gson();
        // The founder map is turned into JSON text and parsed by Gson into a Member, so its userId
        // can be read as a long through getUserId.
        JSONObject js = new JSONObject(founder);
        Member member = g.fromJson(js.toString(), Member.class);
        long fid = member.getUserId();
        long myid = UserUtils.getInstance().getUserId();
        // This runs after the join check and only turns visibility on, so the founder sees both
        // buttons whatever joinState holds.
        if (myid == fid) {
            btnSetting.setVisibility(View.VISIBLE);
            btnData.setVisibility(View.VISIBLE);
        }


        tvName.setText(org.getDescription());
        List<Map<String, Object>> members = (List<Map<String, Object>>) org.getParams().get("members");
        // The instanceof test skips a missing or non-map firstCircle; in that case tvCircleName
        // keeps the visibility set in the layout.
        if (org.getParams().get("firstCircle") instanceof Map) {
            Map<String, Object> circle = (Map<String, Object>) org.getParams().get("firstCircle");
            tvCircleName.setText("" + circle.get("content"));
            tvCircleDate.setText("" + circle.get("createDate"));
            tvCircleName.setVisibility(View.VISIBLE);
        }

        // The added one matches the avatar row below, which shows the founder before the members
        // list: three entries display as 4.
        tvMemberCount.setText("" + (members.size() + 1));//成员数

        if (org.getParams().containsKey("childrenCount")) {
            // Going through toString and Double.valueOf accepts a Double or a numeric string, so
            // 3.0 shows as "共有3个子机构".
            double childrenCount = Double.valueOf(org.getParams().get("childrenCount").toString());
            tvChildrenOrgCount.setText("共有" + (int) childrenCount + "个子机构");
        } else {
            tvChildrenOrgCount.setText("共有0个子机构");
        }

        // These four keys must be present and hold Double values, since each is cast and unboxed
        // to double; the int casts drop fractions, so 12.0 shows as 12.
        double pointsValue = (double) org.getParams().get("activeCount");
        double actPersonCount = (double) org.getParams().get("actPersonCount");
        double circleCount = (double) org.getParams().get("circleCount");
        double activityCount = (double) org.getParams().get("activityCount");
        tvCount1.setText(org.getStateCount() + "");
        tvCount2.setText((int) pointsValue + "");//活跃度
        tvCount3.setText("20");
        tvCount4.setText((int) actPersonCount + "");
        tvKongjianCount.setText((int) circleCount + "条");
        tvTjName.setText(org.getPrerequisite());

        tvActivityCount.setText("共" + (int) activityCount + "条");


        // Picasso shows the default avatar drawable until the founder image loads into ivAvatar.
        Picasso.with(this).load(API.getImageRoot(founder.get("avatar") + "")).placeholder(R.drawable.def_avatar).into(ivAvatar);
        tvMemberName.setText(founder.get("name") + "");
        tvCreateDate.setText(org.getCreateDate());

        // At most five member avatars follow the founder's: with eight members the row ends with
        // six images.
        int count = members.size();
        if (count > 5) {
            count = 5;
        }
        // The founder's image goes first, with the same 40 by 40 size and margins from L.d2p as
        // each member image.
        LinearLayout.LayoutParams mlp1 = new LinearLayout.LayoutParams(L.d2p(this, 40), L.d2p(this, 40));
        mlp1.leftMargin = L.d2p(this, 5);
        mlp1.topMargin = L.d2p(this, 13);
        ImageView iv1 = new ImageView(this);
        memberLayout.addView(iv1, mlp1);
        Picasso.with(this).load(API.getImageRoot(founder.get("avatar") + "")).placeholder(R.drawable.def_avatar).into(iv1);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(L.d2p(this, 40), L.d2p(this, 40));
            mlp.leftMargin = L.d2p(this, 5);
            mlp.topMargin = L.d2p(this, 13);
            ImageView iv = new ImageView(this);
            Map<String, Object> mem = members.get(i);
            // Each image is appended to memberLayout in list order, after the founder's.
            memberLayout.addView(iv, mlp);

            Picasso.with(this).load(API.getImageRoot(mem.get("avatar") + "")).placeholder(R.drawable.def_avatar).into(iv);
        }
    }

    @OnClick(R.id.btnChildren)
    public void btnChildrenClick() {
        // Every navigation handler passes org as a Serializable extra under "org", the same key
        // initView reads.
        Intent intent = new Intent(this,ChildrenOrgActivity.class);
        intent.putExtra("org", org);
        startActivity(intent);
    }

    @OnClick(R.id.btnMember)
    public void memberClick() {
        Intent intent = new Intent(OrgDetailActivity.this, OrgMemberActivity.class);
        intent.putExtra("org", org);
        startActivity(intent);
    }

    @OnClick(R.id.btnCircle)
    public void btnCircleClick() {
        Intent intent = new Intent(OrgDetailActivity.this, OrgSpaceActivity.class);
        intent.putExtra("org", org);
        startActivity(intent);
    }

    @OnClick(R.id.btnActiviy)
    public void btnActiviyClick() {
        Intent intent = new Intent(OrgDetailActivity.this, OrgActivityActivity.class);
        intent.putExtra("org", org);
        startActivity(intent);
    }

    @OnClick(R.id.btnCreater)
    public void btnCreaterClick() {
        Map<String, Object> founder = (Map<String, Object>) org.getParams().get("founder");
        Intent intent = new Intent(OrgDetailActivity.this, UserInfoActivity.class);
        // userId is read through toString and Double.valueOf, then longValue, so a value of 42.0
        // reaches UserInfoActivity as 42L.
        intent.putExtra("userId", Double.valueOf(founder.get("userId").toString()).longValue());
        startActivity(intent);
    }

    @OnClick(R.id.btnSetting)
    public void btnSettingClick() {
        Intent intent = new Intent(OrgDetailActivity.this, OrgSettingActivity.class);
        intent.putExtra("org", org);
        startActivity(intent);
    }

    @OnClick(R.id.btnData)
    public void btnDataClick() {
        Intent intent = new Intent(this, BaseWebActivity.class);
        // The organization id is appended as the orgId query value of the page BaseWebActivity
        // loads.
        intent.putExtra("url", "http://m.orgapp.example//mobile/organization/charts.jhtml?orgId=" + org.getId());
        startActivity(intent);
    }

    /**
     * Hides the setting button when an ExitOrgEvent arrives, so a user who has just left the
     * organization no longer sees it.
     */
    @Subscribe
    public void onEventMainThread(ExitOrgEvent event) {
        btnSetting.setVisibility(View.GONE);
    }

}
