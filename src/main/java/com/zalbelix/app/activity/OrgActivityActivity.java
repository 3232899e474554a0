/*
 * Shows one organization's activities as a paged list fetched with Volley, and lets the user open
 * an activity or toggle its favorite mark. The organization comes in through the "org" intent
 * extra. initView builds the views and calls loadData, whose response listener turns the returned
 * activity list into row maps and either installs a new AllActivityAdapter for page 1 or appends
 * to the existing one. The adapter binds each row through ActViewHolderNew, and the favorite
 * icon's click handler flips the row's isCollect flag and calls collection to post the change. A
 * RequestLoadingWeb overlay tracks the loading, normal and error states and retries loadData from
 * the error state.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.OrgData;
import com.zalbelix.app.model.dto.OrgDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.NavigationBar;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class OrgActivityActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Rows from the most recent successful response, each a map holding an Activity under "data";
     * onItemClick reads from this list.
     */
    private List<Map<String, Object>> datas;
    private PullToRefreshListView pListView;
    private OrgDto dto;
    private Organization org;
    private AllActivityAdapter mAdapter;
    private RequestLoadingWeb requestLoading;
    /**
     * One-based page index sent as pageNumber; pull-down resets it to 1 and pull-up increments it
     * before loadData runs.
     */
    private int pageNumber = 1;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    /**
     * onCreate only delegates; all setup, including the first request, happens in initView.
     */
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        // The layout must contain views with the ids navbar and pListView, or ButterKnife.bind or
        // the later pListView calls fail.
        setContentView(R.layout.activity_join_member);
        ButterKnife.bind(this);
        initBackBtn();
        // The caller must pass an Organization as the "org" extra, because loadData reads its id
        // for every request.
        org = (Organization) getIntent().getSerializableExtra("org");
        navigationBar.setTitleText("机构活动");
        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 2: the previous request failed, retry
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });
        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // Pull gestures start out disabled, so the refresh listener below does not fire until the
        // mode changes, and only page 1 is loaded.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, which makes loadData build a fresh adapter;
                // pull-up asks for the next page, which is appended.
                OrgActivityActivity.this.pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                OrgActivityActivity.this.pageNumber++;
                loadData();
            }
        });
        // Shows the loading state before the first request; the response listener sets it back to
        // normal and the error listener sets it to error.
        requestLoading.statuesToInLoading();
        loadData();
    }

    @SuppressWarnings("unchecked")
    private void loadData() {
        // Example: after two pull-ups pageNumber is 3, so the query asks for page 3 of this
        // organization's activities with a pageSize of 20.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        params.put("orgId", String.valueOf(org.getId()));
        UserUtils.putUserIdParams(params);
        GsonRequest<OrgDto> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                API.getRoot(API.GET_ORG_ACTIVITY_LIST),
                params,
                OrgDto.class,
                new Response.Listener<OrgDto>() {
                    @Override
                    public void onResponse(OrgDto data) {
                        Log.d("TAG", data.toString());
                        // The overlay is cleared for every delivered response, including one whose
                        // type is not "success", which only shows the network_slow toast.
                        requestLoading.statuesToNormal();
                        if (data.getType().equals("success")) {
                            dto = (OrgDto) data;
                            datas = new LinkedList<>();
                            // The activity list arrives as untyped maps inside the organization's
                            // params; it is written into a JSONArray string and parsed back with
                            // Gson so each entry becomes an Activity.
                            List<Map<String, Object>> map = (List<Map<String, Object>>) ((OrgData) dto.getMap()).getOrganization().getParams().get("activityList");
                            JSONArray jo = new JSONArray(map);
                            Gson gson = new Gson();
                            List<Activity> activityList = gson.fromJson(jo.toString(), new TypeToken<List<Activity>>() {
                            }.getType());
                            for (Activity a : activityList) {
                                // Each row map holds the Activity under "data" plus a fixed type
                                // value; the adapter and onItemClick read only "data".
                                Map<String, Object> showActMap = new HashMap<>();
                                showActMap.put("type", 3);
                                showActMap.put("data", a);
                                datas.add(showActMap);
                            }
                            // Page 1 replaces the adapter and shares this same datas list with it;
                            // later pages append their rows to the adapter's own list, while datas
                            // here keeps only the latest page.
                            if (pageNumber == 1) {
                                mAdapter = new AllActivityAdapter(OrgActivityActivity.this, datas, imageLoader);
                                pListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.getDatas().addAll(datas);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Ends any running pull animation; this line runs only for a "success"
                            // response.
                            pListView.onRefreshComplete();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), OrgActivityActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request switches the overlay to the error state, which enables the
                // retry click set up in initView.
                Log.e("TAG", error.getMessage(), error);
                requestLoading.statuesToError();
            }
        });
        // The request is queued and the method returns at once; both listeners run later, when
        // Volley delivers the result.
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one because the pull-to-refresh list puts its header row at
        // position 0, so position 1 maps to datas index 0.
        Activity activity = (Activity) datas.get(position - 1).get("data");
        Intent intent = new Intent(this, ActContentActivity.class);
        intent.putExtra("activity", activity);
        startActivity(intent);
    }

    /**
     * Renders each row map as an activity card; its list is the one handed in for page 1, and it
     * grows as later pages are appended through getDatas.
     */
    public class AllActivityAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String, Object>> datas;
        private ImageLoader imageLoader;
        private LayoutInflater layoutInflater;


        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row uses the same card layout, so getView always delegates to getActViewNew.
            return getActViewNew(position, convertView);
        }


        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        /**
         * 显示活动的View
         */
        private View getActViewNew(int position, View convertView) {
            ActViewHolderNew viewHolder;
            // A new row is inflated and its holder stored as the tag; a recycled convertView
            // already carries its holder, so the view lookups run only once per row view.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_home_act_new, null);
                viewHolder = new ActViewHolderNew(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ActViewHolderNew) convertView.getTag();
            }
            final Activity act = (Activity) datas.get(position).get("data");
            //显示创建者的头像
            Map<String, Object> member = (Map<String, Object>) act.getParams().get("member");
            String avatarUrl = (String) member.get("avatar");
            viewHolder.tvName.setText(String.valueOf(member.get("name")));
            // Picasso scales the avatar to fit the view and rounds its corners by 30dp, with oval
            // off, showing def_avatar until the image loads.
            Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(30).oval(false).build();
            Picasso.with(context).load(API.getImageRoot(avatarUrl)).placeholder(R.drawable.def_avatar).fit().transform(transformation).into(viewHolder.roundImageView);
            //显示活动图片
            viewHolder.ivContent.setDefaultImageResId(R.drawable.default_750x470);
            viewHolder.ivContent.setErrorImageResId(R.drawable.default_750x470);
            viewHolder.ivContent.setImageUrl(API.getImageRoot(act.getPath()), imageLoader);
            viewHolder.tvActName.setText(act.getName());
            viewHolder.tvTime.setText(act.getCreateDate());
            viewHolder.tvLocation.setText(act.getAddress());
            // Boolean.TRUE.equals treats a missing or null isCollect as not favorited.
            viewHolder.ivFav.setImageResource(Boolean.TRUE.equals(act.getParams().get("isCollect")) ? R.drawable.fav_selected : R.drawable.fav);
            // The holder and act are captured as finals, and the listener is replaced on every
            // bind, so a click always acts on the activity currently shown in this row.
            final ActViewHolderNew finalViewHolder = viewHolder;
            viewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to LoginActivity and nothing is changed.
                    final boolean isLogin = UserUtils.getInstance().isLogin();
                    if (!isLogin) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Example: isCollect false becomes true, the icon switches to fav_selected
                        // at once, and collection(true, ...) posts to the add endpoint; a second
                        // click reverses each step and uses the delete endpoint.
                        boolean isCollection = (boolean) act.getParams().get("isCollect");
                        act.getParams().put("isCollect", !isCollection);
                        if (!isCollection) {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                        } else {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav);
                        }
                        collection(!isCollection, act.getId(), UserUtils.getInstance().getUserId());
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the card's views, which ButterKnife.bind fills in the constructor from the ids in
         * the annotations.
         */
        class ActViewHolderNew {
            @Bind(R.id.ivAvatar)
            ImageView roundImageView;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.ivContent)
            NetworkImageView ivContent;
            @Bind(R.id.tvActName)
            TextView tvActName;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.ivFav)
            ImageView ivFav;

            public ActViewHolderNew(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * 收藏活动
     */
    private void collection(boolean collection, long actId, long memberId) {
        // Both endpoints get the same form parameters; only the URL depends on the flag, with true
        // choosing add and false choosing delete.
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(actId));
        params.put("memberId", String.valueOf(memberId));
        params.put("type", "collect");
        String url = API.getRoot(API.ADD_COLLECT_ACTIVITY);
        if (!collection) {
            url = API.getRoot(API.DEL_COLLECT_ACTIVITY);
        }
        // The caller has already changed isCollect and the icon, and the response body is ignored,
        // so a failed post leaves the UI changed and only logs the error.
        GsonRequest<BaseDto> request = new GsonRequest<>(
                Request.Method.POST,
                url,
                params,
                BaseDto.class,
                new Response.Listener<BaseDto>() {
                    @Override
                    public void onResponse(BaseDto baseDto) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("test", volleyError.toString());
            }
        }
        );
        // Unlike loadData, this request goes through the NetWork singleton's queue, not mQueue.
        NetWork.getInstance().getRequestQueue().add(request);
    }

}
