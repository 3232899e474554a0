/*
 * Shows a paged, pull-to-refresh list of activities fetched from the server, with a favourite
 * toggle on each row and a tap that opens the detail screen. initView sets up the loading view and
 * the list, then starts the first load. Pulling down resets pageNumber to 1 and pulling up
 * increments it; both then call loadData, which requests 20 rows of that page through the
 * inherited Volley queue. Each response is wrapped into maps that either replace the adapter (page
 * 1) or are appended to its list. The inner AllActivityAdapter renders rows and sends collect or
 * uncollect requests on a separate queue.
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

public class AllShowActActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * The 1-based page number sent with each request. Pull-down resets it to 1, and pull-up raises
     * it before the request goes out. A non-success response rolls it back by one, but never below
     * 1.
     */
    private int pageNumber = 1;
    private PullToRefreshListView pListView;
    /**
     * Holds only the rows of the latest successful response, each a map with "type" 3 and the
     * Activity under "data". After page 1 the adapter keeps its own reference to the page-1 list,
     * and later pages are copied into that list.
     */
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    /**
     * Shadows BaseActivity's public requestLoading field. Only this field is created and used
     * here, so BaseActivity.initLoadView and its RefreshClickListener play no part on this screen.
     */
    private RequestLoadingWeb requestLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first because it creates mQueue and imageLoader, and loadData
        // and the adapter depend on both.
        initView();
    }

    public void initView() {
        setContentView(R.layout.activity_all_show_act);
        initBackBtn();
        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: 加载失败状态
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    // A retry reuses the current pageNumber. If a pull-up failed, that is the page
                    // that was incremented.
                    loadData();
                }
            }
        });
        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // Mode.BOTH enables both gestures, which reach the two callbacks of the OnRefreshListener2
        // below.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 1 to 3 have loaded, pageNumber is 3. A pull-down sets it to
                // 1, and the response rebuilds the adapter with only the first 20 rows.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pages 1 and 2 shown, this sets 3 and requests page 3. Its rows are
                // appended once the response arrives.
                pageNumber++;
                loadData();
            }
        });
        // The loading state is shown only for the first load. Pull gestures show their own
        // indicator instead.
        requestLoading.statuesToInLoading();
        loadData();
    }


    /**
     * Builds GET parameters (pageNumber, a fixed pageSize of 20, and the user id through
     * UserUtils) and queues a GsonRequest parsed into AllActivityDto. Volley delivers both
     * callbacks on the main thread, so they can touch the views directly.
     */
    private void loadData() {

        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        UserUtils.putUserIdParams(params);

        GsonRequest<AllActivityDto> gsonRequest = new GsonRequest<AllActivityDto>(Request.Method.GET, API.getRoot
                (API.ALL_ACTIVITY), params, AllActivityDto.class, new Response.Listener<AllActivityDto>() {
            @Override
            public void onResponse(AllActivityDto data) {
                Log.d("TAG", data.toString());
                // The loading view returns to normal on any parsed response, whether its type is
                // "success" or not.
                requestLoading.statuesToNormal();
                if (data.getType().equals("success")) {
                    datas = new LinkedList<>();
                    // getMap() is cast to AllActivityData. Each Activity is wrapped in a map, and
                    // the adapter reads only its "data" entry.
                    List<Activity> showActList = ((AllActivityData) data.getMap()).getActivityList();
                    for (Activity showAct : showActList) {
                        Map<String, Object> showActMap = new HashMap<>();
                        showActMap.put("type", 3);
                        showActMap.put("data", showAct);
                        datas.add(showActMap);
                    }

                    // Page 1 creates a new adapter over the new rows, which drops what was shown
                    // before. Later pages append to the adapter's own list, or create the adapter
                    // when no first-page load has succeeded yet.
                    if (pageNumber == 1 || mAdapter == null) {
                        mAdapter = new AllActivityAdapter(AllShowActActivity.this, datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.getDatas().addAll(datas);
                    }
                    // Needed in both branches: the page-1 branch sets a new adapter, and the
                    // append branch changes the list in place without notifying.
                    mAdapter.notifyDataSetChanged();
                    // The pull gesture is ended on every response and on errors.
                    pListView.onRefreshComplete();

                } else {
                    // On a non-success response a toast is shown and pageNumber is rolled back.
                    // Example: a failed page 3 leaves 2, so the next pull-up asks for page 3
                    // again.
                    ToastUtil.show(getResources().getString(R.string.network_slow), AllShowActActivity.this);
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
                // On failure the loading view changes and the pull gesture ends, and pageNumber
                // keeps any increment from a pull-up.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();

            }
        });

        // mQueue belongs to this activity and is stopped in BaseActivity.onDestroy, so pending
        // loads end with the screen.
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


    }


    /**
     * Adapter over a list of maps, each holding an Activity under "data". Every row uses one
     * layout and a ButterKnife-bound holder.
     */
    public class AllActivityAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private Context context;
        private ImageLoader imageLoader;
        private List<Map<String, Object>> datas;

        public static final int CWL = 0;


        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives an empty list view rather than a failure.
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
            // There is only one view type, so every row goes through getActViewNew.
            return getActViewNew(position, convertView);
        }


        private View getActViewNew(int position, View convertView) {
            ActViewHolderNew viewHolder;
            // A new row is inflated only when no recycled view is offered, and its holder is
            // stored in the tag. A recycled row keeps its holder, so every view and listener below
            // must be set again or the previous row's content would show.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_home_act_new, null);
                viewHolder = new ActViewHolderNew(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ActViewHolderNew) convertView.getTag();
            }

            // Each row's map is expected to hold an Activity under "data" with a non-null Member,
            // as loadData builds it.
            final Activity act = (Activity) datas.get(position).get("data");
            final Member member = act.getMember();

            String avatarUrl = member.getAvatar();
            viewHolder.tvName.setText(member.getName());

            // This snapshot sets only the initial icon; the click handler reads the current state
            // again.
            final boolean isCollection = act.isCollect();
            // 头像
            Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(30).oval(false).build();
            // fit() sizes the image to the view, and the placeholder shows until the load
            // finishes. Picasso cancels any earlier request aimed at the same recycled ImageView.
            Picasso.with(context).load(API.getImageRoot(avatarUrl)).placeholder(R.drawable.def_avatar).fit().transform
                    (transformation).into(viewHolder.roundImageView);


            // 默认图片
            viewHolder.ivContent.setDefaultImageResId(R.drawable.def_640x380);
            viewHolder.ivContent.setErrorImageResId(R.drawable.def_640x380);
            // Uses the ImageLoader passed in from the activity, which is backed by its queue and
            // BitmapCacheUtils.
            viewHolder.ivContent.setImageUrl(API.getImageRoot(act.getCoverImage()), imageLoader);
            viewHolder.tvActName.setText(act.getName());
            viewHolder.tvTime.setText(act.getCreateDate());
            viewHolder.tvLocation.setText(act.getAddress());

            // The icon has to be set in both branches, because a recycled row may still show the
            // other state.
            if (isCollection) {
                viewHolder.ivFav.setImageResource(R.drawable.fav_selected);
            } else {
                viewHolder.ivFav.setImageResource(R.drawable.fav);
            }

            // A final copy so the anonymous listener can reach this row's holder.
            final ActViewHolderNew finalViewHolder = viewHolder;
            // The listener is replaced on every bind, so it always captures the Activity now shown
            // in this row.
            viewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to LoginActivity, and the favourite
                    // state is left unchanged.
                    boolean flag = UserUtils.getInstance().isLogin();
                    if (!flag) {
                        // 还没登陆
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // The state is flipped and the icon updated before the request is sent,
                        // and the change is not reverted if the request fails.
                        final boolean isCollection = act.isCollect();
                        act.setCollect(!isCollection);
                        if (!isCollection) {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                        } else {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav);
                        }

                        // Passes true to add a favourite and false to remove one, which is the
                        // same as !isCollection.
                        collection(isCollection ? false : true, act.getId(), UserUtils.getInstance().getUserId());
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActContentActivity.class);
                    // The Activity is passed whole as an extra, so it must be Serializable or
                    // Parcelable.
                    intent.putExtra("activity", act);
                    startActivity(intent);
                }
            });
            return convertView;
        }


        /**
         * POSTs activityId, memberId and type "collect" to the add or delete endpoint chosen by
         * flag. The response is ignored and errors are only logged. The request goes to the queue
         * from NetWork.getInstance(), not the activity's mQueue, so it is not stopped when this
         * screen's queue stops.
         */
        private void collection(boolean flag, long id, long memberId) {
            HashMap<String, String> params = new HashMap<>();
            params.put("activityId", String.valueOf(id));
            params.put("memberId", String.valueOf(memberId));
            params.put("type", "collect");
            String url = API.getRoot(API.ADD_COLLECT_ACTIVITY);
            // A false flag switches the request to the delete endpoint.
            if (!flag) {
                url = API.getRoot(API.DEL_COLLECT_ACTIVITY);
            }
            GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, url, params,
                    BaseDto.class, new Response.Listener<BaseDto>() {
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
            NetWork.getInstance().getRequestQueue().add(request);
        }

        /**
         * The fields are package-private so that the ViewBinder class can assign them in bind.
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


        /**
         * Returns the live list; loadData appends later pages to it directly.
         */
        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Replaces the list without notifying, so the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }
    }
}
