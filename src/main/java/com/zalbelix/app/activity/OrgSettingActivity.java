/*
 * Settings screen for one organization passed in through the intent. The user can toggle message
 * receipt, report the organization or leave it, and the founder can dissolve it and manage its
 * members. onCreate reads the Organization, binds the views, then shows or hides rows depending on
 * whether the current user id equals the founder's id. Each server action shows a loading view,
 * posts form parameters as a GsonRequest on mQueue, and hides the loading view in both the success
 * and the error callback. Leaving or dissolving then posts an ExitOrgEvent on EventBus and
 * finishes the activity.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrgSettingActivity extends BaseActivity {


    @Bind(R.id.btnExit)
    RelativeLayout btnExit;
    @Bind(R.id.tvState)
    TextView tvState;
    @Bind(R.id.btnJubao)
    RelativeLayout btnJubao;
    @Bind(R.id.tvBtnName)
    TextView tvBtnName;
    @Bind(R.id.btnManager)
    RelativeLayout btnManager;
    /**
     * Comes from the "org" intent extra; initView, every click handler and every request read it,
     * so the screen needs that extra to be present.
     */
    private Organization org;
    /**
     * Both sheets are built on first use and then reused for later clicks.
     */
    ActionSheetDialog mActionSheetDialog;
    ActionSheetDialog mReportSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_setting);
        // org is read before initView runs, because initView dereferences it immediately.
        org = (Organization) getIntent().getSerializableExtra("org");
        // Binding has to follow setContentView and come before initView, because initView and
        // setMsgState write to the bound views.
        ButterKnife.bind(this);
        initView();
        setMsgState();
    }


    /**
     * Renders the flag stored in UserUtils rather than asking the server, so the label only
     * changes after changeMsgState stores a successful result.
     */
    private void setMsgState() {
        boolean msgFlag = UserUtils.getInstance().getMsgState();
        if (msgFlag) {
            tvState.setText("开启");
        } else {
            tvState.setText("关闭");
        }
    }

    private void initView() {
        initBackBtn();
        // The founder id is parsed as a Double and then truncated, so a numeric value that prints
        // as "12.0" still becomes 12L; Long.parseLong would reject that text.
        long founderId = Double.valueOf(((Map) org.getParams().get("founder")).get("userId").toString()).longValue();
        // The founder gets dissolve and member management instead of reporting
        if (UserUtils.getInstance().getUserId() == founderId) {
            btnJubao.setVisibility(View.GONE);
            tvBtnName.setText("解散该机构");
            btnManager.setVisibility(View.VISIBLE);
        } else {
            btnManager.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.btnExit)
    public void btnExitClick() {
        // This uses the same derivation as initView, so the action chosen always matches the label
        // shown on the row.
        long founderId = Double.valueOf(((Map) org.getParams().get("founder")).get("userId").toString()).longValue();
        if (UserUtils.getInstance().getUserId() == founderId) {
            closeAction();
        } else {
            exitAction();
        }
    }

    /**
     * Indexed by the report sheet's menu position, so the order of these four codes must match the
     * order of the four menu items added in btnJubaoClick.
     */
    private String[] reportString = {"obscene", "violence", "illegal", "other"};

    private void exitAction() {
        DialogUtil.getInstance().setContext(this);
        // The positive button dismisses the dialog before starting the request; cancel only
        // dismisses it. setCancelable(false) forces the user to pick one of the two buttons.
        DialogUtil.getInstance().createAlertDiaog("提示", "您确定要退出该机构吗?", 0, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance().dismissAlertDialog();
                exitOrg();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance().dismissAlertDialog();
            }
        }).setCancelable(false);
    }

    @OnClick(R.id.btnReceive)
    public void btnReceiveClick() {
        if (mActionSheetDialog == null) {
            mActionSheetDialog = new ActionSheetDialog(this);
            mActionSheetDialog.addMenuItem("开启").addMenuItem("关闭");
            mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    // Position 0 is the first item added and position 1 the second, which matches
                    // the item order on the line above.
                    if (position == 0) {
                        changeMsgState(true);
                    } else if (position == 1) {
                        changeMsgState(false);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mActionSheetDialog.show();
    }

    @OnClick(R.id.btnJubao)
    public void btnJubaoClick() {

        if (mReportSheetDialog == null) {
            mReportSheetDialog = new ActionSheetDialog(this);
            mReportSheetDialog.addMenuItem("淫秽色情").addMenuItem("血腥暴力").addMenuItem("违法行为(涉毒,暴恐,诈骗,违禁品)").addMenuItem("其他");
            mReportSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String item) {

                    // For example, tapping the third item gives position 2 and sends "illegal" as
                    // the report type.
                    report(reportString[position]);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mReportSheetDialog.show();
    }

    @OnClick(R.id.btnManager)
    public void btnManagerClick() {

        // The isManager flag and the org are what OrgMemberActivity receives; this row is visible
        // only to the founder.
        Intent intent = new Intent(this, OrgMemberActivity.class);
        intent.putExtra("isManager", true);
        intent.putExtra("org", org);
        startActivity(intent);
    }

    private void closeAction() {
        DialogUtil.getInstance().setContext(this);
        DialogUtil.getInstance().createAlertDiaog("提示", "您确定要解散该机构吗?", 0, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance().dismissAlertDialog();
                closeOrg();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance().dismissAlertDialog();
            }
        }).setCancelable(false);
    }


    /**
     * The flag goes to the server as "1" or "0" and is stored locally only when the response type
     * is "success"; on failure the old label stays and the server's message is toasted.
     */
    private void changeMsgState(final boolean flag) {
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        UserUtils.putUserIdParams(params);
        params.put("orgId", String.valueOf(org.getId()));
        params.put("isReceive", flag ? "1" : "0");
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.ORG_MSG_ONOFF), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {

                hidenLoadingView();
                // The response type is compared against "success"; any other type is treated as a
                // refusal, and its content is shown to the user.
                if (data.getType().equals("success")) {

                    UserUtils.getInstance().setMsgOn(flag);
                    setMsgState();
                } else {
                    ToastUtil.show(data.getContent(), OrgSettingActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only logs and hides the loading view, so the user gets no
                // message and the activity stays open.
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();

            }
        });
        mQueue.add(gsonRequest);


    }

    private void closeOrg() {
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        UserUtils.putUserIdParams(params);
        params.put("orgId", String.valueOf(org.getId()));
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.CLOSE_ORG), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {

                hidenLoadingView();
                if (data.getType().equals("success")) {
                    // The event is posted before finish so that other screens can react to the
                    // membership change once this one closes.
                    EventBus.getDefault().post(new ExitOrgEvent());
                    ToastUtil.show("解散成功!", OrgSettingActivity.this);
                    finish();
                } else {
                    ToastUtil.show(data.getContent(), OrgSettingActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();

            }
        });
        mQueue.add(gsonRequest);


    }

    /**
     * This mirrors closeOrg with the same orgId parameter, but calls EXIT_ORG and shows a
     * different success toast.
     */
    private void exitOrg() {
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        UserUtils.putUserIdParams(params);
        params.put("orgId", String.valueOf(org.getId()));
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.EXIT_ORG), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {

                hidenLoadingView();
                if (data.getType().equals("success")) {
                    EventBus.getDefault().post(new ExitOrgEvent());
                    ToastUtil.show("退出成功!", OrgSettingActivity.this);
                    finish();
                } else {
                    ToastUtil.show(data.getContent(), OrgSettingActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();

            }
        });
        mQueue.add(gsonRequest);


    }

    private void report(String content) {
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        UserUtils.putUserIdParams(params);
        // Reports identify the target as foreignId together with reportObj "org" rather than
        // orgId, and they send an empty free-text content.
        params.put("foreignId", String.valueOf(org.getId()));
        params.put("reportObj", "org");
        params.put("reportType", content);
        params.put("content", "");
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.REPORT), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {

                hidenLoadingView();
                if (data.getType().equals("success")) {
                    // A successful report only shows a toast; the screen stays open, and the sheet
                    // can be opened again.
                    ToastUtil.show("已举报,谢谢您的反馈，我们会尽快处理!", OrgSettingActivity.this);
                } else {
                    ToastUtil.show(data.getContent(), OrgSettingActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();

            }
        });
        mQueue.add(gsonRequest);
    }
}
