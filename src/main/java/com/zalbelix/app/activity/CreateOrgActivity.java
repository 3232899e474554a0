/*
 * Lets the user fill in a new organization's name, description, joining condition, avatar,
 * optional parent organization and image categories, then submits them to the server for review.
 * Each row opens another screen, and the chosen values come back as EventBus events. The
 * onEventMainThread handlers copy those values into the text views and into the name, desc,
 * joinCase, parentId and infos fields. The avatar is picked through the photo chooser and uploaded
 * by updateImg, and the returned path is kept in avatarUrl. sendText reads all these fields,
 * refuses to send until the four required values are set, and posts them as one form request on
 * mQueue.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.eventbus.InputFinishEvent;
import com.zalbelix.app.eventbus.SelectOrgImageEvent;
import com.zalbelix.app.eventbus.SelectParentOrgEvent;
import com.zalbelix.app.model.OrgImageInfo;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.MultipartRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.SwitchView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.Control.SelectBox;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.ImageItem;

public class CreateOrgActivity extends BaseActivity {

    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvDesc)
    TextView tvDesc;
    @Bind(R.id.tvCase)
    TextView tvCase;
    @Bind(R.id.tvParentName)
    TextView tvParentName;
    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.btnInfo)
    RelativeLayout btnInfo;
    @Bind(R.id.btnSwitch)
    SwitchView switchView;
    @Bind(R.id.btnFatherOrg)
    RelativeLayout btnFatherOrg;
    @Bind(R.id.btnName)
    RelativeLayout btnName;

    /**
     * These stay null until the edit screen reports a value, and sendText checks that to tell
     * whether each required field was filled in.
     */
    private String name;
    private String desc;
    private String joinCase;

    /**
     * Replaced whole by each SelectOrgImageEvent that carries a list; sendText turns it into the
     * imageTypeIds parameter and leaves that parameter out while this is null.
     */
    private List<OrgImageInfo> infos;//机构分类

    /**
     * Empty until an upload succeeds, so sendText treats "" as a missing avatar; parentId stays ""
     * when no parent is chosen and is sent that way.
     */
    private String avatarUrl = "";
    private String parentId = "";
    private String parentName = "";

    /**
     * Built on the first avatar click and reused for every later click.
     */
    private ActionSheetDialog mActionSheetDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_org);
        // Registering in onCreate and unregistering in onDestroy keeps this screen receiving
        // results from the edit, search and chooser screens it opens, even while it sits stopped
        // behind them.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run after ButterKnife.bind, because it uses switchView, btnFatherOrg and btnName that
     * bind fills in.
     */
    private void initView() {
        initBackBtn();
        // The callbacks only post work to the UI thread. Turning the switch on shows the
        // parent-org row, and turning it off hides it and clears any parent chosen earlier.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                CreateOrgActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        btnFatherOrg.setVisibility(View.VISIBLE);
                        switchView.toggleSwitch(true);
                    }
                });
            }

            @Override
            public void toggleToOff(View view) {
                CreateOrgActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        btnFatherOrg.setVisibility(View.GONE);
                        parentId = "";
                        tvParentName.setText("");
                        switchView.toggleSwitch(false);
                    }
                });
            }
        });

        // A view holds a single click listener, so this one replaces the debouncing listener bound
        // to btnNameClick during bind; both open the editor with type 0.
        btnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateOrgActivity.this,EditActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.btnName)
    public void btnNameClick(){
        // The type extra tells EditActivity which value is being edited, and the InputFinishEvent
        // handler maps the returned type 0, 1 or 2 back to name, description or joining condition.
        Intent intent = new Intent(this,EditActivity.class);
        intent.putExtra("type",0);
        startActivity(intent);
    }

    @OnClick(R.id.btnDesc)
    public void btnDescClick(){
        Intent intent = new Intent(this,EditActivity.class);
        intent.putExtra("type",1);
        startActivity(intent);
    }

    @OnClick(R.id.btnCase)
    public void btnCaseClick(){
        Intent intent = new Intent(this,EditActivity.class);
        intent.putExtra("type",2);
        startActivity(intent);
    }

    @OnClick(R.id.btnFatherOrg)
    public void btnFatherOrgClick(){
        // The chosen organization comes back as a SelectParentOrgEvent rather than as an activity
        // result.
        Intent intent = new Intent(this,SearchOrgActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnInfo)
    public void btnInfoOrgClick(){
        // The selected categories come back in a SelectOrgImageEvent.
        Intent intent = new Intent(this,SelectOrgInfoActivity.class);
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(InputFinishEvent event){
        if(event != null){
            int type = event.getType();
            String content = event.getContent();
            // Any other type value is ignored. Example: an event with type 1 and content "abc"
            // sets tvDesc and desc to "abc", which sendText then sends as description.
            if(type == 0){
                tvName.setText(content);
                name = content;
            }
            if(type == 1){
                tvDesc.setText(content);
                desc = content;
            }
            if(type == 2){
                tvCase.setText(content);
                joinCase = content;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(SelectParentOrgEvent event){
        if(event != null){
            Organization org = event.getOrg();
            tvParentName.setText(org.getName());
            // String.valueOf turns the id into text for the string-only parameter map that
            // sendText builds.
            parentId = String.valueOf(org.getId());
        }
    }

    @Subscribe
    public void onEventMainThread(SelectOrgImageEvent event){
        if(event != null){
            // An event without a list leaves the earlier selection in place.
            if(event.infos != null){
                infos = event.infos;
            }
        }
    }

    /****************************************start 设置头像 ****************************************/
    @OnClick(R.id.btnAvatar)
    public void btnAvatarClick(){
        //弹出拍照or从相册中选取
        if(mActionSheetDialog == null){
            mActionSheetDialog = new ActionSheetDialog(CreateOrgActivity.this);
            mActionSheetDialog.addMenuItem("拍照").addMenuItem("从相册中选取");
            mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int item, String title) {
                    // Item 0 is the first menu entry added above; both branches reset the shared
                    // SelectBox and open the same chooser, differing only in the lanchmode byte, 2
                    // here and 3 for the other entry.
                    if(item == 0){
                        SelectBox.getInstance().recycle();
                        Constant.num = 1;
                        /**使用拍照功能**/
                        Intent intent = new Intent(CreateOrgActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 2);
                        // The class name goes out as code so that the chooser's ImageLoaderResult
                        // can be matched back to this screen in the result handler.
                        intent.putExtra("code", CreateOrgActivity.class.getName());//intent的回调包裹加上当前类就进行隔离
                        startActivity(intent);
                        overridePendingTransition(R.anim.dialog_slide_in_bottom,
                                R.anim.dialog_slide_out_bottom);
                    }else{
                        SelectBox.getInstance().recycle();
                        Constant.num = 1;
                        /**相册选择**/
                        Intent intent = new Intent(CreateOrgActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 3);
                        intent.putExtra("code", CreateOrgActivity.class.getName());//intent的回调包裹加上当前类就进行隔离
                        startActivity(intent);
                        overridePendingTransition(R.anim.dialog_slide_in_bottom,
                                R.anim.dialog_slide_out_bottom);
                    }
                }
                @Override
                public void onCancel() {

                }
            });
        }
        // Menu items and the listener are added only when the dialog is first created, so repeated
        // clicks don't add duplicate entries.
        mActionSheetDialog.show();
    }

    @Subscribe
    public void onEventMainThread(ImageLoaderResult event) {
        // Results tagged with another screen's code are ignored, so photos picked for other
        // subscribers don't change this avatar.
        if (!StringUtils.isEmpty(event.code)
                && event.code.equals(getClass().getName())) {
            if (event instanceof ImageLoaderResult) {
                ImageLoaderResult ir = (ImageLoaderResult) event;
                final List<ImageItem> items = ir.imageItem;
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        final ImageItem item = items.get(i);
                        // Each item gets its own upload, posted to the UI thread with a fresh
                        // random file name under the fixed directory so compressed copies don't
                        // overwrite one another; with several items, avatarUrl ends up as the path
                        // from whichever upload finishes last.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateImg(item.getImagePath(), "/mnt/sdcard/zalbelix/" + UUID.randomUUID());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * url is the source image and toUrl the destination for its compressed copy; the path that
     * compressImage returns is the file that gets uploaded.
     */
    private void updateImg(String url, String toUrl){
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params, "userId");

        String allFile = ImageUtils.compressImage(url, toUrl);
        // The compressed file is sent as the "files" part along with the userId field; an error is
        // only logged and leaves avatarUrl unchanged.
        MultipartRequest request = new MultipartRequest(API.getRoot(API.UPLOAD_IMG),new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("test", "volleyError = " + volleyError);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    String type = jo.optString("type");
                    // A success reply must hold map.urls with at least one entry; the first entry
                    // becomes avatarUrl and is shown through API.getImageRoot, while missing keys
                    // throw a JSONException that is caught and printed, leaving the previous
                    // avatar in place.
                    if (type.equals("success")) {
                        JSONObject map = jo.getJSONObject("map");
                        JSONArray urls = map.getJSONArray("urls");
                        avatarUrl = urls.getString(0);

                        // The corners are rounded with a 30dp radius instead of cutting a full
                        // oval, and fit() scales the image to the size of ivAvatar.
                        Transformation transformation = new RoundedTransformationBuilder()
                                .cornerRadiusDp(30)
                                .oval(false)
                                .build();
                        Picasso.with(CreateOrgActivity.this)
                                .load(API.getImageRoot(avatarUrl))
                                .fit()
                                .transform(transformation)
                                .placeholder(R.drawable.def_avatar)
                                .into(ivAvatar);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw reply is logged whether or not parsing succeeded.
                Log.i("test", "result = " + s);
            }
        }, "files", new File(allFile), params);
        mQueue.add(request);
    }
    /****************************************end 设置头像 ****************************************/

    /****************************************start 发送 ****************************************/
    @OnClick(R.id.btnSend)
    public void sendText(){
        // Checks run in the order name, description, joining condition, avatar; the first empty
        // one shows its prompt and returns, so no loading view appears and no request is sent.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show("请填写机构名称", this);
            return;
        }
        if(StringUtils.isEmpty(desc)){
            ToastUtil.show("请填写机构介绍", this);
            return;
        }
        if(StringUtils.isEmpty(joinCase)){
            ToastUtil.show("请填写加入条件", this);
            return;
        }
        if(StringUtils.isEmpty(avatarUrl)){
            ToastUtil.show("请设置机构头像", this);
            return;
        }

        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params, "userId");
        params.put("name", name);
        params.put("description", desc);
        params.put("prerequisite", joinCase);
        params.put("avatar", avatarUrl);
        // parentId is always sent, as "" when no parent was picked or when the switch was turned
        // off.
        params.put("parentId", parentId);

        // Builds a comma-separated id list, so ids 3, 7 and 9 give "3,7,9"; an empty list sends ""
        // and a null list leaves imageTypeIds out.
        if(this.infos != null){
            String ids = "";
            for(int i=0;i<infos.size();i++){
                ids = ids + infos.get(i).getId();
                if(i != infos.size() -1){
                    ids = ids + ",";
                }
            }
            params.put("imageTypeIds",ids);
        }


        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(
                Request.Method.POST,
                API.getRoot(API.CREATE_ORG),
                params,
                AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        // The loading view is hidden first, for both success and non-success
                        // replies.
                        hidenLoadingView();
                        String type = data.getType();
                        String content = data.getContent();
                        if (type.equals("success")) {
                            hidenSoftKB();
                            CreateOrgActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    DialogUtil.getInstance().setContext(CreateOrgActivity.this);
                                    // The dialog can't be cancelled, so the user must pick a
                                    // button: the first closes it and finishes this activity, and
                                    // the second only closes it and leaves the form open.
                                    DialogUtil.getInstance().createAlertDiaog(
                                            "提示",
                                            "您创建的机构已提交到后台审核,请耐心等待",
                                            0,
                                            "确定",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DialogUtil.getInstance().dismissAlertDialog();
                                                    finish();
                                                }
                                            },
                                            "查看进度",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DialogUtil.getInstance().dismissAlertDialog();
                                                }
                                            }).setCancelable(false);
                                }
                            });
                        } else {
                            // On a non-success reply the server's content text is shown and the
                            // form keeps its values, so the user can correct them and send again.
                            ToastUtil.show(content, CreateOrgActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse failure is only logged and the loading view hidden; no
                // message is shown to the user.
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();
            }
        });
        mQueue.add(gsonRequest);
    }
    /****************************************end 发送 ****************************************/
}
