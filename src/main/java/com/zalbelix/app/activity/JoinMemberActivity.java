/*
 * Lists the members who joined the Activity passed in the intent as a paged pull-to-refresh list,
 * and opens a member's profile on tap. initView wires the loading overlay and both pull gestures,
 * then sends the first loadData; each pull sets pageNumber before calling loadData again. A
 * successful reply wraps each Member in a row map and either builds a new adapter for page 1 or
 * appends to the current one, so the adapter's list holds all loaded pages. Rows show an avatar
 * and a name.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.MemberListData;
import com.zalbelix.app.model.dto.MemberListDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registered as the list's item-click listener. It expects the starting intent to carry the
 * Activity under "activity".
 */
public class JoinMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView pListView;
    private Activity activity;
    private RequestLoadingWeb requestLoading;
    /**
     * This is the 1-based page for the next request. It rises above 1 only after an adapter
     * exists, because pull-up falls back to 1 while mAdapter is null and failures only step it
     * down.
     */
    private int pageNumber = 1;
    private MemberListDto dto;
    /**
     * Holds the rows of the latest successful page. On page 1 this list object becomes the
     * adapter's list.
     */
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    private boolean isManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        setContentView(R.layout.activity_join_member);
        initBackBtn();

        // Its id is read in every loadData, so this extra must be present.
        activity = (Activity) getIntent().getSerializableExtra("activity");

        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the error state reloads; taps while loading or showing rows send nothing.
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
                // Page 1 makes the reply replace the adapter, dropping earlier pages.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; a reply that is not a success steps it
                // back, and after an error the retry asks for it again.
                pageNumber = mAdapter == null ? 1 : pageNumber + 1;
                // When no page has loaded yet, pull-up asks for page 1, because only a page-1
                // reply builds the adapter. For example, after a failed first load, pulling up
                // requests page 1 again, not page 2.
                loadData();
            }
        });

        requestLoading.statuesToInLoading();

        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap();
        params.put("pageNumber", String.valueOf(pageNumber));
        // Page size is fixed at 20 rows.
        params.put("pageSize", String.valueOf(20));

        // User parameters are added only for a logged-in user; anonymous requests carry just the
        // paging values and activityId.
        if (UserUtils.getInstance().isLogin())
            UserUtils.putUserIdParams(params);

        params.put("activityId", String.valueOf(activity.getId()));
        Response.Listener<MemberListDto> responseListener = new Response.Listener<MemberListDto>() {
            @Override
            public void onResponse(MemberListDto data) {
                Log.d("TAG", data.toString());
                requestLoading.statuesToNormal();
                // Any type other than "success" shows the slow-network toast and leaves the list
                // unchanged.
                if (data.getType().equals("success")) {
                    dto = data;
                    datas = new LinkedList<Map<String, Object>>();
                    // The reply's map is cast to MemberListData, and each Member becomes a row map
                    // read back through its "data" key.
                    List<Member> memberList = ((MemberListData) data.getMap()).getMemberList();
                    for (Member member : memberList) {
                        Map<String, Object> showActMap = new HashMap<String, Object>();
                        showActMap.put("type", 3);
                        showActMap.put("data", member);
                        datas.add(showActMap);
                    }
                    // Given the pageNumber rule, the append branch always finds an adapter.
                    // Appending changes its list in place, hence notifyDataSetChanged.
                    if (pageNumber == 1) {
                        mAdapter = new AllActivityAdapter(JoinMemberActivity.this, datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.getDatas().addAll(datas);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The success path ends the refresh gesture here; failures end it too.
                    pListView.onRefreshComplete();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), JoinMemberActivity.this);
                    if (pageNumber > 1) {
                        // Undoing the pull-up step keeps the next pull on the same page; page 1 is
                        // never decremented.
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
                // The error state activates the overlay's retry button, and ending the refresh
                // lets the user pull again.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        };
        GsonRequest<MemberListDto> gsonRequest = new GsonRequest<MemberListDto>(Request.Method.GET, API.getRoot(API.GET_ALL_MEMBER), params,
                MemberListDto.class, responseListener, errorListener);
        // mQueue is inherited from BaseActivity. Volley delivers the reply to the listeners above
        // on the main thread.
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the adapter holds all loaded pages; position counts the list header
        Map<String, Object> map = mAdapter.getDatas().get(position - 1);
        Member member = (Member) map.get("data");
        Intent intent = new Intent(JoinMemberActivity.this, UserInfoActivity.class);
        // Only the member's userId is passed to UserInfoActivity.
        intent.putExtra("userId", member.getUserId());
        startActivity(intent);
    }

    /**
     * Every row map's "data" is a Member. Rows use item_join_member and show the avatar and name.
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
            return getCwlView(i, view);
        }

        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder;
            // New rows inflate a view and bind a holder kept in its tag; recycled rows reuse that
            // holder.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_join_member, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }
            final Member member = (Member) datas.get(position).get("data");
            // Cancelling any pending load on a recycled view stops an earlier row's avatar from
            // arriving late. Resetting the drawable keeps that avatar from showing for a member
            // with none.
            Picasso.with(JoinMemberActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // A null or empty avatar path leaves the default image; otherwise Picasso loads it
            // from the image root with the same placeholder.
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(JoinMemberActivity.this)
                        .load(API.getImageRoot(member.getAvatar()))
                        .placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            return convertView;
        }

        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        /**
         * Fields are filled by ButterKnife.bind in the constructor; every id must exist in
         * item_join_member.
         */
        class CwlViewHolder {
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvContent)
            TextView tvContent;

            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

}
