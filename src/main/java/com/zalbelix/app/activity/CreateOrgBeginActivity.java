/*
 * Asks the server whether the current user may create another organization, then shows either the
 * panel with the create button or the panel saying creation isn't possible. onCreate binds the
 * views, sets up the loading and refresh view, then runs loadData. The refresh action runs
 * loadData again after an error. The button opens CreateOrgActivity and closes this screen.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;

import java.util.HashMap;
import java.util.Map;

public class CreateOrgBeginActivity extends BaseActivity {

    @Bind(R.id.noCreateView)
    RelativeLayout noCreateView;
    @Bind(R.id.createView)
    RelativeLayout createView;
    @Bind(R.id.btnCreateOrg)
    Button btnCreateOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_org_begin);
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        initBackBtn();
        setRefreshClickListener(new RequestLoadingWeb.RefreshClickListener() {
            @Override
            public void onRefreshClickListener() {
                loadData();
            }
        });
        initLoadView();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        // The loading view stays in its loading state until the reply arrives; both a non-success
        // reply and a network error switch it to the error state, where refresh calls loadData
        // again.
        requestLoading.statuesToInLoading();
        GsonRequest<BaseDto> gsonRequest = new GsonRequest<BaseDto>(Request.Method.GET, API.getRoot(API.GET_MAX_CREATE_COUNT), params,
                BaseDto.class, new Response.Listener<BaseDto>() {
            public void onResponse(BaseDto data) {
                requestLoading.statuesToNormal();
                if (data.getType().equals("success")) {
                    Map<String, Object> params = (Map) data.getMap();
                    boolean isCanCreate = (Boolean) params.get("isCanCreate");
                    // The count arrives as a Double, so the int cast is what the label shows, for
                    // example 3.0 is shown as 3.
                    double maxCreateOrgCount = (Double) params.get("maxCreateOrgCount");
                    if(isCanCreate){
                        noCreateView.setVisibility(View.GONE);
                        createView.setVisibility(View.VISIBLE);
                        btnCreateOrg.setText("当前可以创建" + (int)maxCreateOrgCount + "个机构");
                    }else {
                        noCreateView.setVisibility(View.VISIBLE);
                        createView.setVisibility(View.GONE);
                        // When creation isn't allowed the button is hidden along with its panel,
                        // so btnCreateOrgClick can't be reached from this state.
                        btnCreateOrg.setVisibility(View.GONE);
                    }
                } else {
                    requestLoading.statuesToError();
                    ToastUtil.show(getResources().getString(R.string.network_slow), CreateOrgBeginActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                requestLoading.statuesToError();
            }
        });
        mQueue.add(gsonRequest);
    }

    @OnClick(R.id.btnCreateOrg)
    public void btnCreateOrgClick(){
        Intent intent = new Intent(this,CreateOrgActivity.class);
        startActivity(intent);
        // Finishing here means backing out of the creation form returns to the screen before this
        // one instead of repeating this check.
        finish();
    }
}
