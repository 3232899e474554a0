/*
 * Shows the activities of the Member passed in the intent as a paged pull-to-refresh list, opens
 * one on tap and lets the viewer toggle its favourite flag. initView wires the loading overlay and
 * both pull gestures, then sends the first loadData; each pull sets pageNumber before calling
 * loadData again. A successful reply wraps every Activity in a row map and either builds a new
 * AllActivityAdapter or appends to the current one, so the adapter's list holds all loaded pages.
 * The adapter's heart icon flips isCollect in the activity's params and calls collection to post
 * the change.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.JoinActivityData;
import com.zalbelix.app.model.dto.JoinActivityDto;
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

/**
 * Registered as the list's item-click listener in initView. It expects the starting intent to
 * carry a Member under "member".
 */
public class JoinActivityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    private PullToRefreshListView pListView;
    private Member member;
    private RequestLoadingWeb requestLoading;
    /**
     * This is the 1-based page asked for by the next loadData. Pull-down resets it to 1, pull-up
     * adds 1, and a non-success reply undoes the step: page 2 becomes 3 on pull-up and goes back
     * to 2 if the reply is not a success.
     */
    private int pageNumber = 1;
    private JoinActivityDto dto;
    /**
     * Holds the rows of the most recent successful page only. On page 1 this same list object
     * becomes the adapter's list; later pages are copied into it.
     */
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setContentView(R.layout.activity_join_member);
        ButterKnife.bind(this);
        initBackBtn();

        // The member is dereferenced without a null check here and in loadData, so the intent must
        // supply this extra.
        member = (Member) getIntent().getSerializableExtra("member");

        navigationBar.setTitleText(member.getName()+"的活动");

        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the error state reloads, so tapping the overlay while loading or showing
                // data sends no extra request. The page retried is whatever pageNumber holds.
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes the reply build a new adapter, discarding every earlier page.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; a reply that is not a success steps it
                // back, and after an error the retry asks for it again.
                pageNumber += 1;
                loadData();
            }
        });

        requestLoading.statuesToInLoading();

        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap();
        params.put("pageNumber", String.valueOf(pageNumber));
        // Page size is fixed at 20 rows, and memberId is the id of the member passed in the
        // intent.
        params.put("pageSize", String.valueOf(20));
        params.put("memberId", String.valueOf(member.getUserId()));
        params.put("type", "partake");
        Response.Listener<JoinActivityDto> responseListener = new Response.Listener<JoinActivityDto>() {
            @Override
            public void onResponse(JoinActivityDto data) {
                Log.d("TAG", data.toString());
                requestLoading.statuesToNormal();
                // Only a type of "success" counts. Any other value shows the slow-network toast
                // and keeps the list as it was.
                if (data.getType().equals("success")) {
                    dto = data;
                    datas = new LinkedList<Map<String, Object>>();
                    // The reply's map is cast to JoinActivityData. Each Activity becomes a row map
                    // whose "data" entry the adapter and onItemClick read back.
                    List<Activity> activityList = ((JoinActivityData) data.getMap()).getActivityList();
                    for (Activity activity : activityList) {
                        Map<String, Object> showActMap = new HashMap<String, Object>();
                        showActMap.put("type", 3);
                        showActMap.put("data", activity);
                        datas.add(showActMap);
                    }
                    // A new adapter is also built when none exists. For example, if the first load
                    // failed and the user then pulled up, pageNumber is 2, and that reply becomes
                    // the list's first content.
                    if (pageNumber == 1 || mAdapter == null) {
                        mAdapter = new AllActivityAdapter(JoinActivityActivity.this, datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        // Appending changes the adapter's own list in place, which is why
                        // notifyDataSetChanged follows.
                        mAdapter.getDatas().addAll(datas);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Any parsed reply ends the refresh gesture; the error path ends the
                    // list's refresh indicator too.
                    pListView.onRefreshComplete();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), JoinActivityActivity.this);
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    pListView.onRefreshComplete();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // The error state makes the overlay's retry button active. The list still ends its
                // refresh, so another pull is possible.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        };
        GsonRequest<JoinActivityDto> gsonRequest = new GsonRequest<JoinActivityDto>(Request.Method.GET, API.getRoot(API.GET_JOIN_ACTIVITY), params,
                JoinActivityDto.class, responseListener, errorListener);
        // mQueue comes from BaseActivity. Volley delivers the reply to the listeners above on the
        // main thread.
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the adapter holds all loaded pages; position counts the list header
        Map<String, Object> map = mAdapter.getDatas().get(position - 1);
        Activity activity = (Activity) map.get("data");
        Intent intent = new Intent(JoinActivityActivity.this, ActContentActivity.class);
        intent.putExtra("activity", activity);
        startActivity(intent);
    }



    /**
     * 收藏活动
     *
     * @param isCollect  收藏还是取消
     * @param activityId 活动ID
     */
    private void collection(boolean isCollect, long activityId, long memberId) {
        // isCollect picks the endpoint: true posts to ADD_COLLECT_ACTIVITY and false to
        // DEL_COLLECT_ACTIVITY. Both send the same activityId, memberId and type "collect"
        // parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activityId", String.valueOf(activityId));
        params.put("memberId", String.valueOf(memberId));
        params.put("type", "collect");
        String operationUrl = API.getRoot(API.ADD_COLLECT_ACTIVITY);
        if (!isCollect)
            operationUrl = API.getRoot(API.DEL_COLLECT_ACTIVITY);
        // The reply body is ignored and errors are only logged, so the flag and icon the adapter
        // already flipped stay flipped whatever the server answers.
        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, operationUrl, params, BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("test", volleyError.toString());
            }
        });

        NetWork.getInstance().getRequestQueue().add(request);
    }


    /**
     * Each row map's "data" is an Activity whose params carry a "member" map (avatar, name) and an
     * "isCollect" Boolean. getView draws every row with the same item layout.
     */
    public class AllActivityAdapter extends BaseAdapter {
        private ImageLoader imageLoader;
        private LayoutInflater layoutInflater;
        private Context context;
        private List<Map<String, Object>> datas;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return getActViewNew(i, view);
        }

        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }


        private View getActViewNew(int position, View view) {
            final ActViewHolderNew viewHolder;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_home_act_new, null);
                viewHolder = new ActViewHolderNew(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ActViewHolderNew) view.getTag();
            }
            final Activity act = (Activity) datas.get(position).get("data");
            // The poster's avatar path and name come from the "member" map in the activity's
            // params, not from a Member object.
            Map<String, Object> member = (Map<String, Object>) act.getParams().get("member");
            String avatarUrl = (String) member.get("avatar");
            viewHolder.tvName.setText(String.valueOf(member.get("name")));

            // Unboxing throws if "isCollect" is absent, so every activity must carry this flag.
            final boolean isCollection = (Boolean) act.getParams().get("isCollect");

            // Corners are rounded at 30dp rather than drawn as an oval; the transformation is
            // rebuilt for every bound row.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(30)
                    .oval(false)
                    .build();

            // fit() scales the image to the ImageView's size, and the placeholder shows while it
            // loads.
            Picasso.with(context).load(API.getImageRoot(avatarUrl))
                    .placeholder(R.drawable.def_avatar)
                    .fit()
                    .transform(transformation)
                    .into(viewHolder.roundImageView);

            // The default and error images are the same drawable, so a missing path and a failed
            // load look alike. setImageUrl loads through the shared Volley ImageLoader.
            viewHolder.ivContent.setDefaultImageResId(R.drawable.default_750x470);
            viewHolder.ivContent.setErrorImageResId(R.drawable.default_750x470);
            viewHolder.ivContent.setImageUrl(API.getImageRoot(act.getPath()), imageLoader);
            viewHolder.tvActName.setText(act.getName());
            viewHolder.tvTime.setText(act.getCreateDate());
            viewHolder.tvLocation.setText(act.getAddress());

            // The icon is set from the stored flag on every bind, so a recycled view never keeps
            // another row's state.
            if (isCollection) {
                viewHolder.ivFav.setImageResource(R.drawable.fav_selected);
            } else {
                viewHolder.ivFav.setImageResource(R.drawable.fav);
            }

            final ActViewHolderNew finalViewHolder = viewHolder;
            // A new listener is set on each bind so the click acts on this row's act, not on the
            // row the view last showed.
            viewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean flag = UserUtils.getInstance().isLogin();

                    // Without a login the click only opens LoginActivity; nothing is toggled or
                    // sent.
                    if (!flag) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The flag is read again from params rather than using the value captured
                        // at bind time, because earlier clicks may have flipped it. For example,
                        // stored false becomes true, the icon turns selected, and collection(true,
                        // ...) posts to the add endpoint.
                        boolean isCollection = (Boolean) act.getParams().get("isCollect");

                        act.getParams().put("isCollect", !isCollection);
                        if (!isCollection) {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                        } else {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav);
                        }
                        collection(isCollection ? false : true, act.getId(), UserUtils.getInstance().getUserId());
                    }
                }
            });

            return view;
        }


        /**
         * Fields are filled by ButterKnife.bind in the constructor through the matching
         * ViewBinder; every id must exist in item_home_act_new.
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
}
