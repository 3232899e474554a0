/*
 * Shows a paged, pull-to-refresh list of organisations fetched with type "create". initView sets
 * up the list and the loading/retry view and starts the first request. loadData sends a request
 * for the current pageNumber, and its response listener turns each Organization into a row map. It
 * then either builds a new adapter or appends to the current one. pageNumber is state shared by
 * the refresh listeners, the retry button and both response listeners. AllActivityAdapter draws
 * each row from its Organization and opens the detail, join or login screens.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.JoinOrgActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.OrgDetailActivity;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.AllOrgData;
import com.zalbelix.app.model.dto.AllOrgDto;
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

public class MyCreateOrgFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private View rootView;
    private PullToRefreshListView pListView;
    private AllActivityAdapter mAdapter;
    /**
     * Holds the last successful response; it is assigned and then read back straight away to reach
     * its organisation list.
     */
    private AllOrgDto dto;
    /**
     * Rows of the most recently loaded page only, each a map with "type" 3 and the Organization
     * under "data"; a new list is made on every successful response.
     */
    private List<Map<String, Object>> datas;
    private RequestLoadingWeb requestLoading;
    /**
     * One-based page sent by loadData; pull-down resets it to 1, pull-up advances it, and a
     * non-success reply steps it back.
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
        // The loading view wraps rootView and offers a retry button; the retry listener reloads
        // only after an error has been shown, so taps during loading or after success do nothing.
        requestLoading = new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status 2: the previous request failed
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });
        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the response rebuild the adapter instead of appending
                // to it.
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
        // Shows the loading state before the first request; the response or error listener then
        // moves it to normal or error.
        requestLoading.statuesToInLoading();
        loadData();
    }

    private void loadData() {
        // Example: on page 3 a logged-in user sends pageNumber=3, pageSize=20, the user id and
        // type=create, while a guest sends the same without a user id.
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        params.put("type", "create");
        // Method 0 is Volley's GET; the reply is parsed into AllOrgDto before either listener
        // runs.
        GsonRequest<AllOrgDto> gsonRequest = new GsonRequest<>(0, API.getRoot(API.GET_MY_JON_ORG_LIST), params, AllOrgDto.class,
                new Response.Listener<AllOrgDto>() {
                    @Override
                    public void onResponse(AllOrgDto data) {
                        Log.d("TAG", data.toString());
                        // The fragment may have been detached while the request ran; without an
                        // activity, the resources and the adapter context below are unavailable,
                        // so the reply is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        requestLoading.statuesToNormal();
                        // Any type other than "success" leaves the list as it was and shows a
                        // toast. The pull-to-refresh spinner is also completed on this path.
                        if (data.getType().equals("success")) {
                            dto = data;
                            datas = new LinkedList<Map<String, Object>>();
                            // This local dto shadows the field; the response's map is cast to
                            // AllOrgData to reach the organisation list.
                            AllOrgData dto = (AllOrgData) MyCreateOrgFragment.this.dto.getMap();
                            List<Organization> activityList = dto.getOrgList();
                            for (Organization activity : activityList) {
                                Map<String, Object> showActMap = new HashMap<>();
                                // The adapter never reads this tag; it reads only the "data"
                                // entry.
                                showActMap.put("type", 3);
                                showActMap.put("data", activity);
                                datas.add(showActMap);
                            }
                            // Page 1 builds a fresh adapter, which throws away the rows already
                            // shown. Later pages append to the adapter's existing list instead,
                            // unless no page-1 response has created mAdapter yet, in which case
                            // the later page builds it.
                            if (pageNumber == 1 || mAdapter == null) {
                                mAdapter = new AllActivityAdapter(getActivity(), datas, imageLoader);
                                pListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.getDatas().addAll(datas);
                            }
                            // After an append this call redraws the list, because addAll on the
                            // adapter's list changes no views by itself.
                            mAdapter.notifyDataSetChanged();
                            // Stops the pull spinner after the initial load, a pull-down or a
                            // pull-up alike.
                            pListView.onRefreshComplete();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), getActivity());
                            if (pageNumber > 1) {
                                // Example: a pull-up from page 2 asks for page 3; a failed reply
                                // returns pageNumber to 2, so the next pull-up asks for page 3
                                // again, and page 1 is never stepped below 1.
                                pageNumber--;
                            }
                            pListView.onRefreshComplete();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        // The error state lets the retry listener pass its check, and pageNumber
                        // is left unchanged, so the retry asks for the same page.
                        requestLoading.statuesToError();
                        pListView.onRefreshComplete();
                    }
                }
        );
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // One is subtracted because the pull-to-refresh list puts a header row before the data
        // rows, so the first data row arrives as position 1.
        Activity activity = (Activity) datas.get(position - 1).get("data");
        Intent intent = new Intent(getActivity(), ActContentActivity.class);
        intent.putExtra("activity", activity);
        startActivity(intent);
    }

    /**
     * Adapter over row maps that each carry an Organization under "data"; loadData appends later
     * pages to the very list this adapter holds, reaching it through getDatas.
     */
    public class AllActivityAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String, Object>> datas;
        private ImageLoader imageLoader;
        private LayoutInflater layoutInflater;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas,ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View makeOrder = getCwlView(position, convertView);
            return makeOrder;
        }

        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is offered; a recycled view brings
            // its holder in the tag, so each row view looks up its views just once.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_org, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }
            final Organization member = (Organization) datas.get(position).get("data");

            // 头像
            Picasso.with(getActivity()).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // Picasso is started only when the avatar path is neither null nor empty; otherwise
            // the default avatar set above stays.
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(getActivity()).load(API.getImageRoot(member.getAvatar()))
                        .placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }

            // 名字
            viewHolder.tvName.setText(member.getName());
            // The joinState branch further down sets the button text and selection again, so that
            // branch decides what is finally shown.
            if (member.isOfficial()) {
                viewHolder.btnFollow.setText("已经加入");
                viewHolder.btnFollow.setSelected(true);
            } else {
                viewHolder.btnFollow.setText("申请加入");
                viewHolder.btnFollow.setSelected(false);
            }

            // 内容
            if (StringUtils.isEmpty(member.getDescription())) {
                viewHolder.tvContent.setText("");
            } else {
                viewHolder.tvContent.setText(member.getDescription());
            }

            final CwlViewHolder finalViewHolder = viewHolder;
            // A tap anywhere on the row opens the organisation's detail screen, with the
            // Organization passed as the "org" extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrgDetailActivity.class);
                    intent.putExtra("org", member);
                    startActivity(intent);
                }
            });

            // Gson reads numbers in a generic map as Double, hence the cast; for example 12.0 is
            // shown as a count of 12.
            double memberCount = (Double) member.getParams().get("memberCount");
            viewHolder.tvJoinCount.setText("共" + ((int) memberCount) + "人");

            // "joined" shows the joined label with the button selected, "unapply" shows the apply
            // label, and any other value shows the reapply label; neither of those last two
            // selects the button.
            final String state = (String) member.getParams().get("joinState");

            if (state.equals("joined")) {
                finalViewHolder.btnFollow.setText("已经加入");
                finalViewHolder.btnFollow.setSelected(true);
            } else if (state.equals("unapply")) {
                finalViewHolder.btnFollow.setText("申请加入");
                finalViewHolder.btnFollow.setSelected(false);
            } else {
                finalViewHolder.btnFollow.setText("重新申请");
                finalViewHolder.btnFollow.setSelected(false);
            }

            // 申请加入
            viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A guest is sent to login; a logged-in user reaches the join screen only when
                    // joinState is "unapply", and other states do nothing on tap.
                    if (!UserUtils.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        if (state.equals("unapply")) {
                            Intent intent = new Intent(context, JoinOrgActivity.class);
                            intent.putExtra("org", member);
                            context.startActivity(intent);
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Returns the adapter's own list, so an addAll on it changes the rows the adapter shows.
         */
        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Swaps only the list reference; the rows redraw once notifyDataSetChanged is called.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        /**
         * Holds one row's five views; ButterKnife fills them through the generated ViewBinder, and
         * the holder is kept in the row view's tag.
         */
        class CwlViewHolder {

            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.btnFollow)
            Button btnFollow;
            @Bind(R.id.tvJoinCount)
            TextView tvJoinCount;

            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
