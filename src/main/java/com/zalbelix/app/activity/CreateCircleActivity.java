/*
 * Screen for writing a post or comment with text, an optional link and up to nine images. onCreate
 * reads the "type", "activityId" and "parentId" extras, binds the views and registers on EventBus.
 * The photo buttons open PhotoChooseDialogActivity, and its ImageLoaderResult event comes back to
 * onEventMainThread. Each chosen image is then compressed and uploaded by updateImg, and the
 * server path it returns is added to urlPaths before the image grid is rebuilt. Send calls
 * sendText2, which posts the text with those paths joined by commas and, on success, posts
 * SendCircleEvent and closes the screen.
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
import com.zalbelix.app.eventbus.RefreshActCommentEvent;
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
import com.zalbelix.app.view.NavigationBar;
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

public class CreateCircleActivity extends BaseActivity {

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
    /**
     * Used to inflate one row of the image grid per group of three images.
     */
    private LayoutInflater layoutInflater;
    /**
     * Server paths of uploaded images, in the order their uploads finished. The grid, its delete
     * buttons, the nine-image limit and sendText2 all read this same list.
     */
    private List<String> urlPaths;
    private long activityId;
    private int type;
    @Bind(R.id.navbar)
    NavigationBar navbar;
    @Bind(R.id.btnSwitch)
    SwitchView btnSwitch;
    @Bind(R.id.etUrl)
    EditText etUrl;
    private long parentId;
    @Bind(R.id.viewUrl)
    View viewUrl;

    /**
     * Indexes of the current batch's uploads that have not yet succeeded; the loading view is
     * hidden when this list becomes empty.
     */
    private List<Integer> indexQueues;
    /**
     * These are the allowed values of the "type" extra; they choose the request URL, extra
     * parameters and title.
     */
    public static final int TYPE_CIRCLE = 0;//学校圈子发布
    public static final int TYPE_PERSON = 1;//个人圈子发布
    public static final int TYPE_COMMENT = 3;//评论
    public static final int TYPE_TRONY = 4;//创益


    /**
     * setContentView must come before ButterKnife.bind, and bind before initView and the title
     * branch, or navbar would still be null. type is read before initView because initView checks
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        layoutInflater = LayoutInflater.from(this);
        type = getIntent().getIntExtra("type", 0);
        activityId = getIntent().getLongExtra("activityId", 0);
        parentId = getIntent().getLongExtra("parentId", 0);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();

        // TYPE_CIRCLE keeps the title set in the layout.
        if (type == TYPE_CIRCLE) {

        } else if (type == TYPE_PERSON) {
            navbar.setTitleText("发布动态");
        } else if (type == TYPE_COMMENT) {
            navbar.setTitleText("评论");
        } else if (type == TYPE_TRONY) {
            navbar.setTitleText("发布创益");
        }

        // Showing or hiding viewInput decides whether the link field is visible. The listener also
        // calls toggleSwitch to move the switch into its new state.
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

    /**
     * Matches the register call in onCreate so the bus stops delivering events to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For TYPE_COMMENT the title set here is replaced right away by the title branch in onCreate,
     * which runs after this call.
     */
    private void initView() {
        urlPaths = new ArrayList<>();
        initBackBtn();
        if (type == TYPE_COMMENT) {
            navbar.setTitleText("添加评论");
            viewUrl.setVisibility(View.GONE);
        }
    }

    /**
     * Send always goes through sendText2, which sends server paths of already uploaded images
     * rather than files.
     */
    @OnClick(R.id.btnSend)
    public void sendClick() {
        sendText2();

    }

    /**
     * 单条 提交评论+圈子评论+发布圈子
     */
    public void sendText() {
        // Builds the same parameters as sendText2, except that TYPE_COMMENT uses ACT_COMMENT_ADD
        // with no activityId. Each entry in urlPaths is compressed to a new file, and all of them
        // go in one multipart request under the part name "files".
        if (StringUtils.isEmpty(etInput.getText())) {
            ToastUtil.show("请填写评论内容", this);
        } else {
            showLoadingView();
            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);
            String url = API.CREATE_CIRCLE;
            // url defaults to CREATE_CIRCLE. Only TYPE_CIRCLE adds activityId here, and TYPE_TRONY
            // adds type=circle.
            if (type == TYPE_CIRCLE) {
                params.put("activityId", String.valueOf(activityId));
            } else if (type == TYPE_PERSON) {
                url = API.CREATE_PERSON_CIRCLE2;
            } else if (type == TYPE_COMMENT) {
                url = API.ACT_COMMENT_ADD;
            } else if (type == TYPE_TRONY) {
                url = API.ADD_TRONY;
                params.put("type", "circle");
            }

            params.put("content", etInput.getText().toString());
            // The link is sent only when the switch is on and the field is not empty. Turning the
            // switch off keeps the typed link but leaves it out of the request.
            if (btnSwitch.isOpened() && !StringUtils.isEmpty(etUrl.getText().toString())) {
                params.put("url", etUrl.getText().toString());
            }
            ArrayList<File> files = new ArrayList<>();

            if (urlPaths != null && urlPaths.size() > 0) {
                for (String str : urlPaths) {
                    String allFile = ImageUtils.compressImage(str, "/mnt/sdcard/zalbelix/" + UUID.randomUUID().toString());
                    files.add(new File(allFile));
                }
            }

            MultipartRequest request = new MultipartRequest(API.getRoot(url),
                    new Response.ErrorListener() {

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
                        // This local String shadows the int field type inside the callback.
                        String type = jo.optString("type");
                        String content = jo.optString("content");
                        // SendCircleEvent tells any other subscribers that a post was made. The
                        // keyboard is hidden before finish closes the screen.
                        if (type.equals("success")) {
                            SendCircleEvent event = new SendCircleEvent();
                            EventBus.getDefault().post(event);
                            hidenSoftKB();
                            finish();
                        } else {
                            ToastUtil.show(content, CreateCircleActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("test", "result = " + s);
                }
            }, "files", files, params);
            mQueue.add(request);
        }
    }

    /**
     * 单条 提交评论+圈子评论+发布圈子
     */
    public void sendText2() {
        if (StringUtils.isEmpty(etInput.getText())) {
            ToastUtil.show("请填写评论内容", this);
        } else {
            showLoadingView();
            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);
            String url = API.CREATE_CIRCLE;
            if (type == TYPE_CIRCLE) {
                params.put("activityId", String.valueOf(activityId));
            } else if (type == TYPE_PERSON) {
                url = API.CREATE_PERSON_CIRCLE2;
            } else if (type == TYPE_COMMENT) {
                // Unlike sendText, a comment here also sends activityId and uses ACT_COMMENT_ADD1.
                params.put("activityId", String.valueOf(activityId));
                url = API.ACT_COMMENT_ADD1;
            } else if (type == TYPE_TRONY) {
                url = API.ADD_TRONY;
                params.put("type", "circle");
            }
            params.put("content", etInput.getText().toString());
            if (btnSwitch.isOpened() && !StringUtils.isEmpty(etUrl.getText().toString())) {
                params.put("url", etUrl.getText().toString());
            }


            // Joins paths with commas and no trailing comma, e.g. ["a.jpg","b.jpg","c.jpg"]
            // becomes "a.jpg,b.jpg,c.jpg". An empty list gives "", so filePath is sent even when
            // no image was added.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < urlPaths.size(); i++) {
                String url1 = urlPaths.get(i);
                if (i != urlPaths.size() - 1) {
                    sb.append(url1 + ",");
                } else {
                    sb.append(url1);
                }
            }
            params.put("filePath", sb.toString());

            // GsonRequest turns the JSON response into AddActMaterielDto and sends params in a
            // POST.
            GsonRequest<AddActMaterielDto> gsonRequest = new GsonRequest<>(
                    Request.Method.POST, API.getRoot(url), params,
                    AddActMaterielDto.class,
                    new Response.Listener<AddActMaterielDto>() {
                        @Override
                        public void onResponse(AddActMaterielDto data) {
                            hidenLoadingView();
                            String type = data.getType();
                            String content = data.getContent();
                            if (type.equals("success")) {
                                SendCircleEvent event = new SendCircleEvent();
                                EventBus.getDefault().post(event);
                                hidenSoftKB();
                                finish();
                                // CreateCircleActivity.this.type reaches the int field past the
                                // shadowing local. finish does not end this method, so comment
                                // replies still post RefreshActCommentEvent after it.
                                if (CreateCircleActivity.this.type==TYPE_COMMENT){
                                    RefreshActCommentEvent refreshActCommentEvent = new RefreshActCommentEvent();
                                    EventBus.getDefault().post(refreshActCommentEvent);
                                }
                              } else {
                                ToastUtil.show(content, CreateCircleActivity.this);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hiding the loading view leaves the text and images in place so the user can
                    // send again.
                    Log.e("TAG", error.getMessage(), error);
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    /**
     * Rebuilds the whole grid each time, three images per row. For 7 paths, 7 / 3 = 2 with
     * remainder 1, so there are 3 rows and the last row fills only slot 0, with index 6. The
     * second and third slots are made visible only when their index exists.
     */
    private void initImageContentView(LinearLayout imageContent, List<String> urlPaths) {
        if (imageContent != null) {
            imageContent.removeAllViews();
        }
        if (urlPaths != null && !urlPaths.isEmpty()) {
            int imgGroupCount = urlPaths.size() / 3;
            if (urlPaths.size() % 3 != 0) {
                imgGroupCount += 1;
            }
            for (int i = 0; i < imgGroupCount; i++) {
                LinearLayout imgItem = (LinearLayout) layoutInflater.inflate(R.layout.item_image_content2, null);
                ImageView img1 = (ImageView) imgItem.findViewById(R.id.iv0);
                ImageView img2 = (ImageView) imgItem.findViewById(R.id.iv1);
                ImageView img3 = (ImageView) imgItem.findViewById(R.id.iv2);
                View btnDelImg1 = imgItem.findViewById(R.id.btnDelImg0);
                View btnDelImg2 = imgItem.findViewById(R.id.btnDelImg1);
                View btnDelImg3 = imgItem.findViewById(R.id.btnDelImg2);
                String img1Url = urlPaths.get(i * 3);
                // The first slot of each row always has an image, because i * 3 < size for every
                // row that is counted.
                Picasso.with(this)
                        .load(API.getImageRoot(API.getImageRoot(img1Url)))
                        .placeholder(R.drawable.def_300x300)
                        .into(img1);
                // finalI keeps the row number for the delete handlers. Slot s in row r deletes
                // index r * 3 + s, e.g. row 1, slot 1 is index 4.
                final int finalI = i;
                btnDelImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing from the shared list shifts later images left and changes what
                        // send will post. The grid is then redrawn from the updated list.
                        urlPaths.remove(finalI * 3);
                        initImageContentView(imageContent, urlPaths);
                    }
                });
                if (i * 3 + 1 < urlPaths.size()) {
                    String img2Url = urlPaths.get(i * 3 + 1);
                    Picasso.with(this)
                            .load(API.getImageRoot(API.getImageRoot(img2Url)))
                            .placeholder(R.drawable.def_300x300)
                            .into(img2);
                    img2.setVisibility(View.VISIBLE);
                    btnDelImg2.setVisibility(View.VISIBLE);
                    btnDelImg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            urlPaths.remove(finalI * 3 + 1);
                            initImageContentView(imageContent, urlPaths);
                        }
                    });

                }
                if (i * 3 + 2 < urlPaths.size()) {
                    String img3Url = urlPaths.get(i * 3 + 2);
                    Picasso.with(this)
                            .load(API.getImageRoot(API.getImageRoot(img3Url)))
                            .placeholder(R.drawable.def_300x300)
                            .into(img3);
                    img3.setVisibility(View.VISIBLE);
                    btnDelImg3.setVisibility(View.VISIBLE);
                    btnDelImg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            urlPaths.remove(finalI * 3 + 2);
                            initImageContentView(imageContent, urlPaths);
                        }
                    });
                }
                // Every row gets the same top margin, and only the last row also gets a bottom
                // margin, so the block has space below it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = L.dip2px(this, 5);
                if (i == imgGroupCount - 1) {
                    params.bottomMargin = L.dip2px(this, 5);
                }
                imageContent.addView(imgItem, params);
            }
        }
    }

    /**
     * Limit is nine images in total, and at most four are picked at once: NUM = min(4, 9 - size).
     * With 7 images NUM is 2; with 3 images 6 is capped to 4. SelectBox.recycle clears the
     * previous selection, and Constant.num is static, so it is set just before the picker starts.
     */
    @OnClick(R.id.btnPic)
    public void photoClick() {
        if (urlPaths != null && urlPaths.size() == 9) {
            ToastUtil.show("最多选择9张图片", this);
        } else {
            int NUM = 4;
            if (urlPaths != null) {
                NUM = 9 - urlPaths.size();
            }
            if (NUM > 4) {
                NUM = 4;
            }
            SelectBox.getInstance().recycle();
            Constant.num = NUM;
            Intent i = new Intent(this, PhotoChooseDialogActivity.class);
            i.putExtra("lanchmode", (byte) 3);
            // The picker result carries this class name back, and onEventMainThread accepts only
            // results with that code.
            i.putExtra("code", CreateCircleActivity.class.getName());
            startActivity(i);
            this.overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
        }

    }

    /**
     * Same flow as photoClick, with launch mode 2 and a count fixed at 4 instead of the remaining
     * room.
     */
    @OnClick(R.id.btnTakePic)
    public void takePhotoClick() {
        if (urlPaths != null && urlPaths.size() == 9) {
            ToastUtil.show("最多选择9张图片", this);
        } else {
            SelectBox.getInstance().recycle();
            Constant.num = 4;
            Intent i = new Intent(this, PhotoChooseDialogActivity.class);
            i.putExtra("lanchmode", (byte) 2);
            i.putExtra("code", CreateCircleActivity.class.getName());
            startActivity(i);
            this.overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
        }
    }

    @Subscribe
    public void onEventMainThread(ImageLoaderResult result) {
        if (!StringUtils.isEmpty(result.code) && result.code.equals(this.getClass().getName()) && result instanceof ImageLoaderResult) {
            ImageLoaderResult ir = (ImageLoaderResult) result;
            final List<ImageItem> items = ir.imageItem;
            if (items != null) {
                showLoadingView();
                // A new batch replaces indexQueues with 0..n-1, one entry per chosen image.
                indexQueues = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    indexQueues.add(i);
                    final ImageItem item = items.get(i);
                    final int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each image is compressed to a new random file name so images in the
                            // same batch never overwrite each other's copy.
                            updateImg(item.getImagePath(), "/mnt/sdcard/zalbelix/" + UUID.randomUUID().toString(), items.size(), finalI);
                        }
                    });

                }
            }
        }
    }

    /**
     * Compresses url1 into url2 and uploads that single file as "files" together with the user id.
     * setSequence(index) orders the requests in the Volley queue by their place in the batch.
     */
    private void updateImg(String url1, String url2, final int total, final int index) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        String allFile = ImageUtils.compressImage(url1, url2);
        MultipartRequest request = new MultipartRequest(API.getRoot(API.UPLOAD_IMG),
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hidenLoadingView();
                    }
                }, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    if (indexQueues != null) {
                        // Boxing forces remove(Object) instead of remove(int). With remove(int),
                        // once index 0 was gone from [0,1,2], removing 2 from the remaining
                        // two-element list [1,2] would be out of range.
                        indexQueues.remove(new Integer(index));
                        if (indexQueues.size() == 0) {
                            hidenLoadingView();
                        }
                    }
                    JSONObject jo = new JSONObject(s);
                    String type = jo.optString("type");
                    if (type.equals("success")) {
                        JSONObject map = jo.getJSONObject("map");
                        JSONArray urls = map.getJSONArray("urls");
                        // Only the first returned URL is kept. Images are appended as their
                        // responses arrive, so the grid follows upload completion order, not
                        // selection order.
                        urlPaths.add(urls.getString(0));
                        showImage();
                    }
                    Log.i("test", "total=" + total + " index=" + index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "files", new File(allFile), params);
        request.setSequence(index);
        mQueue.add(request);
    }

    /**
     * Posts the grid rebuild to the UI thread, since it changes views.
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
