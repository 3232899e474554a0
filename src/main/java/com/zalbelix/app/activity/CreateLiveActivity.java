/*
 * Screen where the user names a broadcast and picks a cover image before going live. The cover
 * path starts as the current member's avatar and is drawn into the rounded image view. Tapping
 * that image opens an action sheet that launches a photo chooser; its result arrives over
 * EventBus, is compressed and uploaded, and the server's returned path replaces the cover. The
 * start button POSTs title and path to one of two endpoints chosen by the type extra, and on
 * success opens PushStreamActivity with the returned id and broadcast. The path field is the state
 * shared by avatar loading, the upload response and the start request.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.LiveBroadcast;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.BeginLiveDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.MultipartRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.wasabeef.blurry.Blurry;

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

public class CreateLiveActivity extends BaseActivity {
    /**
     * Server-side image path that API.getImageRoot turns into a loadable URL; null until a member
     * avatar or upload result sets it, and the start request refuses to run while it is empty.
     */
    private String path = null;
    @Bind(R.id.viewBg)
    RelativeLayout viewBg;
    @Bind(R.id.ivAvatar)
    ImageView imageView;
    @Bind(R.id.btnExit)
    ImageButton btnExit;
    @Bind(R.id.etTitle)
    EditText etTitle;
    /**
     * Read from the "type" intent extra in onCreate, falling back to TYPE_LIVE when the extra is
     * absent.
     */
    private int type = TYPE_LIVE;
    /**
     * Created lazily on the first avatar tap and reused afterwards.
     */
    ActionSheetDialog mActionSheetDialog;
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_TRONY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live);
        // Views must be bound before initView, because setAvatar loads into imageView.
        ButterKnife.bind(this);
        // Registered before the chooser can be opened so its result event is received; paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", TYPE_LIVE);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // A Handler made here posts to the main thread 50 ms later; Blurry then draws a blurred
        // copy of viewBg (radius 25, sampled down by 2) onto viewBg itself.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CreateLiveActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Blurry.with(CreateLiveActivity.this)
                                .radius(25)
                                .sampling(2)
                                .onto((ViewGroup) findViewById(R.id.viewBg));
                    }
                });
            }
        }, 50);
        // With no logged-in member, path stays null and setAvatar still runs with that null path.
        Member me = GlobalModel.getInstance().getMember();
        if (me != null) {
            path = me.getAvatar();
        }
        setAvatar();
    }

    private void setAvatar() {
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(143)
                .oval(false)
                .build();
        // fit() sizes the image to imageView's bounds, so Picasso waits until the view has been
        // measured before loading.
        Picasso.with(this).load(API.getImageRoot(path)).fit().transform(transformation).into(imageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.ivBg)
    public void click() {

    }

    @OnClick(R.id.btnExit)
    public void exitClick() {
        finish();
    }

    @OnClick(R.id.btnStartLive)
    public void btnStartLiveClick() {
        // Title is checked before path; either failure shows a toast and sends no request.
        if (StringUtils.isEmpty(etTitle.getText().toString())) {
            ToastUtil.show("请给直播起个名字吧", this);
        } else if (StringUtils.isEmpty(path)) {
            ToastUtil.show("请选择一个背景图片", this);
        } else {
            // TYPE_LIVE posts name and image to BEGIN_VIDEO; any other value, including
            // TYPE_TRONY, posts to ADD_TRONY with the title sent as both content and
            // broadcastName, an empty url and type "broadcast".
            if (type == TYPE_LIVE) {
                // The loading view shown here is hidden in both the success and the error
                // listener.
                showLoadingView();
                Map<String, String> params = new HashMap<String, String>();
                UserUtils.putUserIdParams(params);
                params.put("name", etTitle.getText().toString());
                params.put("image", path);
                params.put("versionNumber", "2.2.0");
                GsonRequest<BeginLiveDto> request = new GsonRequest<>(Request.Method.POST, API.getRoot(API.BEGIN_VIDEO), params, BeginLiveDto.class, new Response.Listener<BeginLiveDto>() {
                    @Override
                    public void onResponse(BeginLiveDto beginLiveDto) {
                        hidenLoadingView();
                        // Any type other than "success" shows the server's content text and leaves
                        // this screen open for another try.
                        if (beginLiveDto.getType().equals("success")) {
                            // finish() only schedules the close, so startActivity in beginLive
                            // still runs from this activity.
                            finish();
                            beginLive(beginLiveDto.getMap().getId(), beginLiveDto.getMap().getBroadcast(), TYPE_LIVE);
                        } else {
                            ToastUtil.show(beginLiveDto.getContent(), CreateLiveActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On network failure the error is only logged; the user just sees the
                        // loading view disappear.
                        Log.e("TAG", volleyError.getMessage(), volleyError);
                        hidenLoadingView();
                    }
                });
                mQueue.add(request);
            } else {
                showLoadingView();
                Map<String, String> params = new HashMap<String, String>();
                UserUtils.putUserIdParams(params);
                params.put("content", etTitle.getText().toString());
                params.put("broadcastName", etTitle.getText().toString());
                params.put("broadcastImage", path);
                params.put("versionNumber", "2.2.0");
                params.put("url", "");
                params.put("type", "broadcast");
                GsonRequest<BeginLiveDto> request = new GsonRequest<>(Request.Method.POST, API.getRoot(API.ADD_TRONY), params, BeginLiveDto.class, new Response.Listener<BeginLiveDto>() {
                    @Override
                    public void onResponse(BeginLiveDto beginLiveDto) {
                        hidenLoadingView();
                        if (beginLiveDto.getType().equals("success")) {
                            finish();
                            beginLive(beginLiveDto.getMap().getId(), beginLiveDto.getMap().getBroadcast(), TYPE_TRONY);
                        } else {
                            ToastUtil.show(beginLiveDto.getContent(), CreateLiveActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", volleyError.getMessage(), volleyError);
                        hidenLoadingView();
                    }
                });
                mQueue.add(request);
            }
        }
    }

    /**
     * The type is passed on so PushStreamActivity receives the same TYPE_LIVE or TYPE_TRONY value
     * that picked the endpoint.
     */
    private void beginLive(long id, LiveBroadcast liveBroadcast, int type) {
        Intent intent = new Intent(this, PushStreamActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("liveBroadcast", liveBroadcast);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @OnClick(R.id.ivAvatar)
    public void viewBgClick() {
        // The sheet has two items: index 0 launches the chooser in camera mode, and any other
        // index launches it in album mode.
        if (mActionSheetDialog == null) {
            mActionSheetDialog = new ActionSheetDialog(this);
            mActionSheetDialog.addMenuItem("拍照").
                    addMenuItem("从相册中选取");
            mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int i, String s) {
                    if (i == 0) {
                        //打开照相机
                        SelectBox.getInstance().recycle();
                        Constant.num = 1;
                        Intent intent = new Intent(CreateLiveActivity.this, PhotoChooseDialogActivity.class);
                        // "lanchmode" is 2 for the camera, while the album branch sends 3; "code"
                        // carries this class name so the result event can be matched back here.
                        intent.putExtra("lanchmode", (byte) 2);
                        intent.putExtra("code", CreateLiveActivity.class.getName());
                        CreateLiveActivity.this.startActivity(intent);
                        CreateLiveActivity.this.overridePendingTransition(R.anim.dialog_slide_in_bottom,
                                R.anim.dialog_slide_out_bottom);
                    } else {
                        //打开相册
                        SelectBox.getInstance().recycle();
                        Constant.num = 1;
                        Intent intent = new Intent(CreateLiveActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 3);
                        intent.putExtra("code", CreateLiveActivity.class.getName());
                        CreateLiveActivity.this.startActivity(intent);
                        CreateLiveActivity.this.overridePendingTransition(R.anim.dialog_slide_in_bottom,
                                R.anim.dialog_slide_out_bottom);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mActionSheetDialog.show();
    }

    @Subscribe
    public void onEventMainThread(ImageLoaderResult result) {
        // Events whose code is not this class's name are ignored, so results meant for other
        // screens do not change the cover.
        if (!StringUtils.isEmpty(result.code) && result.code.equals(this.getClass().getName()) && result instanceof ImageLoaderResult) {
            ImageLoaderResult imageLoaderResult = (ImageLoaderResult) result;
            final List<ImageItem> imageItems = imageLoaderResult.imageItem;
            if (imageItems != null) {
                // Each selected item is uploaded separately; with a single pick the loop runs once
                // with index 0 and total 1.
                for (int i = 0; i < imageItems.size(); i++) {
                    final ImageItem imageItem = imageItems.get(i);
                    final int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every upload is compressed into a new file with a random UUID name
                            // under the app's sdcard folder, so repeated picks do not overwrite
                            // each other.
                            updateImg(imageItem.getImagePath(), "/mnt/sdcard/zalbelix/" + UUID.randomUUID().toString(), imageItems.size(), finalI);
                        }
                    });
                }
            }
        }
    }

    private void updateImg(final String url, String toUrl, int total, int index) {
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        // compressImage writes a compressed copy of url to toUrl and returns the path of the file
        // that is uploaded.
        String allFile = ImageUtils.compressImage(url, toUrl);
        MultipartRequest request = new MultipartRequest(API.getRoot(API.UPLOAD_IMG),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hidenLoadingView();
                    }
                },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Expects a body like {"type":"success","map":{"urls":[...]}}; the
                            // first URL becomes the new cover path and the image is reloaded.
                            if (jsonObject.optString("type").equals("success")) {
                                JSONArray urls = jsonObject.getJSONObject("map").getJSONArray("urls");
                                path = urls.getString(0);
                                showImage();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hidenLoadingView();
                    }
                },
                "files",
                new File(allFile),
                params);
        // The item's index is used as the Volley request's sequence number.
        request.setSequence(index);
        mQueue.add(request);
    }

    /**
     * Reloads the cover from the current path through the same rounded Picasso load used at
     * startup.
     */
    private void showImage() {
        setAvatar();
    }
}
