/*
 * Shows a paged list of organizations from the server and lets the user pick one, either as a
 * parent organization or as the organization to create an activity under, depending on the type
 * extra. loadData sends a GET for the current pageNumber. Its success callback turns the
 * organizations into row maps and either installs a fresh AllActivityAdapter for page 1 or appends
 * to the adapter's list. Pull-down resets to page 1, pull-up moves to the next page, and the
 * overlay's retry reloads after a network error. Each row's click listener, set in getCwlView,
 * confirms the choice in a dialog before acting.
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
import android.widget.Button;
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
import com.zalbelix.app.eventbus.SelectParentOrgEvent;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.OrgListData;
import com.zalbelix.app.model.dto.OrgListDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.NavigationBar;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchOrgActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Only this value changes the title, but row clicks treat any nonzero type as create-activity
     * mode.
     */
    public static final int TYPE_CREATE_ACTIVITY = 1;

    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    private PullToRefreshListView pListView;

    /**
     * Null until the first successful page arrives; pull-up only advances pageNumber once it
     * exists, so a page above 1 is never requested before there is an adapter to append to.
     */
    private AllActivityAdapter mAdapter;

    private OrgListDto dto;

    private RequestLoadingWeb requestLoading;

    /**
     * 1-based page to request next, changed by the pull listeners and rolled back by a non-success
     * reply.
     */
    private int pageNumber = 1;

    /**
     * Holds the rows of the latest successful reply only, since each success replaces it with a
     * new list, while the adapter's own list keeps accumulating pages.
     */
    private List<Map<String, Object>> datas;

    private int type = 0;    //0：选择上级机构；其他：选择机构发布活动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_org);
        // Binding must come before initView, which calls setTitleText on navigationBar.
        ButterKnife.bind(this);
        // A missing extra gives 0, the parent-organization selection mode.
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    public void initView() {
        initBackBtn();
        if (type == TYPE_CREATE_ACTIVITY) {
            navigationBar.setTitleText("请选择一个机构");
        }
        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: loading failed, retry
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR)
                    loadData();
            }
        });
        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes the success handler build a new adapter, which drops
                // previously loaded pages.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request and rolled back on a non-success reply;
                // after an error, the retry asks for the same page. Until a page has loaded, page 1
                // is requested.
                if (mAdapter != null)
                    pageNumber++;
                loadData();
            }
        });
        // The first load shows the loading state; the first reply switches it to normal or error.
        requestLoading.statuesToInLoading();
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(pageNumber));
        // Pages hold 20 rows, so page 3 covers rows 41 to 60.
        params.put("pageSize", String.valueOf(20));
        // The user id is sent only for a logged-in user; anonymous requests omit it.
        if (UserUtils.getInstance().isLogin())
            UserUtils.putUserIdParams(params);
        params.put("type", "all");
        GsonRequest<OrgListDto> gsonRequest = new GsonRequest<OrgListDto>(
                Request.Method.GET,
                API.getRoot(API.GET_ORG_LIST),
                params,
                OrgListDto.class,
                new Response.Listener<OrgListDto>() {
                    @Override
                    public void onResponse(OrgListDto data) {
                        Log.d("TAG", data.toString());
                        // The overlay returns to normal on any reply, including one whose type is
                        // not success.
                        requestLoading.statuesToNormal();
                        // Any type other than "success" shows a toast, completes the pull indicator
                        // and rolls back a page advanced by pull-up; the list keeps its contents.
                        if (data.getType().equals("success")) {
                            dto = data;
                            datas = new LinkedList<Map<String, Object>>();
                            // The payload from getMap is cast to OrgListData to read the
                            // organization list.
                            List<Organization> activityList = ((OrgListData) dto.getMap()).getOrganizationList();
                            for (Organization activity : activityList) {
                                Map<String, Object> showActMap = new HashMap<>();
                                // Each row is a map with the marker 3 under type and the
                                // Organization under data; the adapter reads only data.
                                showActMap.put("type", 3);
                                showActMap.put("data", activity);
                                datas.add(showActMap);
                            }
                            // Example: the first load, with pageNumber 1, installs 20 rows. A
                            // pull-up makes it 2, and the next 20 rows are appended to the
                            // adapter's list for 40 in all. If that second reply is not success,
                            // pageNumber drops back to 1.
                            if (pageNumber == 1) {
                                mAdapter = new AllActivityAdapter(SearchOrgActivity.this,
                                        datas, imageLoader);
                                pListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.getDatas().addAll(datas);
                            }
                            // Needed after the append, because adding to the adapter's list does
                            // not by itself refresh the ListView.
                            mAdapter.notifyDataSetChanged();
                            // Ends the pull indicator in both branches; without it the header or
                            // footer would stay in its refreshing state.
                            pListView.onRefreshComplete();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), SearchOrgActivity.this);
                            if (pageNumber > 1)
                                pageNumber--;
                            pListView.onRefreshComplete();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        // The error path completes the pull indicator; the retry asks for the
                        // same page.
                        pListView.onRefreshComplete();
                        // The error state is what lets the overlay's retry button call loadData
                        // again.
                        requestLoading.statuesToError();
                    }
                });
        // The callbacks above run when Volley delivers the reply for this queued request.
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Organization organization = (Organization) datas.get(position - 1).get("data");
    }

    /**
     * Adapter over row maps whose data entry is an Organization. getDatas returns this same list
     * object, so loadData can append later pages to it.
     */
    public class AllActivityAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;
        private List<Map<String, Object>> datas;
        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas,
                                  ImageLoader imageLoader) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCwlView(position, convertView);
        }

        /**
         * Reuses the holder kept in a recycled row's tag, so the ButterKnife lookups run once per
         * inflated row rather than on every bind.
         */
        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_org, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }
            final Organization member = (Organization) this.datas.get(position).get("data");

            // A recycled row may still have a pending Picasso load for its previous organization.
            // Cancelling it and resetting to the default avatar keeps the old image from landing
            // on this row.
            Picasso.with(SearchOrgActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // Only a non-empty avatar path is fetched; otherwise the default image set above
            // stays.
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(SearchOrgActivity.this)
                        .load(API.getImageRoot(member.getAvatar()))
                        .placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());

            // This text and selection are overwritten by the joinState branch below, and the next
            // line hides the button in every case.
            if (member.isOfficial()) {
                viewHolder.btnFollow.setText("已经加入");
                viewHolder.btnFollow.setSelected(true);
            } else {
                viewHolder.btnFollow.setText("申请加入");
                viewHolder.btnFollow.setSelected(false);
            }
            viewHolder.btnFollow.setVisibility(View.GONE);
            // An empty description clears the text so a recycled row does not keep the previous
            // organization's description.
            if (StringUtils.isEmpty(member.getDescription())) {
                viewHolder.tvContent.setText("");
            } else {
                viewHolder.tvContent.setText(member.getDescription());
            }
            final CwlViewHolder finalViewHolder = viewHolder;

            // The listener is set on the whole row and captures member, so each bind replaces it
            // with one for the row's current organization.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any nonzero type means create-activity mode; 0 means choosing a parent
                    // organization.
                    if (type != 0) {
                        DialogUtil.getInstance().setContext(SearchOrgActivity.this);
                        DialogUtil.getInstance().createAlertDiaog("提示", "您确定选择这个机构发布活动吗?", 0, "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                        // The picker finishes and CreateActActivity starts with
                                        // the chosen organization in the org extra, so going back
                                        // from it does not return here.
                                        finish();
                                        Intent intent = new Intent(SearchOrgActivity.this, CreateActActivity.class);
                                        intent.putExtra("org", member);
                                        startActivity(intent);
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                    }
                                }).setCancelable(false);
                    } else {
                        DialogUtil.getInstance().setContext(SearchOrgActivity.this);
                        DialogUtil.getInstance().createAlertDiaog("提示", "您选择这个机构为父机构吗?", 0, "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                        // The chosen parent reaches whatever subscriber is
                                        // registered for SelectParentOrgEvent through an EventBus
                                        // post made before this screen closes; no result intent is
                                        // set.
                                        SelectParentOrgEvent event = new SelectParentOrgEvent();
                                        event.setOrg(member);
                                        EventBus.getDefault().post(event);
                                        finish();
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                    }
                                }).setCancelable(false);
                    }
                }
            });

            // memberCount is held as a Double in the params map and truncated for display, so 12.0
            // is shown as 共12人, meaning 12 people in total.
            double memberCount = (double) member.getParams().get("memberCount");
            viewHolder.tvJoinCount.setText("共" + (int) memberCount + "人");
            // joinState sets the final button state: joined shows already-joined and selected,
            // unapply shows apply-to-join, and any other value shows reapply.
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

            // A signed-out user is sent to login. For a signed-in user, only the unapply state
            // captured at bind time opens JoinOrgActivity with the organization; other states do
            // nothing.
            viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
         * Returns the live list rather than a copy; appending to it and then calling
         * notifyDataSetChanged is how later pages appear.
         */
        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        /**
         * Holds one row's views, which ButterKnife fills from the item layout in the constructor.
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
