/*
 * Shows the activities from the my-activity-list endpoint in a pull-to-refresh list, 20 per page.
 * initView sets up the loading panel and the list, then calls loadData for the current page.
 * Pull-down resets pageNumber to 1 and pull-up advances it, and both end in loadData, whose reply
 * either rebuilds the adapter or appends to its list. Each row is a map holding an Activity under
 * "data", drawn by AllActivityAdapter. Tapping a row opens ActContentActivity, and the favourite
 * icon flips an isCollect flag in the Activity's params and posts an add or delete through
 * collection.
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

public class MyCreateActFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;

    private Organization org;

    /**
     * The 1-based page sent with every list request. The refresh listeners change it, and the
     * reply handler may step it back.
     */
    private int pageNumber = 1;

    /**
     * Holds the last reply whose type was success.
     */
    private AllActivityDto dto;

    private PullToRefreshListView pListView;

    private AllActivityAdapter mAdapter;
    /**
     * Holds the rows built from the most recent successful page. On page 1 the adapter is handed
     * this very list. On later pages its rows are copied into the adapter's own list.
     */
    private List<Map<String, Object>> datas;
    private RequestLoadingWeb requestLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_create_act,container,false);
        initView();
        return rootView;
    }

    public void initView() {
        ButterKnife.bind(rootView);

        requestLoading = new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 2: loading failed, retry
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // BOTH enables pull-down and pull-up, which arrive in the two OnRefreshListener2 callbacks
        // below.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before loading so the reply replaces the adapter's rows rather than
                // appending to them.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; a reply that is not a success steps it
                // back, and after an error the retry asks for it again.
                pageNumber ++;
                loadData();
            }
        });

        // The panel's loading state is shown only for this first load. Later refreshes show only
        // the list's own indicator until onRefreshComplete.
        requestLoading.statuesToInLoading();
        loadData();
    }

    private void loadData() {
        // The parameters go with a GET. The user id is added only while someone is logged in, so a
        // logged-out request carries just the paging values.
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));

        if(UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }

        GsonRequest<AllActivityDto> gsonRequest = new GsonRequest<AllActivityDto>(Request.Method.GET,
                API.getRoot(API.GET_MY_ACTIVITY_LIST), params,
                AllActivityDto.class, new Response.Listener<AllActivityDto>() {
            @Override
            public void onResponse(AllActivityDto data) {
                Log.d("TAG", data.toString());

                // The fragment may be detached by the time the reply arrives. Without a host
                // activity, getResources and the adapter's context would fail, so the reply is
                // dropped.
                if (getActivity() == null) {
                    return;
                }

                requestLoading.statuesToNormal();
                // Any type other than "success" shows a toast and ends the refresh.
                if(data.getType().equals("success")) {
                    dto = data;

                    datas = new LinkedList<>();
                    // The payload is cast to AllActivityData. Each Activity is wrapped in a map
                    // with type 3 and the Activity under "data", the shape that the adapter and
                    // onItemClick read.
                    List<Activity> activityList = ((AllActivityData)dto.getMap()).getActivityList();

                    for(Activity activity: activityList){
                        Map<String, Object> showActMap = new HashMap<>();
                        showActMap.put("type",3);
                        showActMap.put("data",activity);
                        datas.add(showActMap);
                    }


                    // Page 1, or any page while no adapter exists yet, replaces the adapter and
                    // its list, dropping earlier rows, so a pull-down shows only new data.
                    if (pageNumber == 1 || mAdapter == null) {
                        mAdapter = new AllActivityAdapter(getActivity(), datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        // Example: after page 1 shows 20 rows, the 20 rows of page 2 are appended
                        // here, giving 40.
                        mAdapter.getDatas().addAll(datas);
                    }
                    mAdapter.notifyDataSetChanged();
                    pListView.onRefreshComplete();
                }else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), getActivity());
                    // Example: a pull-up moves pageNumber from 2 to 3, and a non-success reply
                    // brings it back to 2, so the next pull-up asks for page 3 again. Page 1 is
                    // never stepped below 1.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    pListView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Switches the panel to its error state, whose retry button then calls loadData
                // with the current pageNumber.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });
        // The request runs asynchronously on Volley's queue, which calls both listeners back on
        // the main thread.
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by the list header
        Activity activity = (Activity) mAdapter.getDatas().get(position - 1).get("data");
        // The Activity travels as an extra, so it has to be Serializable or Parcelable for
        // putExtra to accept it.
        Intent intent = new Intent(getActivity(), ActContentActivity.class);
        intent.putExtra("activity",activity);
        startActivity(intent);
    }

    /**
     * Adapter over the row maps. It keeps the list it is given, so rows added through getDatas
     * appear after notifyDataSetChanged.
     */
    public class AllActivityAdapter extends BaseAdapter {
        private List<Map<String, Object>> datas;
        private LayoutInflater layoutInflater;
        private Context context;

        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;

            this.imageLoader = imageLoader;

            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids change when a page-1 reload replaces the
            // rows.
            return i;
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
         * 获取活动view
         *
         * @param position
         * @param convertView
         * @return
         */
        private View getActViewNew(int position, View convertView) {
            ActViewHolderNew viewHolder;
            if (convertView == null) {
                // A row is inflated only when there is no recycled view. Its holder is stored in
                // the tag and reused, which avoids repeating the view lookups.
                convertView = layoutInflater.inflate(R.layout.item_home_act_new, null);
                viewHolder = new ActViewHolderNew(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ActViewHolderNew) convertView.getTag();
            }

            final Activity act = (Activity) datas.get(position).get("data");


            // The poster's details come from the Activity's params under "member", a nested map
            // with "avatar" and "name". String.valueOf shows "null" when the name is missing.
            Map<String, Object> member = (Map<String, Object>) act.getParams().get("member");
            String avatarUrl = (String) member.get("avatar");
            viewHolder.tvName.setText(String.valueOf(member.get("name")));
            // Picasso loads the avatar with corners rounded at 30dp rather than an oval, and shows
            // def_avatar until the image arrives.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(30)
                    .oval(false)
                    .build();
            Picasso.with(context).load(API.getImageRoot(avatarUrl)).placeholder(R.drawable.def_avatar).fit().transform(transformation).into(viewHolder.roundImageView);


            // The cover image uses Volley's NetworkImageView with the shared imageLoader. The same
            // default drawable shows while loading and on failure.
            viewHolder.ivContent.setDefaultImageResId(R.drawable.default_750x470);
            viewHolder.ivContent.setErrorImageResId(R.drawable.default_750x470);
            viewHolder.ivContent.setImageUrl(API.getImageRoot(act.getPath()), imageLoader);

            viewHolder.tvActName.setText(act.getName());
            viewHolder.tvTime.setText(act.getCreateDate());
            viewHolder.tvLocation.setText(act.getAddress());

            // The icon is set only when the Activity carries an isCollect flag.
            if (act.getParams().containsKey("isCollect")) {
                boolean isCollection = (boolean) act.getParams().get("isCollect");
                if (isCollection) {
                    viewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                } else {
                    viewHolder.ivFav.setImageResource(R.drawable.fav);
                }
            }

            final ActViewHolderNew finalViewHolder = viewHolder;
            // A new listener is attached on every bind, so a recycled row acts on the Activity it
            // now shows.
            viewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean flag = UserUtils.getInstance().isLogin();
                    // A logged-out user is sent to LoginActivity, and nothing is toggled.
                    if (!flag) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        if (act.getParams().containsKey("isCollect")) {
                            boolean isCollection = (boolean) act.getParams().get("isCollect");
                            // The flag and icon change before the server answers. Example:
                            // isCollect true becomes false, the fav icon shows, and
                            // collection(false, ...) posts to the delete endpoint.
                            act.getParams().put("isCollect", !isCollection);
                            if (!isCollection) {
                                finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                            } else {
                                finalViewHolder.ivFav.setImageResource(R.drawable.fav);
                            }
                            collection(isCollection ? false : true, act.getId(), UserUtils.getInstance().getUserId());
                        } else {
                            // Without a flag the tap always counts as a collect, and the params
                            // map is not given the key.
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                            collection(true, act.getId(), UserUtils.getInstance().getUserId());
                        }
                    }
                }
            });

            return convertView;
        }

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
     * Posts a collect change. A true flag uses the add endpoint and a false flag the delete
     * endpoint, sending the activity id, the member id and type "collect". The reply is ignored
     * and errors are only logged, so the row keeps the icon and flag set by the tap.
     */
    private void collection(boolean flag, long id, long memberId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(id));
        params.put("memberId", String.valueOf(memberId));
        params.put("type", "collect");
        String url = API.getRoot(API.ADD_COLLECT_ACTIVITY);
        if (!flag) {
            url = API.getRoot(API.DEL_COLLECT_ACTIVITY);
        }

        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST,
                url,
                params,
                BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("test", error.toString());
            }
        });
        // Sent on the NetWork singleton's queue rather than the fragment's mQueue.
        NetWork.getInstance().getRequestQueue().add(request);
    }
}
