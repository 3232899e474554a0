/*
 * Screen where a user writes a comment, either for an activity (type COMMENT) or for the person
 * type, with an optional link and up to nine uploaded images. The gallery and camera buttons open
 * a photo chooser tagged with this class's name. Its picks come back as an ImageLoaderResult on
 * the default EventBus. Each pick is then compressed and uploaded on its own, its server path is
 * appended to urlPaths, and the thumbnail grid is rebuilt. Sending posts the text, the link and
 * the comma-joined urlPaths, then broadcasts SendCircleEvent and closes on success. EventBus
 * registration is held from onCreate to onDestroy.
 */
package com.zalbelix.app.activity;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
import com.zalbelix.app.eventbus.SendCircleEvent;
import com.zalbelix.app.model.dto.AddActMaterielDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.MultipartRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.SwitchView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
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

/**
 * 评价活动和个人的界面
 */
public class CreateActCommentActivity extends BaseActivity {
    // 类型(值)活动
    public static final int COMMENT = 0;

    // 类型(值)个人
    public static final int TYPE_PERSON= 1;

    /**
     * Package-private so the generated CreateActCommentActivity$$ViewBinder can assign it; these
     * eight view fields are null before ButterKnife.bind runs and after unbind.
     */
    @Bind(R.id.etInput)
    EditText etInput;

    @Bind(R.id.btnSend)
    Button btnSend;

    @Bind(R.id.btnPic)
    Button btnPic;

    @Bind(R.id.btnTakePic)
    Button btnTakePic;

    @Bind(R.id.imageRootView)
    LinearLayout imageRootView;

    @Bind(R.id.viewInput)
    RelativeLayout viewInput;

    @Bind(R.id.btnSwitch)
    SwitchView btnSwitch;

    @Bind(R.id.etUrl)
    EditText etUrl;

    // 活动Id
    private long activityId;

    private long parentId;

    // 类型
    private int type;

    /**
     * Server-side paths of images already uploaded, in the order their upload responses arrived.
     * initImageContentView renders them and removes entries on delete, and sendText2 sends them
     * comma-joined. Created in initView.
     */
    private List<String> urlPaths;

    /**
     * Created once in onCreate and used by initImageContentView to inflate each three-image row.
     */
    private LayoutInflater layoutInflater;

    /**
     * Indices of the current batch's uploads still waiting for a successful reply; when it
     * empties, the loading view is hidden.
     */
    private List<Integer> indexQueues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_act_comment);

        layoutInflater = LayoutInflater.from(this);

        // A missing extra falls back to COMMENT and id 0, so an intent without extras posts an
        // activity comment with activityId 0.
        type = getIntent().getIntExtra("type", COMMENT);
        activityId = getIntent().getLongExtra("activityId", 0);
        parentId = getIntent().getLongExtra("parentId", 0);

        // Must follow setContentView, since the binder looks views up in the inflated layout and
        // fails on any that is missing.
        ButterKnife.bind(this);

        // Registered before any picker can be launched so its ImageLoaderResult is received;
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        initView();

        // The switch governs the optional link: on shows viewInput and off hides it. Each handler
        // also calls toggleSwitch, because sending only includes the URL when
        // btnSwitch.isOpened().
        btnSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(View view) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        viewInput.setVisibility(View.VISIBLE);
                        btnSwitch.toggleSwitch(true);
                    }
                });
            }

            @Override
            public void toggleToOff(View view) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        viewInput.setVisibility(View.GONE);
                        btnSwitch.toggleSwitch(false);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this the default EventBus keeps a reference to the destroyed activity and keeps
        // delivering picker results to it.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // sendText2 iterates urlPaths without a null check, so this must run in onCreate before
        // any button can be tapped.
        urlPaths = new ArrayList<>();
        initBackBtn();
    }

    /**
     * Send goes through sendText2, which posts already-uploaded server paths rather than attaching
     * files.
     */
    @OnClick(R.id.btnSend)
    public void sendClick() {
        sendText2();
    }

    /**
     * Multipart way of sending: same parameters as sendText2, but each entry of urlPaths is
     * compressed to a new file and attached under "files" instead of being sent as filePath. The
     * reply is parsed as raw JSON with type and content keys.
     */
    public void sendText() {
        if (StringUtils.isEmpty(etInput.getText())) {
            ToastUtil.show("请填写评论内容", this);
        } else {
            showLoadingView();

            Map<String, String> params = new HashMap<String, String>();
            UserUtils.putUserIdParams(params);

            String url = API.CREATE_CIRCLE;
            if (type == COMMENT) {
                params.put("activityId", String.valueOf(activityId));
            } else if (type == TYPE_PERSON) {
                url = API.CREATE_PERSON_CIRCLE2;
            }

            params.put("content", etInput.getText().toString());

            if (btnSwitch.isOpened() && !StringUtils.isEmpty(etUrl.getText().toString())) {
                params.put("url", etUrl.getText().toString());
            }

            ArrayList<File> images = new ArrayList<>();

            if (urlPaths != null && urlPaths.size() > 0) {
                for (String path : urlPaths) {
                    // A fresh UUID per image gives each target path a distinct name within one
                    // send.
                    String allFile = ImageUtils.compressImage(path,  "/mnt/sdcard/zalbelix/" + UUID.randomUUID().toString());
                    images.add(new File(allFile));
                }
            }

            MultipartRequest request = new MultipartRequest(API.getRoot(url), new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.i("test", "volleyError = " + volleyError);
                }
            }, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jo = new JSONObject(s);
                        hidenLoadingView();
                        String type = jo.optString("type");
                        String content = jo.optString("content");
                        if (type.equals("success")) {
                            SendCircleEvent event = new SendCircleEvent();
                            EventBus.getDefault().post(event);
                            hidenSoftKB();
                            finish();
                        } else {
                            ToastUtil.show(content, CreateActCommentActivity.this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("test", "result = " + s);
                }
            }, "files", images, params);
            mQueue.add(request);
        }
    }

    /**
     * Validates the text, builds the form parameters and posts them with GsonRequest, parsing the
     * reply into AddActMaterielDto. Images must already be uploaded, since only their server paths
     * from urlPaths are sent.
     */
    public void sendText2() {
        if (StringUtils.isEmpty(etInput.getText())) {
            ToastUtil.show("请填写评论内容", this);
        } else {
            showLoadingView();

            Map<String, String> params = new HashMap<String, String>();
            UserUtils.putUserIdParams(params);

            // Activity comments go to CREATE_CIRCLE with activityId; TYPE_PERSON switches endpoint
            // and sends no activityId; any other type keeps CREATE_CIRCLE without activityId.
            String url = API.CREATE_CIRCLE;
            if (type == COMMENT) {
                params.put("activityId", String.valueOf(activityId));
            } else if (type == TYPE_PERSON) {
                url = API.CREATE_PERSON_CIRCLE2;
            }

            params.put("content", etInput.getText().toString());

            // The link is sent only while the switch is on and the field holds text; otherwise no
            // url key is present.
            if (btnSwitch.isOpened() && !StringUtils.isEmpty(etUrl.getText().toString())) {
                params.put("url", etUrl.getText().toString());
            }

            StringBuilder adImageArray = new StringBuilder();
            // Joins paths with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and a
            // single path is sent as is.
            for(int i=0;i<urlPaths.size();i++) {
                String s = urlPaths.get(i);
                if(i != urlPaths.size()-1) {
                    adImageArray.append(s+",");
                } else {
                    adImageArray.append(s);
                }
            }

            params.put("filePath", adImageArray.toString());

            GsonRequest<AddActMaterielDto> gsonRequest = new GsonRequest<>(Request.Method.POST,API.getRoot(url),params,AddActMaterielDto.class,
                    new Response.Listener<AddActMaterielDto>() {
                        @Override
                        public void onResponse(AddActMaterielDto data) {
                            hidenLoadingView();
                            String type = data.getType();
                            String content = data.getContent();
                            // On success SendCircleEvent goes out on the default bus, the keyboard
                            // is hidden and the screen closes. Otherwise the server's content text
                            // is toasted and the screen stays open for another try.
                            if (type.equals("success")) {
                                SendCircleEvent event = new SendCircleEvent();
                                EventBus.getDefault().post(event);
                                hidenSoftKB();
                                finish();
                            } else {
                                ToastUtil.show(content, CreateActCommentActivity.this);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failure only logs and clears the loading view, so the typed text and images
                    // remain for resending.
                    Log.e("TAG", error.getMessage(), error);
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    /**
     * Rebuilds the thumbnail grid from scratch in rows of three inflated from item_image_content2,
     * ceil(size/3) rows in all. Each image gets a delete button that removes its entry from list
     * itself and redraws. Seven images give 7/3 = 2 plus 1 for the remainder, so three rows, the
     * last showing only iv0.
     */
    private void initImageContentView(final LinearLayout imageContent, final List<String> list) {
        if (imageContent != null) {
            // Clearing first keeps repeated calls, after each upload or delete, from stacking
            // duplicate rows.
            imageContent.removeAllViews();
        }
        // An empty list leaves the container empty, which is how deleting the last image clears
        // the grid.
        if (list == null || list.isEmpty()) {
            return;
        }
        int count = list.size() / 3;
        if (list.size() % 3 != 0) {
            count++;
        }
        for (int i = 0; i < count; i++) {
            LinearLayout imageGroup = (LinearLayout) layoutInflater.inflate(R.layout.item_image_content2, null);

            ImageView iv0 = (ImageView) imageGroup.findViewById(R.id.iv0);
            ImageView iv1 = (ImageView) imageGroup.findViewById(R.id.iv1);
            ImageView iv2 = (ImageView) imageGroup.findViewById(R.id.iv2);

            View btnDelImg0 = imageGroup.findViewById(R.id.btnDelImg0);
            View btnDelImg1 = imageGroup.findViewById(R.id.btnDelImg1);
            View btnDelImg2 = imageGroup.findViewById(R.id.btnDelImg2);

            String url0 = list.get(i * 3);
            Picasso.with(this).load(API.getImageRoot(API.getImageRoot(url0)))
                    .placeholder(R.drawable.def_300x300).into(iv0);

            final int finalI = i;
            btnDelImg0.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Indices are fixed when the row is built; each delete rebuilds the whole grid
                    // at once, so buttons holding shifted indices are discarded.
                    list.remove(finalI * 3);
                    initImageContentView(imageContent, list);
                }
            });
            // The second and third slots are filled and shown only when the list reaches that far;
            // otherwise they keep the layout's own visibility.
            if (i * 3 + 1 < list.size()) {
                String url1 = list.get(i * 3 + 1);
                Picasso.with(this).load(API.getImageRoot(API.getImageRoot(url1)))
                        .placeholder(R.drawable.def_300x300).into(iv1);
                iv1.setVisibility(View.VISIBLE);
                btnDelImg1.setVisibility(View.VISIBLE);
                btnDelImg1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        list.remove(finalI * 3 + 1);
                        initImageContentView(imageContent, list);
                    }
                });
            }
            if (i * 3 + 2 < list.size()) {
                String url2 = list.get(i * 3 + 2);
                Picasso.with(this).load(API.getImageRoot(API.getImageRoot(url2)))
                        .placeholder(R.drawable.def_300x300).into(iv2);
                iv2.setVisibility(View.VISIBLE);
                btnDelImg2.setVisibility(View.VISIBLE);
                btnDelImg2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        list.remove(finalI * 3 + 2);
                        initImageContentView(imageContent, list);
                    }
                });
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Every row gets a 5dp top margin and only the last also gets a 5dp bottom margin, so
            // gaps between rows stay 5dp.
            params.topMargin = L.dip2px(this, 5);

            if (i == count - 1) {
                params.bottomMargin = L.dip2px(this, 5);
            }

            imageContent.addView(imageGroup, params);
        }
    }

    /**
     * Opens the gallery picker with its limit, through Constant.num, set to min(4, 9 - uploaded).
     * With 7 uploaded it allows 2; with 3 uploaded, 9 - 3 = 6 is capped to 4. At exactly nine it
     * only shows a toast.
     */
    @OnClick(R.id.btnPic)
    public void photoClick() {
        if (urlPaths != null && urlPaths.size() == 9) {
            ToastUtil.show("最多选择9张图片", this);
        } else {
            int size = 4;
            if (urlPaths != null) {
                size = (9 - urlPaths.size());
            }
            if (size > 4) {
                size = 4;
            }
            // Clears the picker library's shared selection, then sets its static limit just before
            // each launch.
            SelectBox.getInstance().recycle();
            Constant.num = size;
            Intent intent = new Intent(this, PhotoChooseDialogActivity.class);
            intent.putExtra("lanchmode", (byte) 3);
            // The code extra comes back as ImageLoaderResult.code, and onEventMainThread ignores
            // results whose code is not this class's name.
            intent.putExtra("code", CreateActCommentActivity.class.getName());
            startActivity(intent);
            overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
        }
    }

    /**
     * Like photoClick but in camera launch mode, with the limit fixed at 4 rather than reduced by
     * what is already uploaded.
     */
    @OnClick(R.id.btnTakePic)
    public void takePhotoClick() {
        if (urlPaths != null && urlPaths.size() == 9) {
            ToastUtil.show("最多选择9张图片", this);
        } else {
            SelectBox.getInstance().recycle();
            Constant.num = 4;
            Intent intent = new Intent(this, PhotoChooseDialogActivity.class);
            intent.putExtra("lanchmode", (byte) 2);
            intent.putExtra("code", CreateActCommentActivity.class.getName());
            startActivity(intent);
            overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
        }
    }

    /**
     * Handles picker results meant for this screen. Each chosen image has its index recorded in
     * indexQueues before its upload is started through updateImg, so the loading view can be
     * hidden once the last upload succeeds.
     */
    @Subscribe
    public void onEventMainThread(ImageLoaderResult loaderResult) {
        if(!StringUtils.isEmpty(loaderResult.code)) {
            if (loaderResult.code.equals(getClass().getName())) {
                if (loaderResult instanceof ImageLoaderResult) {
                    ImageLoaderResult ir = (ImageLoaderResult)loaderResult;
                    final List<ImageItem> items = ir.imageItem;
                    if (items != null) {
                        showLoadingView();
                        // A fresh list per batch drops any indices left from an earlier batch.
                        indexQueues = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            indexQueues.add(i);
                            final ImageItem item = items.get(i);
                            final int finalI = i;
                            // Each upload is started from a runOnUiThread runnable. Index i lets
                            // updateImg tag its request and lets the response clear the matching
                            // queue entry.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    updateImg(item.getImagePath(),  "/mnt/sdcard/zalbelix/" + UUID.randomUUID().toString(), items.size(), finalI);
                                }
                            });

                        }
                    }
                }
            }
        }
    }

    /**
     * Compresses one picked image to toUrl and uploads it under "files" to UPLOAD_IMG with the
     * user id. On a success reply it appends the first returned server path to urlPaths and
     * redraws. Paths land in response order, which can differ from pick order.
     */
    private void updateImg(String url, String toUrl, final int total, final int index) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));

        String allFile = ImageUtils.compressImage(url, toUrl);

        MultipartRequest request = new MultipartRequest(API.getRoot(API.UPLOAD_IMG), new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed upload adds nothing to urlPaths and hides the loading view.
                hidenLoadingView();
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    if (indexQueues != null) {
                        // new Integer makes this remove(Object), deleting the value index;
                        // remove(int) would drop whatever sits at that position instead. With two
                        // of three uploads answered, one entry is left and the loading view stays.
                        indexQueues.remove(new Integer(index));
                        if (indexQueues.size() == 0) {
                            hidenLoadingView();
                        }
                    }

                    JSONObject jo = new JSONObject(s);
                    String type = jo.optString("type");
                    if (type.equals("success")) {
                        // Only the first URL is taken, one file being sent per request. A missing
                        // map or urls key throws JSONException, which is caught, and that image is
                        // dropped.
                        final JSONArray urls = jo.getJSONObject("map").getJSONArray("urls");
                        urlPaths.add(urls.getString(0));
                        showImage();
                    }
                    Log.i("test", "total=" + total + " index=" + index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "files", new File(allFile), params);

        // The batch index doubles as the request's sequence number in the queue.
        request.setSequence(index);
        mQueue.add(request);
    }

    /**
     * Rebuilds the grid from urlPaths on the UI thread, since it touches views.
     */
    private void showImage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initImageContentView(imageRootView, urlPaths);
            }
        });
    }
}
