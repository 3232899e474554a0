package com.zalbelix.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.AllFollowActivity;
import com.zalbelix.app.activity.BaseWebActivity;
import com.zalbelix.app.activity.FeedbackActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.MyActActivity;
import com.zalbelix.app.activity.MyDynaActivity;
import com.zalbelix.app.activity.MyInfoActivity;
import com.zalbelix.app.activity.MyOrgActivity;
import com.zalbelix.app.activity.MyQRActivity;
import com.zalbelix.app.activity.MyTronyActivity;
import com.zalbelix.app.activity.ProfileEditActivity;
import com.zalbelix.app.activity.SettingActivity;
import com.zalbelix.app.activity.image.ImageBucketChooseActivity;
import com.zalbelix.app.activity.live.VideoListActivity;
import com.zalbelix.app.fragment.live.AllLiveFragment;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.ImageItem;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.NewMessageEvent;
import com.zalbelix.app.model.dto.MemberDto;
import com.zalbelix.app.model.dto.ShareData;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.AddressUtils;
import com.zalbelix.app.utils.FormFile;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.MemberUtils;
import com.zalbelix.app.utils.MultipartRequest;
import com.zalbelix.app.utils.SocketHttpRequester;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UpdateManager;
import com.zalbelix.app.utils.UserUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.Control.SelectBox;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.Constant;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.ivBg)
    ImageView ivBg;
    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvLocation)
    TextView tvLocation;
    @Bind(R.id.tvFollowMe)
    TextView tvFollowMe;
    @Bind(R.id.tvMeFollow)
    TextView tvMeFollow;
    @Bind(R.id.btnMyFollow)
    RelativeLayout btnMyFollow;
    @Bind(R.id.btnFollowMe)
    RelativeLayout btnFollowMe;

    @Bind(R.id.btn0)
    RelativeLayout btn0;
    @Bind(R.id.btn1)
    RelativeLayout btn1;
    @Bind(R.id.btn2)
    RelativeLayout btn2;
    @Bind(R.id.btn3)
    RelativeLayout btn3;
    @Bind(R.id.btn4)
    RelativeLayout btn4;
    @Bind(R.id.btn5)
    RelativeLayout btn5;
    @Bind(R.id.btn6)
    RelativeLayout btn6;
    @Bind(R.id.btn7)
    RelativeLayout btn7;
    @Bind(R.id.btn8)
    RelativeLayout btn8;

    @Bind(R.id.btnQr)
    RelativeLayout btnQr;
    @Bind(R.id.btnDyna)
    RelativeLayout btnDyna;
    @Bind(R.id.btnLive)
    RelativeLayout btnLive;
    private RelativeLayout profileBtn;
    @Bind(R.id.headView)
    LinearLayout headView;
    private TextView areaNameTv;
    private TextView usernameTv;
    private NetworkImageView coverImageIv;
    private String imagePath;
    @Bind(R.id.msgCountView)
    View msgCountView;
    @Bind(R.id.tvMsgCount)
    TextView tvMsgCount;
    private ActionSheetDialog mActionSheetDialog;
    private Member member;
    private ShareData shareData;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        refreshPoint();
    }

    public void refreshPoint(){
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null){

            // 获取融云SDK未读消息数
           final int  count = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count >0){
                        msgCountView.setVisibility(View.GONE);
                        msgCountView.setVisibility(View.VISIBLE);
                        tvMsgCount.setText(count+"");
                    }
                    else{
                        msgCountView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(NewMessageEvent event){
        refreshPoint();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isLogin = MemberUtils.isLogin(getActivity());
        View view = inflater.inflate(
                R.layout.fragment_main_tab_me_fragment, container,
                false);
        ButterKnife.bind(this,view);
        EventBus.getDefault().register(this);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);

        return view;
    }

    private void loadData() {
        if (UserUtils.getInstance().isLogin()) {
            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);
            GsonRequest<MemberDto> gsonRequest = new GsonRequest<>(Request.Method.GET, API.getRoot(API.GET_MEMBER_INFO), params, MemberDto.class, new Response.Listener<MemberDto>() {
                @Override
                public void onResponse(MemberDto data) {
                    Log.d("TAG", data.toString());
                    if (data.getType().equals("success")) {
                        Log.i("test","GET_MEMBER_INFO");
                        member = data.getMap().getMember();

                        //设置用户信息，将用户信息提供给融云SDK
                        UserInfo info = new UserInfo(String.valueOf(member.getUserId()), member.getName(), Uri.parse(API.getImageRoot(member.getAvatar())));
                        RongIM.getInstance().setCurrentUserInfo(info);
                        UserUtils.getInstance().setUserInfo(info);

                        shareData = data.getMap().getShareData();

                        GlobalModel.getInstance().setMember(member);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setView();
                            }
                        });

                    } else {
                        ToastUtil.show(getResources().getString(R.string.network_slow), getActivity());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                }
            });

            mQueue.add(gsonRequest);
        }
    }

    private void setView() {
        String url = "def.png";
        if (StringUtils.isEmpty(member.getAvatar())){

        }else{
            url = member.getAvatar();
        }

        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(50)
                .oval(false)
                .build();
        Picasso.with(getActivity())
                .load(API.getImageRoot(url))
                .fit()
                .transform(transformation)
                .placeholder(R.drawable.def_avatar)
                .into(ivAvatar);
        tvName.setText(member.getName());
        if (member.getArea()==null){
            tvLocation.setText("");

        }else{
            tvLocation.setText(AddressUtils.getAddress(member.getArea().getFullName()));
        }

        if (GlobalModel.getInstance().getBackBgBitmap()!=null){
            ivBg.setImageBitmap(GlobalModel.getInstance().getBackBgBitmap());
        }

        if (member.getCoverImage()!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = ImageUtils.fastblur(getActivity(),Picasso.with(getActivity())
                                .load(API.getImageRoot(member.getCoverImage())).get(),25);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivBg.setImageBitmap(bitmap);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
        tvFollowMe.setText(""+member.getMyFollowCount());
        tvMeFollow.setText(""+member.getFollowMeCount());
        btnMyFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AllFollowActivity.class);
                intent.putExtra("member", member);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        btnFollowMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AllFollowActivity.class);
                intent.putExtra("member", member);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }


    private boolean isLogin = false;

    @Override
    public void onClick(View view) {
        if (view == profileBtn) {
            Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
            startActivity(intent);
        } else if (view == coverImageIv) {
            if (isLogin) {
                new PopupWindows(getActivity(), coverImageIv);
            }
        } else if (view == btn0){
            Intent intent = new Intent(getActivity(), MyActActivity.class);
            startActivity(intent);
        } else if (view == btn1){
            Intent intent = new Intent(getActivity(), MyOrgActivity.class);
            startActivity(intent);
        } else if (view == btn2){
            Intent intent = new Intent(getActivity(), MyTronyActivity.class);
            startActivity(intent);
        } else if (view == btn3){
            if (RongIM.getInstance() != null){
                RongIM.getInstance().startConversationList(getActivity());
            }
        } else if (view == btn4){
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        } else if (view == btn5){
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            startActivity(intent);
        } else if (view == btn6){
            UpdateManager manager = new UpdateManager(getActivity());
            manager.checkUpdate(true, new View(getActivity()));
        } else if (view == btn7){
            Intent intent = new Intent(getActivity(), BaseWebActivity.class);
            intent.putExtra("url", "http://m.app.example//html/helpCenter.html");
            startActivity(intent);
        } else if (view == btn8){
            SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                    {SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                            };

            if (shareData != null){
                UMImage image = new UMImage(getActivity(), shareData.getShareImage());//网络图片
                new ShareAction(getActivity())
                        .setDisplayList(displaylist)
                        .withText(shareData.getShareContent())
                        .withTitle(shareData.getShareTitle())
                        .withMedia(image)
                        .withTargetUrl(shareData.getShareUrl())
                        .setListenerList(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtil.show("分享成功!", getActivity());
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Log.i("share", share_media.toString() + "," + throwable.toString());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Log.i("share", share_media.toString());
                            }
                        })
                        .open();
            }
        }
    }


    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(WindowManager.LayoutParams.FILL_PARENT);
            setHeight(WindowManager.LayoutParams.FILL_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                    HomePageAdapter.setPageIndex(MainActivity.ME_PAGE);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImageBucketChooseActivity.class);
                    intent.putExtra("can_add_image_size", getAvailableSize());
                    startActivityForResult(intent, 1002);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private int getAvailableSize() {
        int availSize = 9 - mDataList.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }

    public static List<ImageItem> mDataList = new ArrayList<>();

    /*启动相机拍照*/
    public void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        imagePath = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, 3001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3001:
                if (!StringUtils.isEmpty(imagePath)) {
                    new UploadTask().execute("");
                }
                break;
            default:
                break;
        }
    }

    private class UploadTask extends AsyncTask<String, Void, Boolean> {

        private String reason = getString(R.string.network_slow);

        @Override
        protected void onPreExecute() {
            showLoadingView();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Member user = GlobalModel.getInstance().getMember();
            if (user == null) {
                reason = "请先登录";
                return false;
            }

            FormFile[] files = new FormFile[1];
            if (StringUtils.isNotEmpty(imagePath)) {
                File file = new File(imagePath);
                FormFile formFile = new FormFile(StringUtils.getUUIDString() + ".JPG", file,
                        "files", "application/octet-stream");
                files[0] = formFile;
            }

            Map<String, String> localParams = new HashMap<>();
            localParams.put("userId", String.valueOf(user.getId()));
            boolean res = false;
            try {
                res = SocketHttpRequester.post(API.getRoot(API.AVATAR), localParams, files);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(
                Boolean result) {
            hidenLoadingView();
            if (!result) {
                ToastUtil.show(reason, getActivity());
                if (reason.equals("请先登录")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        }

    }

    @Subscribe
    public void onEventMainThread(ImageLoaderResult result) {
        if (!StringUtils.isEmpty(result.code) && result.code.equals(MeFragment.class.getName())) {
            if (result instanceof ImageLoaderResult) {
                ImageLoaderResult ir = result;
                List<org.dortefen.photolib.util.ImageItem> items = ir.imageItem;
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        final org.dortefen.photolib.util.ImageItem item = items.get(i);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateImg(item.getImagePath(),"/mnt/sdcard/zalbelix/test");
                            }
                        });
                    }
                }
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @OnClick(R.id.headView)
    public void headViewClick() {
        if (mActionSheetDialog == null) {
            mActionSheetDialog = new ActionSheetDialog(getActivity());
            mActionSheetDialog.addMenuItem("拍照").addMenuItem("从相册中选取");
            mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {

                @Override
                public void onItemSelected(int position, String item) {
                    if (position == 0) {
                        SelectBox.getInstance().recycle();
                        Constant.num = 1;
                        Intent intent = new Intent(getActivity(), PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 2);
                        intent.putExtra("code", MeFragment.class.getName());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
                    } else {//从相册中选择
                        SelectBox.getInstance().recycle();
                        Constant.num = 1;
                        Intent intent = new Intent(getActivity(), PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 3);
                        intent.putExtra("code", MeFragment.class.getName());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        mActionSheetDialog.show();
    }

    private void updateImg(String url, String toUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        String allFile = ImageUtils.compressImage(url, toUrl);

        MultipartRequest request = new MultipartRequest(
                API.getRoot(API.UPLOAD_COVER),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("test", "volleyError = " + volleyError);
                    }
                },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jo = new JSONObject(s);
                            if (jo.optString("type").equals("success")){
                                JSONObject map = jo.getJSONObject("map");
                                String avatar = map.optString("avatar");
                                loadData();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("test", "result = " + s);
                    }
                }, "file",
                new File(allFile), params);

        mQueue.add(request);
    }

    private void infoClick(){
        if (GlobalModel.getInstance().getMember() != null){
            startActivity(new Intent(getActivity(), MyInfoActivity.class));
        }
    }

    @OnClick(R.id.ivAvatar)
    public void avatarClick() {
        infoClick();
    }

    @OnClick(R.id.tvName)
    public void tvNameClick() {
        infoClick();
    }

    @OnClick(R.id.tvLocation)
    public void tvLocationClick() {
        infoClick();
    }

    @OnClick(R.id.btnQr)
    public void btnQrClick() {
        Intent intent = new Intent(getActivity(), MyQRActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnLive)
    public void btnLiveClick() {
        Intent intent = new Intent(mContext, VideoListActivity.class);
        intent.putExtra("type", AllLiveFragment.TYPE_MY_HISTORY);
        startActivity(intent);
    }

    @OnClick(R.id.btnDyna)
    public void btnDynaClick() {
        Intent intent = new Intent(getActivity(), MyDynaActivity.class);
        startActivity(intent);
    }
}
