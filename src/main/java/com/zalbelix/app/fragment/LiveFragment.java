/*
 * Shows a paged, pull-to-refresh list of live broadcasts and opens a broadcast when a row is
 * tapped. onCreateView binds the views, and initView wires the list and the loading overlay and
 * then starts the first loadData. The pull handlers set pageNumber before each loadData, and the
 * response either rebuilds the adapter for page 1 or appends to the adapter's own list. The
 * overlay's status is shared between the request callbacks and its retry button, which reloads
 * only after a network error.
 */
package com.zalbelix.app.fragment;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.UserInfoActivity;
import com.zalbelix.app.activity.WatchLiveActivity;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Live;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.LiveData;
import com.zalbelix.app.model.dto.LiveDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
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
 * 视频列表界面
 */
public class LiveFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView pListView;
    private AllActivityAdapter mAdapter;
    /**
     * Rows from the latest successful reply only, each a map with "type" 3 and the Live under
     * "data"; after page 1, the adapter's own list holds every loaded row.
     */
    private List<Map<String, Object>> datas;
    private LiveDto dto;

    private int type;
    private RequestLoadingWeb requestLoading;
    /**
     * 1-based page index sent as pageNumber; set by the pull handlers and stepped back after a
     * failed reply.
     */
    private int pageNumber = 1;
    private Activity activity;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;
    @Bind(R.id.tvNoBody)
    TextView tvNoBody;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_live_list, container, false);
        // Binding has to follow inflation, because it looks up navbar and tvNoBody inside
        // rootView.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        requestLoading = new RequestLoadingWeb(rootView);
        // Retry acts only in error status, which onErrorResponse sets, so taps while loading or
        // showing rows do nothing.
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: error status
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR)
                    loadData();
            }
        });
        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // BOTH turns on pull-down and pull-up, which reach the two OnRefreshListener2 callbacks
        // below.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back on page 1, the reply replaces the adapter instead of appending to it.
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

        requestLoading.statuesToInLoading();
        loadData();

    }


    /**
     * Queues one GET for the page in pageNumber at 20 rows a page, adding the user id only when
     * someone is logged in. The reply chooses between replacing and appending rows, so pageNumber
     * must be set before the call. For example, a pull-up from page 1 sends pageNumber=2, and a
     * success adds up to 20 rows after the first page's rows.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        String url = API.VIDEO_LIST;
        GsonRequest<LiveDto> gsonRequest = new GsonRequest<LiveDto>(Request.Method.GET, API.getRoot(url), params,
                LiveDto.class, new Response.Listener<LiveDto>() {
            @Override
            public void onResponse(LiveDto data) {
                Log.d("TAG", data.toString());
                // Set for every reply, successful or not, so the overlay leaves the loading state
                // before the type is checked.
                requestLoading.statuesToNormal();
                if (data.getType().equals("success")) {
                    dto = data;
                    datas = new LinkedList<Map<String, Object>>();
                    List<Live> memberList = ((LiveData)data.getMap()).getList();
                    for (Live live : memberList) {
                        Map<String, Object> showActMap = new HashMap<String, Object>();
                        showActMap.put("type", 3);
                        showActMap.put("data", live);
                        datas.add(showActMap);
                    }
                    // A new adapter takes this reply's list as its own, so later pages append into
                    // that same list.
                    if (pageNumber == 1 || mAdapter == null) {
                        mAdapter = new AllActivityAdapter(getActivity(), datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        // Appends to the adapter made by an earlier response.
                        mAdapter.getDatas().addAll(datas);
                    }
                    // Checks the adapter's full list, not this page, so an empty later page keeps
                    // the empty text hidden while earlier rows remain.
                    if (mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0) {
                        tvNoBody.setVisibility(View.VISIBLE);
                    } else {
                        tvNoBody.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Ends the pull spinner.
                    pListView.onRefreshComplete();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), getActivity());
                    // Undoes the step a pull-up made, so the next pull-up asks for the same page
                    // again; page 1 stays at 1.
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
                // Error status enables the overlay's retry, which runs loadData again with the
                // unchanged pageNumber.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });
        // Volley delivers both listeners on the main thread, which lets them change views
        // directly.
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The position is shifted by one for the list's header row, so i - 1 indexes datas.
        Member member = (Member) ((Map<String, Object>) datas.get(i - 1)).get("data");
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("userId", member.getUserId());
        startActivity(intent);
    }

    // 关注
    private void follow(boolean ifFollow, final long followId) {
        // Posts followId with the user id to the add-follow URL when ifFollow is true and to the
        // remove-follow URL otherwise, using the NetWork queue; the reply is ignored and errors
        // are only logged.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("followId", String.valueOf(followId));
        UserUtils.putUserIdParams(params);
        String url = API.getRoot(API.ADD_FOLLOW);
        if (!ifFollow) {
            url = API.getRoot(API.DEL_FOLLOW);
        }
        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, url,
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
        NetWork.getInstance().getRequestQueue().add(request);
    }

    /**
     * Turns a list of row maps into video rows, with the same row layout at every position. It
     * keeps the list it is given, not a copy, so changes made through getDatas show after
     * notifyDataSetChanged.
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
            layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // A null list shows no rows rather than failing.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            return getCwlView(position, view);
        }

        /**
         * Reuses a recycled row and its holder from the view tag, or inflates item_video and
         * stores a new holder in the tag. It then fills the row from the Live under "data":
         * avatar, cover, member name and broadcast name.
         */
        private View getCwlView(int position, View view) {
            final CwlViewHolder viewHolder;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_video, null);
                viewHolder = new CwlViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) view.getTag();
            }

            final Live live = (Live) datas.get(position).get("data");
            final Member member = live.getMember();
            // Cancels any pending avatar load and resets to the default avatar first, so a recycled
            // row never keeps an old avatar when this member has none.
            Picasso.with(getActivity()).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // The avatar is fetched, with 25dp rounded corners, only for a non-empty path;
            // otherwise the default set just above stays.
            if (live.getMember().getAvatar() != null && !StringUtils.isEmpty(live.getMember().getAvatar())) {
                final Transformation transformation = new RoundedTransformationBuilder()
                        .cornerRadiusDp(25)
                        .oval(false)
                        .build();
                Picasso.with(getActivity()).load(API.getImageRoot(member.getAvatar())).fit().transform(transformation).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            // fit() scales the cover to the view's measured size, so this load waits until the row
            // has been laid out.
            Picasso.with(getActivity()).load(API.getImageRoot(live.getBroadcast().getImage())).fit().into(viewHolder.ivContent);
            viewHolder.tvName.setText(member.getName());
            viewHolder.tvTitle.setText(live.getBroadcast().getName());
            // A new listener is set on each bind, so a recycled row opens the Live it now shows,
            // passed as the "live" extra.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), WatchLiveActivity.class);
                    intent.putExtra("live", live);
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Holds a row's four views, bound once when the row is inflated and then reused through
         * the view tag.
         */
        class CwlViewHolder {
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.ivContent)
            ImageView ivContent;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvTitle)
            TextView tvTitle;

            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Returns the adapter's own list, not a copy; loadData appends later pages through it.
         */
        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Swaps only the list reference; callers must call notifyDataSetChanged for the change to
         * show.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }
    }

}
