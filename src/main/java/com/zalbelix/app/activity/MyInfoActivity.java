/*
 * Shows the signed-in member's profile and lets the user edit avatar, name, description, sex,
 * birthday and city. onCreate takes the member from GlobalModel, binds the views, registers with
 * EventBus, fills the views through loadData, and parses the area list from assets on a background
 * thread. Name, description and password are edited in other activities that receive the member as
 * an extra; the updated member comes back through onActivityResult or a ChangeUserInfoEvent. Sex,
 * birthday and area are posted straight to the user-info endpoint and redrawn by loadData on
 * success. A picked avatar arrives as an ImageLoaderResult event and is then compressed and
 * uploaded.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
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
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.eventbus.ChangeUserInfoEvent;
import com.zalbelix.app.eventbus.TestEvent;
import com.zalbelix.app.model.City;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.AddCommentDto;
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
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.Control.SelectBox;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.ImageItem;

public class MyInfoActivity extends BaseActivity {

    /**
     * Charset that getFromAssets uses to decode the asset bytes.
     */
    public static final String ENCODING = "UTF-8";
    @Bind(R.id.ivAvatar) ImageView ivAvatar;
    @Bind(R.id.tvName) TextView tvName;
    @Bind(R.id.tvDesc) TextView tvDesc;
    @Bind(R.id.tvSex) TextView tvSex;
    @Bind(R.id.tvDate) TextView tvDate;
    @Bind(R.id.tvCity) TextView tvCity;
    @Bind(R.id.btnChangePwd) RelativeLayout btnChangePwd;
    @Bind(R.id.btnAvatar) RelativeLayout btnAvatar;
    @Bind(R.id.btnName) RelativeLayout btnName;
    @Bind(R.id.btnDesc) RelativeLayout btnDesc;
    @Bind(R.id.btnSex) RelativeLayout btnSex;
    @Bind(R.id.btnBirthday) RelativeLayout btnBirthday;

    private ActionSheetDialog mActionSheetDialog;

    /**
     * The profile being shown. It is replaced by activity results and ChangeUserInfoEvent, and
     * changed in place by changSex, changeBirthday and changeArea. loadData always reads from it.
     */
    private Member member;
    private static int MAXSIZE = 500;
    private ActionSheetDialog mActionSheetDialog2;
    /**
     * Written by the background thread started in onCreate. It stays null until parsing finishes,
     * and btnCityClick does nothing while it is null.
     */
    private List<City> citys;
    private String cityJson;
    /**
     * A new picker is created on every birthday click, and this field holds the latest one.
     */
    private TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // The member must be set before loadData runs, or loadData draws nothing.
        this.member = GlobalModel.getInstance().getMember();
        // Binding has to come before initView and loadData, because both use the bound view
        // fields.
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy, so events stop once the activity is gone.
        EventBus.getDefault().register(this);
        initView();
        loadData();
        // The area file is parsed off the main thread. Until this thread assigns citys, the city
        // picker will not open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cityJson = getFromAssets("area.json");
                Gson gson = new Gson();
                citys = gson.fromJson(cityJson, new TypeToken<List<City>>(){}.getType());
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws every row from member. With a null member it does nothing, and the views keep what
     * they already show.
     */
    private void loadData() {
        if (this.member != null) {
            // Used when the member has no avatar. Like a real avatar path, it is resolved through
            // API.getImageRoot, and the drawable placeholder shows while it loads.
            String url = "def.png";
            if (this.member.getAvatar() != null) {
                url = this.member.getAvatar();
            }
            // Rounds the corners with a 30dp radius instead of clipping to an oval.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(30f)
                    .oval(false)
                    .build();
            Picasso.with(this)
                    .load( API.getImageRoot(url))
                    .fit()
                    .transform( transformation)
                    .placeholder(R.drawable.def_avatar)
                    .into(ivAvatar);

            tvName.setText(this.member.getName());

            // Only whether a description exists is shown, as "已设置". The text itself is not shown.
            if (StringUtils.isEmpty(member.getDescription())) {
                tvDesc.setText("");
            } else {
                tvDesc.setText("已设置");
            }

            // A sex value of 2 shows female, and any other value shows male. This matches
            // changSex, which stores 1 for male and 2 for female.
            String sex = "男";
            if (member.getSex() == 2) {
                sex = "女";
            }
            tvSex.setText(sex);
            tvDate.setText(this.member.getBirth());
            // When the area is null, the city text is left as it was. This keeps a city just
            // picked in btnCityClick on screen.
            if (this.member.getArea() != null) {
                tvCity.setText(this.member.getArea().getFullName());
            }
        }
    }

    private void initView() {
        initBackBtn();

    }

    /**
     * The member goes out as the serializable extra "member" with request code 0. onActivityResult
     * reads the same extra back.
     */
    @OnClick(R.id.btnChangePwd)
    public void btnChangePwdClick() {
        Intent intent = new Intent(this,ChangePwdActivity.class);
        intent.putExtra("member",this.member);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btnName)
    public void btnNameClick() {
        Intent intent = new Intent(this,ChangeNameActivity.class);
        intent.putExtra("member",this.member);
        startActivityForResult(intent, 0);

    }

    @OnClick(R.id.btnDesc)
    public void btnDescClick() {
        Intent intent = new Intent(this,ChangeDescActivity.class);
        intent.putExtra("member",this.member);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btnSex)
    public void btnSexClick() {
        // The dialog is built on the first click and reused after that, so the menu items are
        // added only once.
        if (mActionSheetDialog2 == null) {
            mActionSheetDialog2 = new ActionSheetDialog(this);
            mActionSheetDialog2.addMenuItem("男").addMenuItem("女");
            mActionSheetDialog2.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    // Menu position 1 is the second item, "女", and becomes changSex(1), female.
                    // Position 0 becomes changSex(0).
                    if (position == 1) {
                        changSex(1);
                    } else {
                        changSex(0);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mActionSheetDialog2.show();
    }

    @OnClick(R.id.btnBirthday)
    public void btnBirthdayClick() {
        // Only the current year is read here, and it is used as the picker's upper bound. The
        // range runs from 1900 to this year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setRange(1900, Integer.valueOf(sdf.format(new Date())));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is sent as a four-digit year, two-digit month and two-digit day
                // joined by dashes.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String birth = sdf.format(date);
                changeBirthday(birth);

            }
        });
        pvTime.show();
    }


    /**
     * The picker data is three parallel levels. options2Items.get(i) holds the children of
     * top-level entry i, and options3Items.get(i).get(k) holds the children of its child k.
     */
    private OptionsPickerView pvOptions;
    private ArrayList<City> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<City>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<City>>> options3Items = new ArrayList<ArrayList<ArrayList<City>>>();

    @OnClick(R.id.btnCity)
    public void btnCityClick() {
        // Returns quietly if the area list has not been parsed yet or is empty.
        if (citys == null || citys.isEmpty()) {
            return;
        }
        pvOptions = new OptionsPickerView(this);
        // rebuild the picker data on every open so entries are not duplicated
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < citys.size(); i++) {
            City city = citys.get(i);
            options1Items.add(city);
            ArrayList<City> cityArrayList = new ArrayList<>();
            ArrayList<ArrayList<City>> cityArrayList3 = new ArrayList<>();
            // A top-level entry with no children gets one empty-named placeholder in the second
            // level and no third-level list. A selection on that entry picks the top-level entry
            // itself.
            if (city.getChildren() == null) {
                City c = new City();
                c.setName("");
                cityArrayList.add(c);
            } else {
                for (int k = 0; k < city.getChildren().size(); k++) {
                    // A third-level list is created for every second-level entry, even an empty
                    // one. This keeps options3Items.get(i) the same length as the children list.
                    ArrayList<City> cityArrayList4 = new ArrayList<>();
                    City c2 = city.getChildren().get(k);
                    cityArrayList.add(c2);
                    if (c2.getChildren() != null) {
                        for (int j = 0; j < c2.getChildren().size(); j++) {
                            City c3 = c2.getChildren().get(j);
                            cityArrayList4.add(c3);
                        }
                    }
                    cityArrayList3.add(cityArrayList4);
                }
            }
            options2Items.add(cityArrayList);
            options3Items.add(cityArrayList3);
        }
        // The lists are passed together with linkage enabled, so the second and third wheels
        // follow the selection on the first.
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                Log.i("test", "index = " + "options1=" + options1 + ",options2=" + option2 + ",options3=" + options3);
                // Picks the deepest real entry. For a top-level entry with children whose
                // second-level child k has no children, cs is empty and child k is chosen. If
                // child k has children, the third-level index chooses among them. For example,
                // options1=2, option2=1, options3=0 gives the first child of child 1 of top-level
                // entry 2.
                ArrayList<ArrayList<City>> cs3 = options3Items.get(options1);
                ArrayList<City> cs = cs3.isEmpty() ? null : cs3.get(option2);
                City selectCity;
                if (cs3.isEmpty()) {
                    selectCity = options1Items.get(options1);
                } else if (cs == null || cs.isEmpty()) {
                    selectCity = options2Items.get(options1).get(option2);
                } else {
                    selectCity = cs.get(options3);
                }

                // The text is shown right away, before the server answers. changeArea then posts
                // the choice.
                tvCity.setText(selectCity.getFullName());
                changeArea(selectCity);
            }
        });
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        // The picker opens with the third top-level entry selected and the first entry on the
        // other two wheels.
        pvOptions.setSelectOptions(2, 0, 0);
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are not checked. Any returned intent that carries a
        // "member" extra replaces the member and triggers a redraw.
        if (data != null) {
            Member m = (Member) data.getSerializableExtra("member");
            if (m != null) {
                this.member = m;
                loadData();
            }
        }
    }

    @OnClick(R.id.btnAvatar)
    public void btnAvatarClick() {

        // Built once and reused, like the sex dialog.
        if (mActionSheetDialog == null) {
            mActionSheetDialog = new ActionSheetDialog(this);
            mActionSheetDialog.addMenuItem("拍照")
                    .addMenuItem("从相册中选取");
            mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    // Position 0 is "拍照" and launches the chooser with mode byte 2. "从相册中选取"
                    // launches it with mode byte 3.
                    if (position == 0) {
                        // SelectBox and Constant.num are shared state in the photo library. They
                        // are reset before every launch.
                        SelectBox.getInstance().recycle();
                        Constant.num = 1;
                        Intent intent = new Intent(MyInfoActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 2);
                        // The class name is passed as the request code. The library returns it in
                        // ImageLoaderResult.code, and onEventMainThread uses it to accept only the
                        // results meant for this screen.
                        intent.putExtra("code", MyInfoActivity.class.getName());
                        startActivity(intent);
                        MyInfoActivity.this.overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
                    } else {
                        SelectBox.getInstance().recycle();
                        Constant.num = 1;
                        Intent intent = new Intent(MyInfoActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 3);
                        intent.putExtra("code", MyInfoActivity.class.getName());
                        startActivity(intent);
                        MyInfoActivity.this.overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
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
     * Takes the member carried by the event and redraws with it.
     */
    @Subscribe
    public void onEventMainThread(ChangeUserInfoEvent event) {
        this.member = event.getMember();
        loadData();
    }

    /**
     * Redraws from the current member without changing it.
     */
    @Subscribe
    public void onEventMainThread(TestEvent event) {
        loadData();
    }

    /**
     * Results with an empty code, or a code from another screen, are ignored. Each returned image
     * is uploaded separately.
     */
    @Subscribe
    public void onEventMainThread(ImageLoaderResult result) {
        if (StringUtils.isEmpty(result.code)) {
            return;
        }
        if (result.code.equals(MyInfoActivity.class.getName())) {
            if (result instanceof ImageLoaderResult) {
                ImageLoaderResult ir = result;
                final List<ImageItem> items = ir.imageItem;
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        final ImageItem item = items.get(i);
                        // Each upload is started by a runnable posted to the UI thread.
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
     * Compresses the image at url into toUrl, then sends the compressed file as the multipart part
     * "file", with userId as a form field.
     */
    private void updateImg(String url, String toUrl) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        String allFile = ImageUtils.compressImage(url, toUrl);
        MultipartRequest request = new MultipartRequest(API.getRoot(API.UPLOAD_AVATAR), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("test", "volleyError = " + volleyError);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    // Only a response whose type is "success" changes the avatar view. The new
                    // path is read from map.avatar. Errors, and JSON that fails to parse, are only
                    // logged.
                    if (jo.optString("type").equals("success")) {
                        String avatar = jo.getJSONObject("map").optString("avatar");
                        Picasso.with(MyInfoActivity.this).load(API.getImageRoot(avatar)).placeholder(R.drawable.def_avatar).into(ivAvatar);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("test", "result = " + s);
            }
        }, "file", new File(allFile), params);
        mQueue.add(request);
    }

    /**
     * A sex of 0 becomes "male" and 1 becomes "female". The member stores sex + 1, so 1 is male
     * and 2 is female, which is what loadData tests. The other profile fields are sent as empty
     * strings.
     */
    public void changSex(int sex) {
        String gender = "male";
        if (sex == 1) {
            gender = "female";
        }
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("gender", gender);
        params.put("description", "");
        params.put("name", "");
        params.put("address", "");
        params.put("birth", "");
        params.put("areaId", "");

        // The member is updated before the request is queued, and it is not rolled back when the
        // request fails.
        member.setSex(sex + 1);
        member.setGender(gender);

        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.CHANGE_USER_INFO),
                params,
                AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();
                        // On "success", loadData redraws from the member that was already updated.
                        // Any other type shows the network-slow toast. Transport errors only hide
                        // the loading view.
                        if (data.getType().equals("success")) {
                            hidenSoftKB();
                            loadData();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), MyInfoActivity.this);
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
     * Sends only userId and birth. It sets the member's birth before the request, just as changSex
     * sets sex.
     */
    public void changeBirthday(String birthday) {
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("birth", birthday);

        member.setBirth(birthday);

        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.CHANGE_USER_INFO),
                params,
                AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();
                        if (data.getType().equals("success")) {
                            hidenSoftKB();
                            loadData();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), MyInfoActivity.this);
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
     * Posts the chosen area's id. The city text was already set by the picker callback.
     */
    public void changeArea(final City city) {
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("areaId", String.valueOf(city.getId()));

        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.CHANGE_USER_INFO),
                params,
                AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();
                        if (data.getType().equals("success")) {
                            // Unlike sex and birthday, the area is changed locally only after the
                            // server reports success. A member without an area object keeps the
                            // text already shown.
                            if (member.getArea() != null) {
                                member.getArea().setFullName(city.getFullName());
                            }
                            hidenSoftKB();
                            loadData();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), MyInfoActivity.this);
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
     * Reads the whole asset and decodes it as UTF-8. If opening or reading throws, it returns an
     * empty string; Gson then parses that to null, so citys stays null.
     */
    public String getFromAssets(String fileName){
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

}
