/*
 * Screen for composing a new activity and posting it to the server. The user fills in text fields,
 * three times, an area, cover images, optional materials, contacts and tags, and sendText checks
 * them in order before sending everything as form parameters. Pages opened from here return their
 * picks as EventBus events, handled by the @Subscribe methods. Registration in onCreate and
 * removal in onDestroy bound when those events arrive. Area data is parsed from an asset on a
 * background thread into citys, and cityClick does nothing until that is done. Each picked image
 * is compressed and uploaded, and every URL returned is added to coverUrls, which drives the cover
 * strip and the image parameters.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.app.R;
import com.zalbelix.app.eventbus.AddItemEvent;
import com.zalbelix.app.model.ActivityMateriel;
import com.zalbelix.app.model.City;
import com.zalbelix.app.model.Contact;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.SelectContactEvent;
import com.zalbelix.app.model.SelectTagEvent;
import com.zalbelix.app.model.Tag;
import com.zalbelix.app.model.dto.AddCommentDto;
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
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;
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
 * mQueue, imageLoader, initBackBtn, hidenSoftKB and the loading-view methods are used here but not
 * declared here, so they come from BaseActivity.
 */
public class CreateActActivity extends BaseActivity {

    /**
     * Charset used by getFromAssets to turn the asset bytes into text.
     */
    public static final String ENCODING = "UTF-8";
    private static int MAXSIZE = 500;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;
    @Bind(R.id.btnSwitch)
    SwitchView btnSwitch;
    @Bind(R.id.viewCollect)
    LinearLayout viewCollect;
    @Bind(R.id.viewItem)
    LinearLayout viewItem;
    @Bind(R.id.btnName)
    RelativeLayout btnName;
    @Bind(R.id.tvType)
    TextView tvType;
    @Bind(R.id.etName)
    EditText etName;

    @Bind(R.id.tvBeginTime)
    TextView tvBeginTime;
    @Bind(R.id.tvEndTime)
    TextView tvEndTime;
    @Bind(R.id.tvCloseTime)
    TextView tvCloseTime;

    @Bind(R.id.tvCity)
    TextView tvCity;
    @Bind(R.id.etAddress)
    EditText etAddress;
    @Bind(R.id.etNums)
    EditText etNums;
    @Bind(R.id.btnWzCity)
    RelativeLayout btnWzCity;
    @Bind(R.id.tvWzCity)
    TextView tvWzCity;
    @Bind(R.id.etWzAddress)
    EditText etWzAddress;
    @Bind(R.id.btnContent)
    RelativeLayout btnContent;
    @Bind(R.id.ivContact)
    LinearLayout ivContact;
    @Bind(R.id.btnAddItem)
    RelativeLayout btnAddItem;
    @Bind(R.id.imgContent)
    LinearLayout imgContent;
    @Bind(R.id.btnSwitchRecommend)
    SwitchView btnSwitchRecommend;
    @Bind(R.id.btnAgress)
    ImageView btnAgress;
    @Bind(R.id.btnProtcl)
    TextView btnProtcl;
    @Bind(R.id.btnSend)
    Button btnSend;
    /**
     * Uploaded cover URLs, in the order their upload responses arrive. The first one is also sent
     * as path, and each delete tile removes its own entry.
     */
    private List<String> coverUrls = new ArrayList<String>();

    /**
     * A single picker is shared by the three time fields. timeClick re-targets it on each use.
     */
    private TimePickerView pvTime;/*时间*/
    /**
     * Taken from the "org" intent extra. When it is null the type label keeps its layout text and
     * orgId is sent blank.
     */
    private Organization org_2;

    private OptionsPickerView pvOptions;

    private String cityJson;
    /**
     * Written once by the loader thread started in onCreate and read on the UI thread by
     * cityClick. It stays null until parsing finishes, and it is also null if the asset text
     * parses to nothing.
     */
    private List<City> citys;
    /**
     * options1Items, options2Items and options3Items run in parallel and are rebuilt on each
     * cityClick. Entry i of the second list holds the children of top-level area i, and entry i
     * then k of the third list holds the children of that area's child k.
     */
    private ArrayList<City> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<City>> options2Items = new ArrayList<ArrayList<City>>();

    private ArrayList<ArrayList<ArrayList<City>>> options3Items = new ArrayList<ArrayList<ArrayList<City>>>();
    /**
     * sCity comes from the main area picker and is sent as areaId. wzCity comes from the material
     * area picker and is sent as materielAreaId.
     */
    private City sCity;
    private City wzCity;
    private String areaId;
    private String wzAreaId;

    private LayoutInflater layoutInflater;
    private ActionSheetDialog mConverActionSheet;
    private List<Tag> selectTags;
    /**
     * Materials in the order their AddItemEvents arrive. The same order is used for the joined
     * activityMaterielIds.
     */
    private List<ActivityMateriel> activityMateriels = new ArrayList<ActivityMateriel>();
    private List<Contact> contacts;
    @Bind(R.id.etContent)
    EditText etContent;
    @Bind(R.id.btnAddImg)
    ImageView btnAddImg;
    @Bind(R.id.btnTags)
    RelativeLayout btnTags;
    @Bind(R.id.tvTags)
    TextView tvTags;


    /**
     * setContentView must come before ButterKnife.bind, which looks the views up in the content
     * view. bind in turn must come before initView, which uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_act);
        layoutInflater = this.getLayoutInflater();
        ButterKnife.bind(this);
        // Registering here lets events posted by the contact, tag, material and photo pages reach
        // this instance while it is alive.
        EventBus.getDefault().register(this);

        org_2 = (Organization) getIntent().getSerializableExtra("org");
        initView();
        loadData();
        // Reading and parsing the area asset runs off the UI thread. citys is assigned only once
        // the whole list has been parsed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cityJson = getFromAssets("area.json");
                Gson gson = new Gson();

                citys = gson.fromJson(cityJson, new TypeToken<List<City>>() {
                }.getType());
            }
        }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
    }


    private void initView() {
        initBackBtn();
        // The recommend switch starts on, so isRecommend is sent as "1" unless the user turns it
        // off.
        btnSwitchRecommend.setOpened(true);
        if (org_2 != null) {
            tvType.setText("机构活动-" + org_2.getName());
        }
        // Each toggle shows or hides the material section on the UI thread and sets the switch to
        // the new state. sendText reads isOpened to send isCollectingMaterial.
        btnSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewCollect.setVisibility(View.VISIBLE);
                        btnSwitch.toggleSwitch(true);
                    }
                });

            }

            @Override
            public void toggleToOff(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewCollect.setVisibility(View.GONE);
                        btnSwitch.toggleSwitch(false);
                    }
                });

            }
        });
    }


    /**
     * Opens the material editor. The material that was entered comes back as an AddItemEvent
     * rather than as an activity result.
     */
    @OnClick(R.id.btnAddItem)
    public void btnAddItemClick() {
        Intent intent = new Intent(this, AddItemActivity.class);
        startActivity(intent);
    }


    /**
     * Opens the contact picker. Its selection comes back as a SelectContactEvent.
     */
    @OnClick(R.id.btnContent)
    public void btnContentClick() {
        Intent intent = new Intent(this, ContactActivity.class);
        startActivity(intent);

    }

    @Subscribe
    public void onEventMainThread(AddItemEvent event) {
        addItem(event);
    }

    @Subscribe
    public void onEventMainThread(SelectContactEvent event) {
        // The list in the event replaces any earlier selection rather than being added to it.
        contacts = event.getContactList();
        refreshContactView();

    }

    /**
     * Rebuilds the contact rows from scratch, one inflated row per contact with its name and
     * phone. A null list leaves the container empty.
     */
    private void refreshContactView() {

        ivContact.removeAllViews();
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                Contact c = contacts.get(i);
                LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.item_contact2, null);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                TextView tvPhone = (TextView) view.findViewById(R.id.tvPhone);
                tvName.setText(c.getName());
                tvPhone.setText(c.getPhone());
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.topMargin = L.d2p(this, 1);
                ivContact.addView(view, p);
            }

        }

    }

    @Subscribe
    public void onEventMainThread(SelectTagEvent event) {
        // For tags named a and b the label becomes "#a#" and then "#a#b#". An empty list leaves
        // the label as it was but still sets selectTags to that empty list. A null list changes
        // neither.
        List<Tag> tags = event.getTags();
        if (tags != null) {
            StringBuilder stringBuilder = new StringBuilder("#");

            for (int i = 0; i < tags.size(); i++) {
                stringBuilder.append(tags.get(i).getName() + "#");
                tvTags.setText(stringBuilder.toString());
            }


            selectTags = event.getTags();
        }
    }

    /**
     * Adds the material to activityMateriels and appends one row for it under viewItem. The image
     * field is a comma-separated list: "x.jpg,y.jpg" gives two entries, which are passed on to
     * ImageUtils to fill the row's image area. A row with no images keeps its image area empty.
     */
    private void addItem(AddItemEvent event) {
        ActivityMateriel ac = event.getActivityMateriel();
        activityMateriels.add(ac);

        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.item_act_item, null);
        TextView tvName = (TextView) view.findViewById(R.id.tvObjectName);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        TextView tvProgess = (TextView) view.findViewById(R.id.tvProgess);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.imageContent);

        tvName.setText(ac.getName());
        tvContent.setText(ac.getDescription());
        tvProgess.setText("" + ac.getCount());
        if (!StringUtils.isEmpty(ac.getImageArray())) {
            String[] images = ac.getImageArray().split(",");
            ArrayList<String> is = new ArrayList<String>();
            for (int i = 0; i < images.length; i++) {
                is.add(images[i]);
            }
            ImageUtils imageUtils = new ImageUtils();
            imageUtils.initImageContentView2(this, ll, is, layoutInflater, imageLoader);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewItem.addView(view, params);
    }


    @OnClick(R.id.btnBeginTime)
    public void btnBeginTimeClick() {
        timeClick(tvBeginTime);
    }

    @OnClick(R.id.btnEndTime)
    public void btnEndTimeClick() {
        timeClick(tvEndTime);
    }

    @OnClick(R.id.btnCloseTime)
    public void btnCloseTimeClick() {
        timeClick(tvCloseTime);
    }

    /**
     * The picker is created once, starting at the current time. Its listener is replaced on every
     * call so that the chosen time lands in the field whose row was tapped last. The format
     * matches the pattern sendText parses, so text written here parses there.
     */
    private void timeClick(final TextView tv) {
        hidenSoftKB(tv);
        if (pvTime == null) {
            pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
            pvTime.setTime(new Date());
            pvTime.setCyclic(false);
            pvTime.setCancelable(true);
        }
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = sdf.format(date);
                tv.setText(time);

            }
        });
        pvTime.show();
    }


    @OnClick(R.id.btnCity)
    public void btnCityClick() {
        cityClick(0, tvCity);
    }

    /**
     * Opens the tag picker. The chosen tags come back as a SelectTagEvent.
     */
    @OnClick(R.id.btnTags)
    public void btnTagsClick() {
        Intent intent = new Intent(this, TagsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnWzCity)
    public void btnWzCityClick() {
        cityClick(1, tvWzCity);
    }


    /**
     * Returns without showing anything while citys is still loading or empty. A top-level area
     * with no children gets one blank placeholder in the second column and an empty third-column
     * list. A child with no children gets an empty list in the third column.
     */
    private void cityClick(final int type, final TextView tv) {
        hidenSoftKB(tvCity);
        if (citys == null || citys.isEmpty()) {
            return;
        }
        // A new picker is made on every call, and the shared option lists are cleared first so
        // rows from an earlier call are not repeated.
        pvOptions = new OptionsPickerView(this);
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        //三级选择器
        for (int i = 0; i < citys.size(); i++) {
            City city = citys.get(i);

            options1Items.add(city);
            ArrayList<City> cityArrayList = new ArrayList<City>();
            ArrayList<ArrayList<City>> cityArrayList3 = new ArrayList<ArrayList<City>>();

            if (city.getChildren() == null) {
                City c = new City();
                c.setName("");
                cityArrayList.add(c);
            } else {
                for (int k = 0; k < city.getChildren().size(); k++) {

                    ArrayList<City> cityArrayList4 = new ArrayList<City>();
                    City c = city.getChildren().get(k);

                    cityArrayList.add(c);
                    if (c.getChildren() != null) {

                        for (int j = 0; j < c.getChildren().size(); j++) {

                            City c2 = c.getChildren().get(j);
                            cityArrayList4.add(c2);
                        }
                    }

                    cityArrayList3.add(cityArrayList4);

                }

            }
            options2Items.add(cityArrayList);


            options3Items.add(cityArrayList3);
        }
        //三级选择器
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");

        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(2, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                Log.i("test", "index = options1=" + options1 + ",options2=" + option2 + ",options3=" + options3);

                // When the third column is empty for this pick, the second-column area itself is
                // taken as the selection; a top-level area without children is taken itself.
                ArrayList<ArrayList<City>> cs3 = options3Items.get(options1);
                ArrayList<City> cs = cs3.isEmpty() ? null : cs3.get(option2);
                City selectCity;
                // Example: top-level A has children a1 (with children x and y) and a2 (with none).
                // Picking A, a1, 1 selects y. Picking A, a2 finds an empty third list and selects
                // a2. A top-level area with no children has an empty cs3 and is itself selected.
                if (cs3.isEmpty()) {
                    selectCity = options1Items.get(options1);
                } else if (cs == null || cs.isEmpty()) {
                    selectCity = options2Items.get(options1).get(option2);
                } else {
                    selectCity = cs.get(options3);
                }


                // The label shows the full name. sendText only checks that this text is not empty,
                // then reads the id from sCity.
                tv.setText(selectCity.getFullName());

                if (type == 0) {
                    sCity = selectCity;
                } else {
                    wzCity = selectCity;
                }
            }
        });
        pvOptions.show();

    }

    @Subscribe
    public void onEventMainThread(ImageLoaderResult event) {
        // Only results tagged with this class's name are handled. selectImage puts the same name
        // as the "code" extra, so results meant for other screens are ignored.
        if (StringUtils.isEmpty(event.code)) {
            return;
        }
        if (!event.code.equals(getClass().getName())) {
            return;
        }
        if (event instanceof ImageLoaderResult) {
            ImageLoaderResult ir = event;
            List<ImageItem> items = ir.imageItem;

            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    final ImageItem item = items.get(i);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each picked image is uploaded on its own, from the UI thread, with
                            // its compressed copy written under a new random name in that folder.
                            updateImg(item.getImagePath(), "/mnt/sdcard/zalbelix/" + UUID.randomUUID().toString());
                        }
                    });
                }
            }

        }
    }

    /**
     * Compresses the image to toUrl and sends it with userId as a multipart "files" part. If the
     * reply has type "success", the first URL in map.urls is added to coverUrls and the strip is
     * redrawn. A failed or unexpected reply is only logged, so no cover is added.
     */
    private void updateImg(String url, String toUrl) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        String allFile = ImageUtils.compressImage(url, toUrl);
        MultipartRequest request = new MultipartRequest(API.getRoot(API.UPLOAD_IMG),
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
                    if (jo.optString("type").equals("success")) {
                        JSONArray urls = jo.getJSONObject("map").getJSONArray("urls");
                        coverUrls.add(urls.getString(0));
                        initConverImageView();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("test", "result = " + s);

            }
        }, "files", new File(allFile), params);
        mQueue.add(request);
    }


    /**
     * Reads the asset's available byte count in one read and decodes it as UTF-8. Any exception is
     * printed, and the empty string is returned.
     */
    public String getFromAssets(String fileName) {

        String result = "";
        try {
            InputStream in = getResources().getAssets().open(fileName);

            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            result = EncodingUtils.getString(buffer, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    @OnClick(R.id.btnAddImg)
    public void btnAddImgClick() {
        selectImage();
    }

    private ActionSheetDialog mActionSheetDialog2;

    /**
     * The action sheet is built once and reused. Both items clear the shared SelectBox selection,
     * set Constant.num and pass this class's name as "code" so the result event is routed back
     * here. They differ only in the "lanchmode" byte.
     */
    private void selectImage() {
        if (mConverActionSheet == null) {
            mConverActionSheet = new ActionSheetDialog(this);
            mConverActionSheet.addMenuItem("拍照")
                    .addMenuItem("从相册中选取");
            mConverActionSheet.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    if (position == 0) {
                        SelectBox.getInstance().recycle();
                        Constant.num = 4;
                        Intent intent = new Intent(CreateActActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 0x02);
                        intent.putExtra("code", CreateActActivity.class.getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
                    } else {
                        SelectBox.getInstance().recycle();
                        Constant.num = 4;
                        Intent intent = new Intent(CreateActActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 0x03);
                        intent.putExtra("code", CreateActActivity.class.getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mConverActionSheet.show();
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops the send. For the
     * head count, "abc" and "-3" both become 0 or less and are rejected, while "12" passes and is
     * sent as the raw text.
     */
    @OnClick(R.id.btnSend)
    public void sendText() {
        if (StringUtils.isEmpty(etName.getText().toString())) {
            ToastUtil.show("请填写活动名称", CreateActActivity.this);
            return;
        }
        if (StringUtils.isEmpty(tvBeginTime.getText().toString())) {
            ToastUtil.show("请选择开始时间", CreateActActivity.this);
            return;
        }
        if (StringUtils.isEmpty(tvEndTime.getText().toString())) {
            ToastUtil.show("请选择结束时间", CreateActActivity.this);
            return;
        }
        if (StringUtils.isEmpty(tvCloseTime.getText().toString())) {
            ToastUtil.show("请选择报名截止时间", CreateActActivity.this);
            return;
        }
        if (StringUtils.isEmpty(tvCity.getText().toString())) {
            ToastUtil.show("请选择活动地点", CreateActActivity.this);
            return;
        }
        if (StringUtils.isEmpty(etAddress.getText().toString())) {
            ToastUtil.show("请填写活动地址", CreateActActivity.this);
            return;
        }
        // Text that is not a whole number, such as one too large for an int, counts as none.
        int nums;
        try {
            nums = StringUtils.isEmpty(etNums.getText().toString()) ? 0 : Integer.valueOf(etNums.getText().toString());
        } catch (NumberFormatException e) {
            nums = 0;
        }
        if (nums <= 0) {
            ToastUtil.show("请填写现场人数", CreateActActivity.this);
            return;
        }

        if (StringUtils.isEmpty(etContent.getText().toString())) {
            ToastUtil.show("请填写活动介绍", CreateActActivity.this);
            return;
        }


        if (coverUrls.size() <= 0) {
            ToastUtil.show("请增加轮播图", CreateActActivity.this);
            return;
        }


        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date beginTime = sdf.parse(tvBeginTime.getText().toString());
            Date endTime = sdf.parse(tvEndTime.getText().toString());
            Date closeTime = sdf.parse(tvCloseTime.getText().toString());

            // The times must run strictly begin, then close, then end. With begin 10:00, close
            // 09:00 and end 12:00 the second check rejects the input. A close time equal to the
            // begin or end time is also rejected.
            if (beginTime.getTime() >= endTime.getTime()) {
                ToastUtil.show("开始时间应该在结束时间前", CreateActActivity.this);
                return;
            }
            if (closeTime.getTime() <= beginTime.getTime()) {
                ToastUtil.show("报名截止时间应该在开始时间后", CreateActActivity.this);
                return;
            }

            if (closeTime.getTime() >= endTime.getTime()) {
                ToastUtil.show("报名截止时间应该在结束时间前", CreateActActivity.this);
                return;
            }


            boolean isMatScheduleEnabled = btnSwitch.isOpened();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The loading view shown here is hidden in both the success and the error callback.
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("name", etName.getText().toString());
        params.put("beginTime", tvBeginTime.getText().toString());
        params.put("endTime", tvEndTime.getText().toString());
        params.put("enrollFinishTime", tvCloseTime.getText().toString());
        params.put("areaId", String.valueOf(sCity.getId()));
        params.put("address", etAddress.getText().toString());
        params.put("personCount", etNums.getText().toString());
        params.put("isCollectingMaterial", btnSwitch.isOpened() ? "1" : "0");
        params.put("materielAreaId", wzCity != null ? String.valueOf(wzCity.getId()) : "");
        params.put("materielAddress", etWzAddress.getText().toString());
        params.put("isRecommend", btnSwitchRecommend.isOpened() ? "1" : "0");
        // The URLs are joined with commas and no trailing comma: [u1, u2] gives "u1,u2". The first
        // URL also becomes path, and the check above ensures there is at least one.
        StringBuilder adImageArray = new StringBuilder();
        for (int i = 0; i < coverUrls.size(); i++) {
            String s = coverUrls.get(i);
            if (i != coverUrls.size() - 1) {
                adImageArray.append(s + ",");
            } else {
                adImageArray.append(s);
            }

        }
        params.put("adImageArray", adImageArray.toString());
        params.put("descImageArray", "");
        params.put("path", coverUrls.get(0));
        params.put("content", etContent.getText().toString());
        params.put("orgId", org_2 == null ? "" : String.valueOf(org_2.getId()));


        // Every tag name gets a leading comma, so tags a and b give ",a,b". With no tags the value
        // is "".
        String memberTags = "";
        if (selectTags != null && !selectTags.isEmpty()) {
            for (int i = 0; i < selectTags.size(); i++) {
                memberTags += "," + selectTags.get(i).getName();
            }
        }
        // Contacts are sent as a JSON array of name and mobile objects. With no contact selection
        // the value is "".
        String contactsJson = "";
        if (contacts != null) {
            try {
                JSONArray ja = new JSONArray();
                for (int i = 0; i < contacts.size(); i++) {
                    Contact c = contacts.get(i);
                    JSONObject jo = new JSONObject();
                    jo.put("name", c.getName());
                    jo.put("mobile", c.getPhone());
                    ja.put(jo);
                }
                contactsJson = ja.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("sysTagIds", "");
        params.put("memberTags", memberTags);
        params.put("contactsJson", contactsJson);

        // Material ids are joined the same way as the cover URLs, and no materials gives "".
        StringBuilder activityMaterielIds = new StringBuilder("");
        for (int i = 0; i < activityMateriels.size(); i++) {
            ActivityMateriel s = activityMateriels.get(i);
            if (i != activityMateriels.size() - 1) {
                activityMaterielIds.append(s.getId() + ",");
            } else {
                activityMaterielIds.append(s.getId());
            }

        }
        params.put("activityMaterielIds", activityMaterielIds.toString());


        // On a "success" reply the keyboard is hidden and the screen closes. Any other type shows
        // the network_slow text and keeps the form. A request error only logs and removes the
        // loading view.
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.ADD_ACTIVITY), params, AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();
                        if (data.getType().equals("success")) {
                            hidenSoftKB();
                            ToastUtil.show("发布成功!", CreateActActivity.this);
                            finish();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), CreateActActivity.this);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();
            }
        }
        );
        mQueue.add(gsonRequest);
    }

    /**
     * 封面图片
     */
    private void initConverImageView() {
        // Rebuilds the strip with one tile for each cover URL and then an add tile that opens the
        // same chooser as btnAddImg.
        imgContent.removeAllViews();
        for (int i = 0; i < coverUrls.size(); i++) {
            final String url = coverUrls.get(i);
            RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.item_conver_img, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(L.d2p(this, 100f), L.d2p(this, 100f));
            params.leftMargin = L.d2p(this, 10);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            ImageView btnDelImg = (ImageView) view.findViewById(R.id.btnDelImg);

            Picasso.with(this).load(API.getImageRoot(API.getImageRoot(url))).placeholder(R.drawable.def_300x300).into(iv);

            imgContent.addView(view, params);
            btnDelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the first entry equal to this URL and redraws the strip. If the same
                    // URL was added twice, one tile click removes only one copy.
                    coverUrls.remove(url);
                    initConverImageView();
                }
            });
        }


        RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.item_conver_add, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(L.d2p(this, 100f), L.d2p(this, 100f));
        params.leftMargin = L.d2p(this, 10);

        ImageView iv = (ImageView) view.findViewById(R.id.btnAddImg);

        imgContent.addView(view, params);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
