/*
 * Shows a paged list of the activities the user has joined, loaded 20 at a time through a GET
 * request of type "partake". Pulling down reloads page one and pulling up appends the next page.
 * loadData builds its parameters from pageNumber and the login state, turns each returned activity
 * into a row map, and then either installs a fresh adapter or appends to the current adapter's
 * list. Tapping a row opens ActContentActivity, and the favourite icon flips a flag held in the
 * activity's params and posts an add or delete through collection. pageNumber is the state shared
 * by the refresh listeners, the reply handlers and the retry button.
 */
package com.zalbelix.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.AllActivityData;
import com.zalbelix.app.model.dto.AllActivityDto;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyJoinActFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private PullToRefreshListView pListView;
    private RequestLoadingWeb requestLoading;
    private AllActivityDto dto;
    private Organization org;
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    /**
     * The page being requested. It is 1 at start and after a pull-down. A pull-up raises it by
     * one, and a reply that is not a success lowers it again while it is above 1.
     */
    private int pageNumber = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_create_act, container, false);
        initView();

        return rootView;
    }

    public void initView() {
        ButterKnife.bind(rootView);
        requestLoading = new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the error status triggers a reload. The reload reuses the current
                // pageNumber, so a failed page is asked for again rather than skipped.
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // BOTH turns on pull-down and pull-up, which map to the two callbacks below.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; a reply that is not a success steps it
                // back, and after an error the retry asks for it again.
                pageNumber++;
                loadData();
            }
        });

        // The loading state is shown before the first request. The reply later switches it to
        // normal or error.
        requestLoading.statuesToInLoading();
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // For example, the third page sends pageNumber "3", pageSize "20" and type "partake".
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        params.put("type", "partake");

        // The user id goes into the request only for a logged-in user.
        if(UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }

        GsonRequest<AllActivityDto> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API.getRoot(API.GET_MY_JON_ACTIVITY_LIST),
                params, AllActivityDto.class,
                new Response.Listener<AllActivityDto>() {
                    @Override
                    public void onResponse(AllActivityDto data) {
                        Log.d("TAG", data.toString());
                        // Replies that arrive after the fragment has lost its activity are dropped
                        // without touching the views.
                        if (getActivity() != null) {
                            requestLoading.statuesToNormal();
                            if (data.getType().equals("success")) {
                                dto = data;

                                // A new list is built for every reply, so this field only ever
                                // holds the page just received.
                                datas = new LinkedList<>();
                                AllActivityData allActivityData = (AllActivityData) dto.getMap();
                                List<Activity> activityList = allActivityData.getActivityList();

                                for (Activity activity : activityList) {
                                    Map<String, Object> showActMap = new HashMap<>();
                                    // Each row map carries "type" set to 3 and the activity under
                                    // "data". The adapter reads only "data".
                                    showActMap.put("type", 3);
                                    showActMap.put("data", activity);
                                    datas.add(showActMap);
                                }

                                // Page 1 replaces the adapter and its whole list. A later page,
                                // such as 3, is appended to the adapter's own list, unless there
                                // is no adapter yet, in which case that page alone becomes the
                                // list.
                                if (pageNumber == 1 || mAdapter == null) {
                                    mAdapter = new AllActivityAdapter(getActivity(), datas, imageLoader);
                                    pListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.getDatas().addAll(datas);
                                }

                                mAdapter.notifyDataSetChanged();
                                // The pull-to-refresh spinner is stopped here on success; the
                                // non-success and network error paths stop it as well.
                                pListView.onRefreshComplete();
                            } else {
                                // The optimistic increment from the pull-up is undone. For
                                // example, a failed request for page 4 leaves pageNumber at 3, so
                                // the next pull-up asks for 4 again.
                                if (pageNumber > 1) {
                                    pageNumber--;
                                }
                                pListView.onRefreshComplete();
                                ToastUtil.show(getResources().getString(R.string.network_slow), getActivity());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error status enables the retry handler set in initView. pageNumber is left
                // as it was, so the retry repeats the same page.
                Log.e("TAG", error.getMessage(), error);
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });
        mQueue.add(gsonRequest);
    }

    /**
     * The row comes from the adapter's list, which holds every loaded page. The position is
     * shifted down by one, so tapping list position 1 opens adapter entry 0.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter holds every loaded page, while datas only holds the last one
        Activity activity = (Activity) mAdapter.getDatas().get(i - 1).get("data");
        Intent intent = new Intent(getActivity(), ActContentActivity.class);
        intent.putExtra("activity", activity);
        startActivity(intent);
    }

    /**
     * Posts activityId, memberId and type "collect" to the add endpoint, or to the delete endpoint
     * when isAdd is false. The reply body is ignored and an error is only logged, so the icon
     * already changed by the caller stays as it is.
     */
    private void collection(boolean isAdd, long activityId, long memberId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("memberId", String.valueOf(memberId));
        params.put("type", "collect");

        String url = API.getRoot(API.ADD_COLLECT_ACTIVITY);
        if(!isAdd) {
            url = API.getRoot(API.DEL_COLLECT_ACTIVITY);
        }

        GsonRequest<BaseDto> request = new GsonRequest<>(Request.Method.POST,
                url,
                params, BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("test", volleyError.toString());
            }
        });
        // This request goes through the NetWork singleton's queue, while loadData uses mQueue.
        NetWork.getInstance().getRequestQueue().add(request);
    }

    /**
     * Keeps the list it was given rather than a copy, so later pages appended through getDatas
     * show up after notifyDataSetChanged. Each element is a map with the activity under "data".
     */
    public class AllActivityAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        private List<Map<String, Object>> datas;
        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list with no rows.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so it changes when rows move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getActViewNew(position, convertView);
        }

        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        /**
         * Reuses a recycled row and its tagged holder when one is given, and inflates and binds a
         * new one otherwise. In both cases every field is then set from the activity at this
         * position.
         */
        private View getActViewNew(int position, View convertView) {
            ActViewHolderNew viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_home_act_new, null);
                viewHolder = new ActViewHolderNew(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ActViewHolderNew) convertView.getTag();
            }

            final Activity act = (Activity) datas.get(position).get("data");
            // The activity's params must hold a "member" map. Its "avatar" supplies the image path
            // and its "name" supplies the label.
            Map<String, Object> member = (Map<String, Object>) act.getParams().get("member");
            String avatarUrl = (String) member.get("avatar");

            viewHolder.tvName.setText(String.valueOf(member.get("name")));

            // The avatar gets rounded 30dp corners rather than an oval crop.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(30)
                    .oval(false)
                    .build();

            // Picasso shows def_avatar while loading and scales the image to the view's size
            // before rounding it.
            Picasso.with(context).
                    load(API.getImageRoot(avatarUrl)).
                    placeholder(R.drawable.def_avatar).
                    fit().
                    transform(transformation).
                    into(viewHolder.roundImageView);

            // The cover image loads through Volley's ImageLoader passed to the constructor. The
            // same default picture is used while loading and on failure.
            viewHolder.ivContent.setDefaultImageResId(R.drawable.default_750x470);
            viewHolder.ivContent.setErrorImageResId(R.drawable.default_750x470);
            viewHolder.ivContent.setImageUrl(API.getImageRoot(act.getPath()), imageLoader);
            viewHolder.tvActName.setText(act.getName());
            viewHolder.tvTime.setText(act.getCreateDate());
            viewHolder.tvLocation.setText(act.getAddress());

            // The favourite icon is set only when the params carry an "isCollect" flag.
            if(act.getParams().containsKey("isCollect")) {
                boolean isCollection = (boolean) act.getParams().get("isCollect");
                if(isCollection) {
                    viewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                } else {
                    viewHolder.ivFav.setImageResource(R.drawable.fav);
                }
            }

            // The anonymous listener needs a final reference to this row's holder.
            final ActViewHolderNew finalViewHolder = viewHolder;
            viewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to the login screen, and nothing is
                    // toggled or sent.
                    boolean isLogin = UserUtils.getInstance().isLogin();
                    if(!isLogin) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    // The stored flag, the icon and the request all follow the flipped value. For
                    // example, a flag of true becomes false, the plain fav icon is shown, and
                    // collection(false, ...) calls the delete endpoint.
                    if(act.getParams().containsKey("isCollect")) {
                        boolean isCollection = (boolean) act.getParams().get("isCollect");
                        act.getParams().put("isCollect", !isCollection);

                        if(!isCollection) {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                        } else {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav);
                        }
                        collection(isCollection? false: true, act.getId(), UserUtils.getInstance().getUserId());
                    } else {
                        // With no flag present, the tap counts as adding a favourite. The params
                        // map is not written in this branch.
                        finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                        collection(true, act.getId(), UserUtils.getInstance().getUserId());
                    }
                }
            });

            return convertView;
        }

        /**
         * Its fields are filled by the generated binder through ButterKnife.bind(this, view) in
         * the constructor.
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
