/*
 * Form for adding a materiel item with a name, description, count and a row of uploaded cover
 * images, which is posted to the server and broadcast through EventBus on success. selectImage
 * opens an action sheet that starts PhotoChooseDialogActivity tagged with this class name. The
 * chosen images come back as an ImageLoaderResult event, and updateImg compresses and uploads each
 * one. Each returned URL joins coverUrls, which initConverImageView redraws. btnSend validates the
 * fields, joins coverUrls with commas and posts them; the activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.githang.android.actionsheet.ActionSheetDialog;
import com.zalbelix.app.R;
import com.zalbelix.app.eventbus.AddItemEvent;
import com.zalbelix.app.model.dto.AddActMaterielDto;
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

public class AddItemActivity extends BaseActivity {

    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etDesc)
    EditText etDesc;
    @Bind(R.id.etCount)
    EditText etCount;
    @Bind(R.id.imgContent)
    LinearLayout imgContent;

    /**
     * Created on the first selectImage call and reused after that, so the menu items and listener
     * are added only once.
     */
    private ActionSheetDialog mConverActionSheet;

    /**
     * Server paths of uploaded images in the order their uploads answered; both the thumbnails and
     * the imageArray parameter are built from this list.
     */
    private List<String> coverUrls = new ArrayList<>();
    private LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        ButterKnife.bind(this);
        layoutInflater = getLayoutInflater();

        // Registration must happen before any photo is picked, because results come back only as
        // EventBus events.
        EventBus.getDefault().register(this);
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Load data
     */
    private void loadData() {


    }

    private void initView() {
        initBackBtn();
    }

    // Uploads the images picked in the photo chooser
    @Subscribe
    public void onEventMainThread(final ImageLoaderResult o) {
        // Results with no code are ignored, and those tagged with another class name are skipped,
        // so picks made for other screens do not trigger uploads here.
        if(StringUtils.isEmpty(o.code)){
            return;
        }
        if (o.code.equals(getClass().getName()) && (o instanceof ImageLoaderResult)) {
            final ImageLoaderResult ir = (ImageLoaderResult) o;
            List<ImageItem> items = ir.imageItem;
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    final ImageItem item = items.get(i);
                    // Each picked image gets its own upload request. The random UUID gives every
                    // compressed copy a distinct destination path, so copies do not overwrite each
                    // other.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateImg(item.getImagePath(), "/mnt/sdcard/zalbelix/" +
                                    UUID.randomUUID().toString());
                        }
                    });
                }
            }
        }
    }

    /**
     * Compresses the image at url into toUrl and sends the resulting file as the multipart field
     * "files" with the userId. On a "success" reply the first entry of map.urls is appended to
     * coverUrls and the thumbnails are rebuilt. Uploads finish independently, so the order follows
     * the responses and can differ from the order of picking.
     */
    private void updateImg(String url,String toUrl){
        Map<String,String> params = new HashMap<String,String>();
        params.put("userId",String.valueOf(UserUtils.getInstance().getUserId()));
        String allFile = ImageUtils.compressImage(url,toUrl);
        MultipartRequest request = new MultipartRequest(API.getRoot(API.UPLOAD_IMG), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try{
                    JSONObject jo = new JSONObject(s);
                    if(jo.optString("type").equals("success")) {
                        JSONArray urls = jo.getJSONObject("map").getJSONArray("urls");
                        coverUrls.add(urls.getString(0));
                        initConverImageView();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

                Log.i("test", "result = " + s);
            }
        },"files",new File(allFile),params);
        mQueue.add(request);
    }

    /**
     * Rebuilds the whole row on every call: it clears all children, adds a 100dp square thumbnail
     * with a 10dp left margin for each URL, then one trailing add tile whose button opens
     * selectImage.
     */
    private void initConverImageView() {
        imgContent.removeAllViews();
        for (int i = 0; i < coverUrls.size(); i++) {
            final String url = coverUrls.get(i);
            RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
                    R.layout.item_conver_img,
                    null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(L.d2p(this, 100f), L.d2p(this, 100f));
            params.leftMargin = L.d2p(this, 10f);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            ImageView btnDelImg = (ImageView) view.findViewById(R.id.btnDelImg);

            Picasso.with(this).load(API.getImageRoot(url)).
                    placeholder(R.drawable.def_300x300).into(iv);

            imgContent.addView(view, params);
            btnDelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by value, so with duplicate URLs only the first match goes, then the
                    // row is redrawn from the updated list.
                    coverUrls.remove(url);
                    initConverImageView();
                }
            });

        }

        RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
                R.layout.item_conver_add,
                null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(L.d2p(this, 100f), L.d2p(this, 100f));
        params.leftMargin = L.d2p(this, 10f);
        ImageView iv = (ImageView) view.findViewById(R.id.btnAddImg);

        imgContent.addView(view, params);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }

    @OnClick(R.id.btnAddImg)
    public void btnAddImgClick() {
        selectImage();
    }

    /**
     * Both menu entries recycle SelectBox, set Constant.num to 4 and start the same chooser with
     * this class name as the code. The first entry passes lanchmode 2 and the second passes 3; the
     * code is what later lets onEventMainThread accept the result.
     */
    private void selectImage() {
        if (mConverActionSheet == null) {
            mConverActionSheet = new ActionSheetDialog(this);
            mConverActionSheet.addMenuItem("拍照").addMenuItem("从相册中选取");
            mConverActionSheet.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    if (position == 0) {
                        SelectBox.getInstance().recycle();
                        Constant.num = 4;
                        Intent intent = new Intent(AddItemActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 2);
                        intent.putExtra("code", AddItemActivity.class.getName());
                        AddItemActivity.this.startActivity(intent);
                        AddItemActivity.this.overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
                    } else {
                        SelectBox.getInstance().recycle();
                        Constant.num = 4;
                        Intent intent = new Intent(AddItemActivity.this, PhotoChooseDialogActivity.class);
                        intent.putExtra("lanchmode", (byte) 3);
                        intent.putExtra("code", AddItemActivity.class.getName());
                        AddItemActivity.this.startActivity(intent);
                        AddItemActivity.this.overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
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
     * Checks the name, then the count, then the description; the first failure shows a toast and
     * returns before the loading view appears.
     */
    @OnClick(R.id.btnSend)
    public void btnSend(){
        if(StringUtils.isEmpty(etName.getText())){
            ToastUtil.show("请填写物资名称",this);
            return;
        }
        // Text that is not a number or is out of int range counts as zero. Zero and negative
        // counts are rejected.
        int count;
        try {
            count = StringUtils.isEmpty(etCount.getText()) ? 0 : Integer.valueOf(etCount.getText().toString());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if(count<=0){
            ToastUtil.show("请填写物资数量",this);
            return;
        }
        if(StringUtils.isEmpty(etDesc.getText())){
            ToastUtil.show("请填写物资描述",this);
            return;
        }
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("name", etName.getText().toString());
        params.put("description", etDesc.getText().toString());
        // Sends the raw text rather than the parsed number; "007" passes validation as 7 but is
        // posted as "007".
        params.put("count", etCount.getText().toString());

        // Joins the URLs with commas, so ["a","b","c"] becomes "a,b,c" and an empty list sends "".
        StringBuilder adImageArray = new StringBuilder();
        for (int i = 0; i < coverUrls.size(); i++) {

            String s = coverUrls.get(i);
            if (i != coverUrls.size() - 1) {
                adImageArray.append(s + ",");
            }else {
                adImageArray.append(s);
            }
        }

        params.put("imageArray", adImageArray.toString());

        GsonRequest<AddActMaterielDto> gsonRequest = new GsonRequest<>(Request.Method.POST,API.getRoot(API.ADD_MATERIEL),
                params,AddActMaterielDto.class,new Response.Listener<AddActMaterielDto>() {
            @Override
            public void onResponse(AddActMaterielDto data) {
                hidenLoadingView();
                // On success the new ActivityMateriel from the response goes out as an
                // AddItemEvent for subscribers, then the keyboard is hidden and the screen closes.
                // Any other type shows the network_slow toast and keeps the form.
                if(data.getType().equals("success")){
                    AddItemEvent event = new AddItemEvent();
                    event.setActivityMateriel(data.getMap().getActivityMateriel());
                    EventBus.getDefault().post(event);
                    hidenSoftKB();
                    finish();
                }else {
                    ToastUtil.show(getResources().getString(R.string.network_slow),AddItemActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // A failed request only hides the loading view, so the form keeps its input and
                // can be sent again.
                hidenLoadingView();
            }
        });
        mQueue.add(gsonRequest);
    }

}
