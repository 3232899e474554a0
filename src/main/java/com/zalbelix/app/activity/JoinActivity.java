/*
 * Screen for joining an activity passed in the intent. The user's name and phone are prefilled,
 * two switches choose between attending and donating, and there is one row per donation item where
 * the user picks a quantity with minus and plus buttons. Pressing OK checks the form and collects
 * every item with a non-zero quantity. If there are none, it sends the join request at once.
 * Otherwise it first posts the item quantities and sends the join request only after that call
 * returns "success". A successful join posts an AddSuccessEvent and closes the screen.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.ActivityMateriel;
import com.zalbelix.app.model.AddSuccessEvent;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.SwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinActivity extends BaseActivity {

    /**
     * Activity received from the intent; its id is sent with the join, and its "acs" param holds
     * the donation items.
     */
    private Activity activity;
    @Bind(R.id.btnOk)
    RelativeLayout btnOk;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvPhone)
    TextView tvPhone;
    @Bind(R.id.switch1)
    SwitchView switch1;
    @Bind(R.id.switch2)
    SwitchView switch2;
    private List<ActivityMateriel> activityMateriels;

    @Bind(R.id.itemView)
    LinearLayout itemView;

    private LayoutInflater layoutInflater;

    /**
     * Comma-joined ids of the items given a quantity, rebuilt on every OK press and sent with the
     * join.
     */
    private String itemId="";//物品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        // The inflater has to be set before initView, because addItem uses it to build the item
        // rows.
        layoutInflater=getLayoutInflater();
        activity = (Activity)getIntent().getSerializableExtra("activity");
        // Binding has to come before initView, which reads the switches, text views and itemView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        initBackBtn();
        // Both options start switched on, so the "at least one" check in btnOk passes unless the
        // user turns both off.
        switch1.setOpened(true);
        switch2.setOpened(true);

        // A null name or mobile on the stored member shows as empty text, and btnOk then asks the
        // user to fill it in.
        tvName.setText(GlobalModel.getInstance().getMember().getName()==null?"":GlobalModel.getInstance().getMember().getName());
        tvPhone.setText(GlobalModel.getInstance().getMember().getMobile()==null?"":GlobalModel.getInstance().getMember().getMobile());

        addItem();
    }

    @OnClick(R.id.btnOk)
    public void btnOk() {
        // Checks run in order: name, phone present, phone format, at least one switch. The first
        // failure shows its toast and returns.
        if(StringUtils.isEmpty(tvName.getText().toString())){
            ToastUtil.show("请填写姓名",JoinActivity.this);
            return;
        }
        if(StringUtils.isEmpty(tvPhone.getText().toString())){
            ToastUtil.show("请填写手机号",JoinActivity.this);
            return;
        }
        if(!StringUtils.isMobileNO(tvPhone.getText().toString())){
            ToastUtil.show("请填写正确手机号",JoinActivity.this);
            return;
        }
        if(!switch1.isOpened()&&!switch2.isOpened()){
            ToastUtil.show("到场和捐赠必须选择一个",JoinActivity.this);
            return;
        }
        JSONArray ja=new JSONArray();
        // Quantities come from getInputCount on these items; the minus and plus buttons in addItem
        // set them.
        activityMateriels = (List<ActivityMateriel>) activity.getParams().get("acs");
        // Cleared so that a second OK press does not append ids to those from the first.
        itemId = "";
        try {
            for(ActivityMateriel ac:activityMateriels){
                if(ac.getInputCount()!=0) {
                    JSONObject jo = new JSONObject();
                    jo.put("id", String.valueOf(ac.getId()));
                    jo.put("count", String.valueOf(ac.getInputCount()));
                    ja.put(jo);

                    // Each id is added with a leading comma, so ids 3 and 7 produce ",3,7".
                    itemId += "," + String.valueOf(ac.getId());

                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop, so the array and itemId keep only the items added
            // before it.
            e.printStackTrace();
        }
        // With no quantities chosen, the item request is skipped and the join is sent directly.
        if(ja.length()==0){
            join();
            return;
        }
        showLoadingView();
        String url = API.getRoot(API.JOIN_ACTIVITY_AC);
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        // The server gets an array such as [{"id":"3","count":"2"}], with both values as strings.
        params.put("jsonData", ja.toString());
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, url, params,
                AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {
                hidenLoadingView();
                String type = data.getType();
                String content = data.getContent();
                // The join is sent only after the item request succeeds. Any other type shows the
                // server's message, and the user stays on this screen.
                if (type.equals("success")) {
                    join();
                } else {
                    ToastUtil.show(content, JoinActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the loading view is hidden and the error is only logged; no
                // toast is shown.
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();
            }
        });
        mQueue.add(gsonRequest);
    }

    private void join(){
        showLoadingView();
        String url = API.getRoot(API.JOIN_ACTIVITY);
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("activityId", String.valueOf(activity.getId()));
        params.put("mobile", tvPhone.getText().toString());
        params.put("name", tvName.getText().toString());
        // Each switch is sent as "1" for on and "0" for off.
        params.put("isComming",switch1.isOpened()?"1":"0");
        params.put("isDonate",switch2.isOpened()?"1":"0");
        // The donated item ids are sent only when at least one item was given a quantity.
        if(!StringUtils.isEmpty(itemId)) {
            params.put("activityMaterielDonateIds", itemId);
        }
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, url, params,
                AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {
                hidenLoadingView();
                String type = data.getType();
                String content = data.getContent();
                if (type.equals("success")) {
                    ToastUtil.show("加入成功",JoinActivity.this);
                    // Other screens subscribed on the default EventBus hear about the join before
                    // this screen closes.
                    EventBus.getDefault().post(new AddSuccessEvent());
                    finish();
                } else {
                    ToastUtil.show(content, JoinActivity.this);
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
     * Builds one row per item in the activity's "acs" list and appends it to itemView. Each row's
     * buttons write the chosen quantity back into that item.
     */
    private void addItem(){
        activityMateriels = (List<ActivityMateriel>) activity.getParams().get("acs");
        for(final ActivityMateriel ac:activityMateriels){
            // The row is inflated without a parent, so layout params are given explicitly when it
            // is added to itemView below.
            LinearLayout view= (LinearLayout) layoutInflater.inflate(R.layout.item_act_item, null);
            // This local tvName hides the field of the same name and refers to the row's item-name
            // label.
            TextView tvName = (TextView) view.findViewById(R.id.tvObjectName);
            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            TextView tvProgess= (TextView) view.findViewById(R.id.tvProgess);
            Button btnJian= (Button) view.findViewById(R.id.btnJian);
            Button btnJia= (Button) view.findViewById(R.id.btnJia);

            TextView tvJoinCount= (TextView) view.findViewById(R.id.tvJoinCount);
            final TextView tvCount= (TextView) view.findViewById(R.id.tvCount);
            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current quantity is read back from the row's text. From 0, a minus tap
                    // leaves it at 0.
                    int count=Integer.valueOf(tvCount.getText().toString());
                    if(count>0){
                        count--;
                    }
                    tvCount.setText(""+count);
                    ac.setInputCount(count);
                }
            });
            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count=Integer.valueOf(tvCount.getText().toString());
                    // The count never exceeds the item's total; with a total of 5 it
                    // stops at 5.
                    if(count<ac.getCount().intValue()){
                        count++;
                    }
                    tvCount.setText(""+count);
                    ac.setInputCount(count);
                }
            });
            // Shows donated against total, for example "已捐赠数量 2/5".
            tvJoinCount.setText("已捐赠数量 "+ac.getDonateCount()+"/"+ac.getCount());
            tvProgess.setText("");
            RelativeLayout viewCount= (RelativeLayout) view.findViewById(R.id.viewCount);
            viewCount.setVisibility(View.VISIBLE);

            LinearLayout ll = (LinearLayout) view.findViewById(R.id.imageContent);
            tvName.setText(ac.getName());
            tvContent.setText(ac.getDescription());
            // Overwrites the empty text set above with the item's total count.
            tvProgess.setText(""+ac.getCount());
            if(!StringUtils.isEmpty(ac.getImageArray())){
                // The image list is stored as text. Removing the brackets and splitting on commas
                // turns "[a.jpg,b.jpg]" into two names, and each one is resolved through
                // API.getImageRoot. "[]" leaves an empty string and shows no images.
                String ims=ac.getImageArray().replace("[","").replace("]","");
                if(!StringUtils.isEmpty(ims)){
                    String[] images=ims.split(",");
                    ArrayList<String> is=new ArrayList<>();
                    for(int i=0;i<images.length;i++){
                        is.add(API.getImageRoot(images[i]));
                    }
                    ImageUtils.initImageContentView(this, ll, is, layoutInflater, imageLoader);
                }
            }
            // The row fills the width and is as tall as its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.addView(view,params);
        }
    }
}
