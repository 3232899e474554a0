/*
 * Shows a paged, pull-to-refresh list of an organization's child organizations. onCreate reads the
 * parent organization from the intent, then initView wires the loading overlay and list gestures
 * and starts the first loadData call. Each reply turns the children into row maps; page 1 builds a
 * new AllActivityAdapter, while later pages append to the adapter's own list. The pageNumber field
 * is shared by the gestures and the reply handler, which steps it back when a reply is not a
 * success. Each row shows avatar, name, description, member count and a join button whose label
 * and action follow the row's joinState.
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
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.ChildrenOrgListDto;
import com.zalbelix.app.model.dto.OrgChildrenListData;
import com.zalbelix.app.utils.API;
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

public class ChildrenOrgActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Filled by ButterKnife.bind in onCreate, which must run before initView sets the title.
     */
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    private RequestLoadingWeb requestLoading;
    private PullToRefreshListView pListView;
    /**
     * Rows of the most recent reply only, one map per child with keys type and data; the adapter
     * keeps its own list that grows across pages.
     */
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    private ChildrenOrgListDto dto;
    /**
     * The 1-based page that loadData requests; pull-down resets it to 1 and pull-up advances it.
     */
    private int pageNumber = 1;
    private int type = 0;
    public static final int TYPE_CREATE_ACTIVITY = 1;

    /**
     * The parent organization from the intent extra org; loadData reads its id, so this screen
     * needs that extra before the first request.
     */
    private Organization org;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_org);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        org = (Organization) getIntent().getSerializableExtra("org");
        // initView runs after bind and after org is set, because it sends the first request.
        initView();
    }

    public void initView() {
        initBackBtn();
        navigationBar.setTitleText("子机构");
        requestLoading = new RequestLoadingWeb(getWindow());
        // Retry reacts only in the error state, so taps while loading or showing data do nothing.
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新加载
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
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
        // The overlay stays in loading until the first reply switches it to normal or an error
        // switches it to error.
        requestLoading.statuesToInLoading(); //第一加载请求
        loadData();
    }

    /**
     * @Description: 加载列表数据
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        // Asks for page pageNumber with 20 rows; for example, the second pull-up after a fresh
        // load sends pageNumber=3, pageSize=20.
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        // The user id is added only for a logged-in user; the request is sent either way.
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        params.put("orgId", String.valueOf(org.getId()));
        GsonRequest<ChildrenOrgListDto> gsonRequest = new GsonRequest<ChildrenOrgListDto>(Request.Method.GET, API.getRoot(API.GET_ORG_CHILDREN_LIST), params, ChildrenOrgListDto.class,
                new Response.Listener<ChildrenOrgListDto>() {
                    @Override
                    public void onResponse(ChildrenOrgListDto data) {
                        Log.d("TAG", data.toString());

                        // Any reply, success or not, clears the loading overlay; only the error
                        // listener shows the retry state.
                        requestLoading.statuesToNormal();
                        if (data.getType().equals("success")) {

                            dto = data;
                            datas = new LinkedList<>();

                            // The map payload is cast to OrgChildrenListData, and each child
                            // becomes one row map tagged with type 3.
                            List<Organization> activityList = ((OrgChildrenListData) dto.getMap()).getChildren();
                            for (Organization activity : activityList) {
                                Map<String, Object> showActMap = new HashMap<>();
                                showActMap.put("type", 3);
                                showActMap.put("data", activity);
                                datas.add(showActMap);
                            }
                            // A first page, or a missing adapter, builds a new adapter so a
                            // pull-down drops the old rows; later pages append to the adapter's
                            // list in place, for example page 2 with 20 children grows 20 rows to
                            // 40.
                            if (pageNumber == 1 || mAdapter == null) {
                                mAdapter = new AllActivityAdapter(ChildrenOrgActivity.this, datas, imageLoader);
                                pListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.getDatas().addAll(datas);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Called here on success; the other reply and error paths complete
                            // the refresh indicator themselves.
                            pListView.onRefreshComplete();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), ChildrenOrgActivity.this);
                            // Never drops below 1: a failed pull-up from page 2 returns to 1, so
                            // the next pull-up asks for page 2 again.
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
                // This error state is what enables the overlay retry set up in initView.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });
        // Volley delivers both listeners on the main thread, so they can update the list views and
        // the adapter directly.
        mQueue.add(gsonRequest);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Organization member = (Organization) datas.get(position - 1).get("data");
    }

    /**
     * @ClassName: AllActivityAdapter
     * @Description: 机构列表适配器
     */
    public class AllActivityAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;
        /**
         * The same list object the adapter was built with; getDatas hands it out so loadData can
         * append pages to it.
         */
        private List<Map<String, Object>> datas;
        private ImageLoader imageLoader;


        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // A null list counts as empty, so setDatas(null) shows no rows.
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

            View retview = null;

            // Every row uses the same layout and holder, whatever its type entry.
            retview = getCwlView(position, convertView);

            return retview;
        }

        private View getCwlView(final int position, View convertView) {
            CwlViewHolder viewHolder;
            // A recycled row keeps its holder in the view tag, so inflation and view lookup happen
            // only for new rows.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_org, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }

            final Organization member = (Organization) datas.get(position).get("data");

            // Cancels any load still pending from this row's previous position and resets to the
            // default avatar, so a recycled row does not keep another organization's picture when
            // no new image is loaded.
            Picasso.with(ChildrenOrgActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // Only a non-empty avatar path starts a load, and the path is resolved against the
            // image root.
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(ChildrenOrgActivity.this)
                        .load(API.getImageRoot(member.getAvatar()))
                        .placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            // This label and selection are set again by the joinState block below, which runs
            // later for every row.
            if (member.isOfficial()) {

                viewHolder.btnFollow.setText("已经加入");
                viewHolder.btnFollow.setSelected(true);
            } else {

                viewHolder.btnFollow.setText("申请加入");
                viewHolder.btnFollow.setSelected(false);
            }
            // An empty description sets an empty string, so a recycled row does not keep old text.
            if (StringUtils.isEmpty(member.getDescription())) {
                viewHolder.tvContent.setText("");
            } else {
                viewHolder.tvContent.setText(member.getDescription());
            }
            final CwlViewHolder finalViewHolder = viewHolder;
            // The whole row opens the detail screen; the listener is replaced on each bind, so it
            // always carries the member now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChildrenOrgActivity.this, OrgDetailActivity.class);
                    intent.putExtra("org", member);
                    startActivity(intent);

                }
            });
            // personCount is read as a Double and truncated for display; for example, 12.0 gives
            // 共12人.
            double memberCount = (double) member.getParams().get("personCount");
            viewHolder.tvJoinCount.setText("共" + (int) memberCount + "人");
            final String state = (String) member.getParams().get("joinState");


            // Runs after the isOfficial branch, so joinState decides the final label; any state
            // other than joined or unapply shows the reapply label.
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

            // A logged-out user is sent to login; a logged-in user reaches JoinOrgActivity only in
            // state unapply, and every other state, including the reapply label, does nothing on
            // tap.
            viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录 判断申请是否通过
                    if (!UserUtils.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        if (state.equals("unapply")) {
                            Intent intent = new Intent(context, JoinOrgActivity.class);
                            intent.putExtra("org", member);
                            context.startActivity(intent);
                        } else {
                            return;
                        }
                    }
                }
            });
            return convertView;
        }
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

            /**
             * Binding in the constructor fills all five fields before getCwlView reads them.
             */
            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Replaces the list reference without calling notifyDataSetChanged.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }
    }
}
