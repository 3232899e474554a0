/*
 * Lets a user apply to join an organization, and lets a reviewer handle a pending application.
 * onCreate reads the org, join and msg extras, and join being non-null picks review mode. loadData
 * asks the server which images the organization requires and whether a car number is needed, and
 * initPicView builds one picture slot per image type. In apply mode, tapping a slot opens a photo
 * picker. Its result arrives over EventBus, and updateImg uploads it and stores the returned URL
 * at imgIndex in urls. submitClick then validates the form and posts it. In review mode the fields
 * are filled read-only, and the pass and reject buttons post a decision tied to msg's id.
 */
package com.zalbelix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.githang.android.actionsheet.ActionSheetDialog;
import com.zalbelix.app.R;
import com.zalbelix.app.model.JoinOrg;
import com.zalbelix.app.model.OrgImageInfo;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.SystemMsg;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.MemberDto1;
import com.zalbelix.app.model.dto.OrgImageInfoDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.MultipartRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class JoinOrgActivity extends BaseActivity {
    @Bind(R.id.etInput)
    EditText etInput;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;
    @Bind(R.id.viewPic)
    LinearLayout viewPic;
    @Bind(R.id.picContent)
    LinearLayout picContent;
    /**
     * The organization whose id goes into both the image-type query and the application.
     */
    private Organization org_2;
    /**
     * Image types returned by the server. Their order fixes the slot order that urls, imageViews
     * and delBtns follow.
     */
    private List<OrgImageInfo> infos;
    /**
     * Parallel to infos, with "" marking an empty slot. It stays null until initPicView runs, and
     * then submit sends no jsonData.
     */
    private List<String> urls;//图像url
    /**
     * The slot picked by the last imageClick. An upload response is written to whichever slot this
     * holds when the response arrives.
     */
    private int imgIndex;//图像位置
    /**
     * Created on the first imageClick and reused afterwards.
     */
    ActionSheetDialog mActionSheetDialog;
    @Bind(R.id.etIdcard)
    EditText etIdcard;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.edCarNum)
    EditText edCarNum;
    @Bind(R.id.viewCarNum)
    RelativeLayout viewCarNum;
    /**
     * Set from the image-type response. When true, it shows the car-number row and makes that
     * field required on submit.
     */
    private boolean hasCar;
    @Bind(R.id.viewControl)
    RelativeLayout viewControl;
    /**
     * Non-null means review mode: the fields are filled read-only and the pass/reject controls are
     * shown.
     */
    private JoinOrg join;
    SystemMsg msg;//系统消息 加入组织


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_org);
        ButterKnife.bind(this);
        // Registers before the picker can post results, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        org_2 = (Organization) getIntent().getSerializableExtra("org");
        join = (JoinOrg) getIntent().getSerializableExtra("join");
        msg = (SystemMsg) getIntent().getSerializableExtra("msg");
        // loadData reads org_2.getId(), so the extras must be read first.
        initView();
        loadData();

        if (join != null) {
            initData();
            viewControl.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
        } else {
            viewControl.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fills name, ID card and reason from the application and disables them. The car-number field
     * is left as it is.
     */
    private void initData() {
        etName.setEnabled(false);
        etIdcard.setEnabled(false);
        etInput.setEnabled(false);
        etName.setText(join.getName());
        etIdcard.setText(join.getIdCard());
        etInput.setText(join.getContent());
    }

    private void initView() {
        initBackBtn();
    }

    /**
     * Checks run in order and stop at the first failure, each with a toast: reason, name, ID card,
     * then ID-card length. Any string of 18 or more characters passes the length check, so 17
     * characters are rejected and 19 are accepted.
     */
    @OnClick(R.id.btnSubmit)
    public void submitClick() {
        String input = etInput.getText().toString();
        String name = etName.getText().toString();
        String idcard = etIdcard.getText().toString();
        String carNum=edCarNum.getText().toString();
        if (StringUtils.isEmpty(input)) {
            ToastUtil.show("理由不能为空", this);
            return;
        }
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show("姓名不能为空", this);
            return;
        }
        if (StringUtils.isEmpty(idcard)) {
            ToastUtil.show("身份照号码不能为空", this);
            return;
        }
        if (idcard.length() < 18) {
            ToastUtil.show("请输入正确的身份照号码", this);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The car number is required and sent only when the server reported hasCar.
        if (hasCar){
            if (StringUtils.isEmpty(carNum)){
                ToastUtil.show("车牌号码不能为空", this);
                return;
            }else {
                params.put("carNumber",carNum);
            }
        }
        // Each slot becomes an {id, url} entry. The first empty slot stops the submit with a toast
        // naming that type's description. For example, urls ["a", ""] produces one entry, then a
        // toast for the second type.
        List<Map<String, Object>> list = new ArrayList<>();
        //图像
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                if (urls.get(i).equals("")) {
                    ToastUtil.show("请选择" + infos.get(i).getDescription(), this);
                    return;
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", infos.get(i).getId());
                    map.put("url", urls.get(i));
                    list.add(map);
                }
            }
            // Sent as a single string holding a JSON array.
            params.put("jsonData", new JSONArray(list).toString());
        }
        UserUtils.putUserIdParams(params, "userId");
        params.put("content", etInput.getText().toString());
        params.put("isReport", "false");//申请加入组织为false
        params.put("orgId", String.valueOf(org_2.getId()));
        params.put("name", name);
        params.put("idCard", idcard);
        showLoadingView();
        // On success the screen closes and the success screen opens. Otherwise the server's own
        // content message is shown. The loading view is hidden in both cases.
        GsonRequest<MemberDto1> gsonRequest = new GsonRequest<MemberDto1>(Request.Method.POST, API.getRoot(API.ADD_ORG),
                params, MemberDto1.class, new Response.Listener<MemberDto1>() {
            @Override
            public void onResponse(MemberDto1 response) {
                if (response.getType().equals("success")) {
                    //填写成功
                    finish();
                    startActivity(new Intent(JoinOrgActivity.this, JoinSuccessActivity.class));
                } else {
                    ToastUtil.show(response.getContent(), JoinOrgActivity.this);
                }
                hidenLoadingView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the generic slow-network message.
                Log.e("TAG", error.getMessage(), error);
                ToastUtil.show(getResources().getString(R.string.network_slow), JoinOrgActivity.this);
                hidenLoadingView();
            }
        });
        mQueue.add(gsonRequest);
    }

    /**
     * Fetches the organization's required image types and its car-number flag, then shows the
     * matching sections on the UI thread.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
            // Put after putUserIdParams, so this value replaces any entry already under "userId".
            params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        }
        params.put("orgId", String.valueOf(org_2.getId()));
        GsonRequest<OrgImageInfoDto> gsonRequest = new GsonRequest<OrgImageInfoDto>(Request.Method.GET, API.getRoot(API.GET_ORG_IMAGETYPE),
                params, OrgImageInfoDto.class, new Response.Listener<OrgImageInfoDto>() {
            @Override
            public void onResponse(OrgImageInfoDto response) {
                Log.d("TAG", response.toString());
                // The picture section is built only when at least one image type comes back. The
                // car-number row is only ever made visible here, never hidden.
                if (response.getType().equals("success")) {
                    infos = response.getMap().getTypes();
                    hasCar = response.getMap().isHasCarNumber();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (infos != null && !infos.isEmpty()) {
                                viewPic.setVisibility(View.VISIBLE);
                                initPicView();
                            }
                            if (hasCar) {
                                viewCarNum.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), JoinOrgActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // On a failed request, requestLoading switches to its error state. A non-success
                // reply only shows a toast.
                requestLoading.statuesToError();
            }
        });
        mQueue.add(gsonRequest);
    }

    private List<ImageView> imageViews;
    private List<Button> delBtns;

    /**
     * Builds one item per image type and fills urls, imageViews and delBtns in the same loop, so
     * index i in each refers to infos[i]. Calling this again would replace the lists but still add
     * more views to picContent.
     */
    private void initPicView() {
        LayoutInflater inflate = LayoutInflater.from(this);
        urls = new ArrayList<>();
        imageViews = new ArrayList<>();
        delBtns = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            urls.add("");
            final OrgImageInfo info = infos.get(i);
            View view = inflate.inflate(R.layout.item_join_pic, null);
            ImageView ivContent = (ImageView) view.findViewById(R.id.ivContent);
            TextView ivName = (TextView) view.findViewById(R.id.ivName);
            final Button btnDel = (Button) view.findViewById(R.id.btnDel);
            ivName.setText(info.getDescription());
            imageViews.add(ivContent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(L.d2p(this, 10), 0, 0, 0);
            picContent.addView(view, params);
            delBtns.add(btnDel);
            // Review mode shows the applicant's i-th image, and tapping it opens a full view.
            // join's image list must hold at least as many entries as infos.
            if (join != null) {
                Picasso.with(this).load(API.getImageRoot(join.getImageList().get(i).getUrl())).into(ivContent);
                final int position_1 = i;
                ivContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageItem> listUrl = new ArrayList<ImageItem>();
                        ImageItem item = new ImageItem();
                        item.setUrl(API.getImageRoot(join.getImageList().get(position_1).getUrl()));
                        listUrl.add(item);
                        ImageUtils.viewPic(JoinOrgActivity.this, listUrl, 0);
                    }
                });
            } else {

                // position is captured per iteration so each listener keeps its own slot index.
                final int position = i;
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the URL back to "" makes submitClick treat this slot as missing
                        // again.
                        urls.set(position, "");
                        imageViews.get(position).setImageDrawable(getResources().getDrawable(R.drawable.join_info_pic_def));
                        btnDel.setVisibility(View.GONE);
                    }
                });
                // The click is set on the whole inflated item, not just the image, so tapping
                // anywhere in the slot opens the chooser.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageClick(position);
                    }
                });
            }

        }
    }

    /**
     * Records the target slot first, because the upload result later reads imgIndex to know where
     * to go. The sheet's listener is attached only once, so it has to work for any slot.
     */
    public void imageClick(int i) {
        this.imgIndex = i;
        if (mActionSheetDialog == null) {
            mActionSheetDialog = new ActionSheetDialog(JoinOrgActivity.this);
            mActionSheetDialog.addMenuItem("拍照").addMenuItem("从相册中选取");
            mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {

                @Override
                public void onItemSelected(int position, String item) {

                    // The first menu item starts the picker with lanchmode 2, and the other starts
                    // it with 3. Both pass this class's name as "code", which onEventMainThread
                    // uses to accept only its own results.
                    if (position == 0) {
                        SelectBox.getInstance().recycle();//清空选择
                        Constant.num = 1;//选择数量
                        Intent intent = new Intent(JoinOrgActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 2);
                        intent.putExtra("code", JoinOrgActivity.class.getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
                    } else {
                        SelectBox.getInstance().recycle();//清空选择
                        Constant.num = 1;//选择数量
                        Intent intent = new Intent(JoinOrgActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 3);
                        intent.putExtra("code", JoinOrgActivity.class.getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }
        mActionSheetDialog.show();
    }

    /**
     * Ignores results whose code is empty or belongs to another screen. Each returned image is
     * uploaded through updateImg. Since Constant.num is set to 1 one item is expected, but with
     * several, all uploads target the same imgIndex and the last response to arrive wins.
     */
    @Subscribe
    public void onEventMainThread(ImageLoaderResult event) {
        if (!StringUtils.isEmpty(event.code) && event.code.equals(JoinOrgActivity.class.getName())) {
            ImageLoaderResult res = event;
            if (res instanceof ImageLoaderResult) {
                List<ImageItem> imageItems = res.imageItem;
                if (imageItems != null) {
                    for (int i = 0; i < imageItems.size(); i++) {
                        final ImageItem item = imageItems.get(i);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateImg(item.getImagePath(), "/mnt/sdcard/zalbelix/test");
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Compresses the source image into desUrl, then uploads the path compressImage returns as
     * multipart part "file", with the user id in a header.
     */
    private void updateImg(String srcUrl, String desUrl) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        String fileNamePath = ImageUtils.compressImage(srcUrl, desUrl);
        // Errors are only logged. The slot keeps its previous URL, so an empty slot still blocks
        // submit.
        final MultipartRequest mulRequest = new MultipartRequest(API.getRoot(API.UPLOAD_AVATAR), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("test", "volleyError = " + volleyError);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    // On success the stored URL is the "avatar" field of "map". It is saved at
                    // imgIndex, loaded into that slot's image, and the slot's delete button is
                    // shown.
                    if (jo.optString("type").equals("success")) {
                        JSONObject jo_2 = jo.getJSONObject("map");
                        String imgUrl = jo_2.optString("avatar");
                        if (urls != null) {
                            urls.set(imgIndex, imgUrl);
                        }
                        if (imageViews != null && imageViews.get(imgIndex) != null) {
                            Picasso.with(JoinOrgActivity.this).load(API.getImageRoot(imgUrl)).into(imageViews.get(imgIndex));
                            //设置删除按钮
                            delBtns.get(imgIndex).setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is printed and leaves the slot unchanged. The
                    // raw reply is logged either way.
                    e.printStackTrace();
                }
                Log.i("test", "result = " + s);
            }
        }, "file", new File(fileNamePath), header);

        mQueue.add(mulRequest);
    }

    /**
     * Approves the application tied to msg with isAgree "1" and an empty reject reason. Success
     * toasts and closes the screen. A non-success reply shows the slow-network message. A network
     * error only hides the loading view.
     */
    @OnClick(R.id.btnPass)
    public void okClick() {
        showLoadingView();
        Map<String, String> map = new HashMap<>();
        UserUtils.putUserIdParams(map, "userId");
        map.put("isAgree", "1");
        map.put("rejectContent", "");
        map.put("messageId", String.valueOf(msg.getId()));
        String url;
        url = API.ORG_JOIN;
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(url),
                map, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto response) {
                hidenLoadingView();
                if (response.getType().equals("success")) {
                    ToastUtil.show("处理成功", JoinOrgActivity.this);
                    finish();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), JoinOrgActivity.this);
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
     * Rejects the application on the same endpoint as okClick, with isAgree "0". A null reason
     * becomes "" so the parameter is always present.
     */
    public void rejectClick(String msgContent) {
        if (msgContent == null)
            msgContent = "";
        showLoadingView();
        Map<String, String> map = new HashMap<>();
        UserUtils.putUserIdParams(map, "userId");
        map.put("isAgree", "0");
        map.put("rejectContent", msgContent);
        map.put("messageId", String.valueOf(msg.getId()));
        String url;
        url = API.ORG_JOIN;
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(url),
                map, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto response) {
                hidenLoadingView();
                if (response.getType().equals("success")) {
                    ToastUtil.show("处理成功", JoinOrgActivity.this);
                    finish();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), JoinOrgActivity.this);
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
     * Asks for a rejection reason in a dialog. Only the confirm button calls rejectClick with the
     * typed text, which may be empty. Cancel does nothing.
     */
    @OnClick(R.id.btnReject)
    public void btnRejectClick() {
        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入拒绝理由").setIcon(android.R.drawable.ic_dialog_info)
                .setView(inputServer).setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                rejectClick(inputServer.getText().toString());
            }
        });
        builder.show();
    }
}
