/*
 * Runs the settings screen for one activity taken from the launching intent: a grid of action
 * buttons, a percentage label and a list of materiel rows whose donations open in an overlay. Grid
 * taps dispatch by position to the join list, to the scanner, or to a POST that flips enrollment
 * and then rebuilds the screen through initView. Tapping a materiel row loads its donations with a
 * GET and draws one row per donation. Tapping a donation row asks for confirmation, flips its
 * received flag locally, redraws the state label and posts the change.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dtr.zxing.activity.CaptureActivity;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.google.gson.internal.LinkedTreeMap;
import com.zalbelix.app.R;
import com.zalbelix.app.adapter.ActSettingAdapter;
import com.zalbelix.app.model.ActSettingBtn;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.ActivityMateriel;
import com.zalbelix.app.model.Donate;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.DonateData;
import com.zalbelix.app.model.dto.DonateDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.MultiGridView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 活动管理
 */
public class ActSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Activity read from the intent extra "activity". initView, the requests and the row builders
     * all dereference it, so the launching intent must supply it.
     */
    private Activity activity;

    private MultiGridView settingGridView;
    /**
     * Insertion order here fixes the positions onItemClick dispatches on: 0 is btn1, 1 is btn3, 2
     * is btn4, 3 is btn5, 4 is btn6.
     */
    private List<ActSettingBtn> settingBtns;

    private ActionSheetDialog mActionSheetDialog;


    private ActSettingAdapter actSettingAdapter;
    private Button closeActBtn, editActBtn;

    /**
     * Request code passed with the scanner launch and matched again in onActivityResult.
     */
    public static final int SCANNING_CODE2 = 100;

    /**
     * Percentage from the intent extra "per", defaulting to 0, and shown in tvPer.
     */
    private int per;
    private LayoutInflater inflater;

    @Bind(R.id.tvPer)
    public TextView tvPer;

    @Bind(R.id.contentView)
    LinearLayout contentView;

    /**
     * Overlay holding the donation list for one materiel; a materiel row tap shows it and
     * btnCloseClick hides it.
     */
    @Bind(R.id.viewWuziRoot)
    RelativeLayout viewWuziRoot;
    @Bind(R.id.tvCount2)
    TextView tvCount2;

    @Bind(R.id.btnClose)
    ImageView btnClose;

    /**
     * Container that loadData clears and refills with one row per donation.
     */
    @Bind(R.id.itemContent)
    LinearLayout itemContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actsetting);
        // Binding needs the layout set on the line before, and initView below reads bound fields
        // such as tvPer and contentView, so this order matters.
        ButterKnife.bind(this);
        inflater = getLayoutInflater();
        activity = (Activity) getIntent().getSerializableExtra("activity");
        per = getIntent().getIntExtra("per", 0);
        initView();

    }


    /**
     * changeActivityState calls this again after the server replies, so it must work when run
     * twice. The button list, adapter and listeners are recreated, and initItem clears contentView
     * before refilling it.
     */
    private void initView() {
        initBackBtn();
        settingGridView = (MultiGridView) findViewById(R.id.actSettingGridView);
        settingBtns = new LinkedList<>();
        ActSettingBtn btn1 = new ActSettingBtn();
        btn1.setImageId(R.drawable.btn1);
        btn1.setName("报名人数");
        // The partake count is stored as text, e.g. 12 becomes "12".
        btn1.setValue(activity.getPartakeCount() + "");


        ActSettingBtn btn3 = new ActSettingBtn();
        btn3.setImageId(R.drawable.btn3);
        btn3.setName("验票");

        btn3.setValue("");


        ActSettingBtn btn4 = new ActSettingBtn();
        btn4.setImageId(R.drawable.btn4);
        btn4.setName("群发消息");

        btn4.setValue("");


        ActSettingBtn btn5 = new ActSettingBtn();
        btn5.setImageId(R.drawable.btn4);
        btn5.setName("活动地址");

        btn5.setValue("");


        ActSettingBtn btn6 = new ActSettingBtn();
        btn6.setImageId(R.drawable.btn4);
        // "closeEnroll" gives the reopen label and any other state gives the close label, matching
        // the open/close choice onItemClick makes at position 4.
        if (activity.getEnrollState().equals("closeEnroll")) {
            btn6.setName("恢复报名");
        } else {
            btn6.setName("关闭报名");
        }
        btn6.setValue("");


        // btn3 is added second, so it sits at position 1, which onItemClick maps to the scanner.
        settingBtns.add(btn1);


        settingBtns.add(btn3);


        settingBtns.add(btn4);


        settingBtns.add(btn5);


        settingBtns.add(btn6);


        actSettingAdapter = new ActSettingAdapter(this, settingBtns, imageLoader);
        settingGridView.setAdapter(actSettingAdapter);

        settingGridView.setSelector(new ColorDrawable(0));

        closeActBtn = (Button) findViewById(R.id.closeActBtn);
        editActBtn = (Button) findViewById(R.id.editActBtn);

        closeActBtn.setOnClickListener(this);
        editActBtn.setOnClickListener(this);

        settingGridView.setOnItemClickListener(this);

        // For per = 45 the label reads "45%".
        tvPer.setText(per + "%");

        initItem();
    }

    /**
     * Fills contentView with one row per materiel. Nothing is added when the list is null.
     */
    private void initItem() {
        LayoutInflater inflater = getLayoutInflater();
        // Clearing first keeps repeated initView calls from stacking duplicate rows.
        contentView.removeAllViews();
        if (activity.getActivityMateriels() != null) {
            for (final ActivityMateriel materiel : activity.getActivityMateriels()) {

                final RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.item_wuzi, null);

                TextView tvName = (TextView) rootView.findViewById(R.id.nameTv);
                TextView tvCount = (TextView) rootView.findViewById(R.id.tvCount);
                tvName.setText(materiel.getName());
                // Built once per row; for donateCount 3 and count 10 the text ends in "3/10". The
                // same string is reused in the overlay when the row is tapped.
                final String countString = "已捐赠数量 " + materiel.getDonateCount() + "/" + materiel.getCount();
                tvCount.setText(countString);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.addView(rootView, params);
                // A tap shows the overlay, copies this row's count text into tvCount2 and fetches
                // that materiel's donations by its id.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewWuziRoot.setVisibility(View.VISIBLE);
                        tvCount2.setText(countString);
                        loadData(String.valueOf(materiel.getId()));


                    }
                });
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The edit screen is started without extras, unlike the join list, which receives the
        // activity.
        if (v == editActBtn) {
            Intent intent = new Intent(this, EditActActivity.class);
            startActivity(intent);
        } else if (v == closeActBtn) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens the join list with the activity; position 1 opens the scanner for a
        // result under SCANNING_CODE2.
        if (position == 0) {
            Intent intent = new Intent(this, JoinMemberActivity.class);
            intent.putExtra("activity", activity);
            startActivity(intent);
        } else if (position == 1) {

            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, SCANNING_CODE2);
        } else if (position == 3) {

        } else if (position == 4) {
            // A null enrollment state sends nothing. "closeEnroll" asks the server to open
            // enrollment, and any other state asks it to close.
            if (activity.getEnrollState() != null) {

                if (activity.getEnrollState().equals("closeEnroll")) {
                    changeActivityState(true);

                } else {
                    changeActivityState(false);
                }
            }
        }
    }

    /**
     * Posts the activity id and type "open" when b is true or "close" when false, plus whatever
     * UserUtils.putUserIdParams adds. On success, the reply's map entry "activity" supplies the
     * enrollState that replaces the local one. initView then rebuilds the grid so the toggle label
     * matches the new state. Failures are only logged.
     */
    private void changeActivityState(boolean b) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activityId", String.valueOf(activity.getId()));
        params.put("type", b ? "open" : "close");

        UserUtils.putUserIdParams(params);

        String url = API.getRoot(API.CHANGE_ACTIVITY_STATE);

        GsonRequest<BaseDto> req = new GsonRequest<BaseDto>(Request.Method.POST, url,
                params, BaseDto.class,
                new Response.Listener<BaseDto>() {
                    @Override
                    public void onResponse(BaseDto result) {
                        Log.i("test", result.toString());

                        // The reply map is cast to Gson's LinkedTreeMap, the type Gson produces
                        // for untyped JSON objects, and walked down to activity.enrollState.
                        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) result.getMap();
                        LinkedTreeMap<String, Object> mymap = (LinkedTreeMap<String, Object>) map.get("activity");
                        activity.setEnrollState((String) mymap.get("enrollState"));
                        initView();


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", error.toString());
            }
        });


        NetWork.getInstance().getRequestQueue().add(req);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled scan, are ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                //处理扫描结果
                case SCANNING_CODE2:
                    // The scanner returns its text under the "result" extra; here it is only
                    // logged.
                    final String scanresult = data.getStringExtra("result");
                    Log.i("test", scanresult);


                    break;
            }
        }
    }

    /**
     * The view binder's debouncing listener also calls this. Hiding the overlay leaves its rows in
     * place until the next loadData clears them.
     */
    @OnClick(R.id.btnClose)
    public void btnCloseClick() {
        viewWuziRoot.setVisibility(View.GONE);
    }

    /**
     * Fetches donations for one materiel id with a GET. A reply of type "success" is drawn on the
     * UI thread: itemContent is cleared, then each Donate becomes a row. A row's name opens the
     * donor's profile, its phone starts a call and its body opens the receipt confirmation. Any
     * other type shows the slow-network toast, and a Volley error is logged and puts
     * requestLoading into its error state.
     */
    private void loadData(final String id) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("activityMaterielId", id);

        GsonRequest<DonateDto> request = new GsonRequest<>(Request.Method.GET,
                API.getRoot(API.ACTIVITY_DONATE_LIST), params, DonateDto.class,
                new Response.Listener<DonateDto>() {
                    @Override
                    public void onResponse(final DonateDto baseDto) {
                        if (baseDto.getType().equals("success")) {
                            // runOnUiThread runs the block at once when already on the UI thread
                            // and otherwise posts it there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing first means a null or empty result leaves no rows,
                                    // rather than the previous materiel's donations.
                                    itemContent.removeAllViews();
                                    // The map is cast to DonateData, so this reply's map must
                                    // deserialize as that type.
                                    List<Donate> list = ((DonateData) baseDto.getMap()).getDonateResult();
                                    if (list != null && !list.isEmpty()) {
                                        for (final Donate donate : list) {
                                            final LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.item_wuzi_detail, null);
                                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            itemContent.addView(rootView, params1);

                                            TextView tvName = (TextView) rootView.findViewById(R.id.tvName);
                                            TextView tvPhone = (TextView) rootView.findViewById(R.id.tvPhone);
                                            TextView tvCount = (TextView) rootView.findViewById(R.id.tvCount);
                                            final TextView tvState = (TextView) rootView.findViewById(R.id.tvState);

                                            tvName.setText(donate.getName());
                                            tvPhone.setText(donate.getMobile());
                                            tvCount.setText("认捐了" + donate.getActivityMaterielDonate().getDonateCount());
                                            // Received donations get the yes icon and label and
                                            // the others the no icon; confirm redraws the same two
                                            // states after a toggle.
                                            if (donate.getActivityMaterielDonate().isReceive()) {
                                                tvState.setText("已到账");
                                                Drawable drawable = getResources().getDrawable(R.drawable.wuzi_yes);
                                                /// 这一步必须要做,否则不会显示.
                                                drawable.setBounds(0, 0, L.d2p(ActSettingActivity.this, 11), L.d2p(ActSettingActivity.this, 11));
                                                tvState.setCompoundDrawables(drawable, null, null, null);
                                            } else {
                                                tvState.setText("未到账");
                                                Drawable drawable = getResources().getDrawable(R.drawable.wuzi_no);
                                                /// 这一步必须要做,否则不会显示.
                                                drawable.setBounds(0, 0, L.d2p(ActSettingActivity.this, 11), L.d2p(ActSettingActivity.this, 11));
                                                tvState.setCompoundDrawables(drawable, null, null, null);
                                            }
                                            tvName.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(ActSettingActivity.this, UserInfoActivity.class);
                                                    intent.putExtra("userId",Long.valueOf(donate.getActivityMaterielDonate().getMember().getId()));
                                                    startActivity(intent);
                                                }
                                            });
                                            tvPhone.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // ACTION_CALL places the call directly rather than
                                                    // opening the dialer, and on Android this needs the
                                                    // CALL_PHONE permission.
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + donate.getMobile()));
                                                    startActivity(intent);
                                                }
                                            });
                                            rootView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The donation record's id, not the member's,
                                                    // identifies what confirmAction marks.
                                                    confirm(donate.getActivityMaterielDonate().getId(), tvState, donate);
                                                }
                                            });

                                        }
                                    }


                                }
                            });

                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), ActSettingActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                requestLoading.statuesToError();
            }
        });
        mQueue.add(request);
    }


    /**
     * The question depends on the current flag: a received donation asks whether it has not
     * arrived, and an unreceived one asks whether it has. On confirm the flag is flipped locally,
     * the POST is sent and tvState is redrawn from the new flag. Cancel only dismisses. Because
     * the dialog is not cancelable, one of the two buttons must be pressed.
     */
    private void confirm(final long id, final TextView tvState, final Donate donate) {

        String msg = "";
        if (donate.getActivityMaterielDonate().isReceive()) {
            msg = "物资还没到账吗？";
        } else {
            msg = "确定物资已经到账了吗？";
        }

        // DialogUtil is a shared instance, so its context is pointed at this screen before the
        // dialog is built.
        DialogUtil.getInstance().setContext(this);
        DialogUtil.getInstance().createAlertDiaog("提示", msg, 0, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismissAlertDialog();
                // 标记本地
                donate.getActivityMaterielDonate().setReceive(!donate.getActivityMaterielDonate().isReceive());
                confirmAction(id, tvState, donate);
                if (donate.getActivityMaterielDonate().isReceive()) {
                    tvState.setText("已到账");
                    Drawable drawable = getResources().getDrawable(R.drawable.wuzi_yes);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, L.d2p(ActSettingActivity.this, 11), L.d2p(ActSettingActivity.this, 11));
                    tvState.setCompoundDrawables(drawable, null, null, null);
                } else {
                    tvState.setText("未到账");
                    Drawable drawable = getResources().getDrawable(R.drawable.wuzi_no);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, L.d2p(ActSettingActivity.this, 11), L.d2p(ActSettingActivity.this, 11));
                    tvState.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismissAlertDialog();
            }
        }).setCancelable(false);

    }

    /**
     * Posts the donation record id under activityMaterielDonateId, plus whatever
     * UserUtils.putUserIdParams adds. The success reply is not read and errors are only logged, so
     * the locally flipped flag stays as set.
     */
    private void confirmAction(long id, TextView tvState, Donate donate) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activityMaterielDonateId", String.valueOf(id));
        UserUtils.putUserIdParams(params);

        String url = API.getRoot(API.ACTIVITY_RECEIVE);

        GsonRequest<BaseDto> req = new GsonRequest<BaseDto>(Request.Method.POST, url,
                params, BaseDto.class,
                new Response.Listener<BaseDto>() {
                    @Override
                    public void onResponse(BaseDto result) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", error.toString());
            }
        });
        // Sent through NetWork's shared queue, as changeActivityState does, rather than through
        // the mQueue used by loadData.
        NetWork.getInstance().getRequestQueue().add(req);
    }
}
