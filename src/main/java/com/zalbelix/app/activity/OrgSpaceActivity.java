/*
 * Shows an organization's space as one list: a head row, a row that opens the organization's
 * activities and shows their count, then an optional title row and one row per circle post.
 * loadData sends a GET with the organization id, plus the user id when logged in. A success reply
 * rebuilds the rows and, depending on pageNumber, either installs a new OrgSpaceAdapter or appends
 * to the current one. The adapter reads dto for the count and org for navigation. A
 * RequestLoadingWeb overlay moves between loading, normal and error states.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.OrgData;
import com.zalbelix.app.model.dto.OrgDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgSpaceActivity extends BaseFragmentActivity {

    private LayoutInflater layoutInflater;

    private RelativeLayout mBackBtn;

    private OrgSpaceAdapter mAdapter;

    private PullToRefreshListView pListView;

    /**
     * Comes from the "org" intent extra. Its id is sent as orgId, and the object is forwarded
     * unchanged when the activity row is tapped.
     */
    private Organization org;

    /**
     * When it is 1, the next success reply creates a fresh adapter; any larger value makes the
     * reply append to the current rows. Only the pull listeners change it.
     */
    private int pageNumber = 1;

    private RequestLoadingWeb requestLoading;

    /**
     * Rows built from the latest reply. Each map holds an Integer under "type", and circle rows
     * also hold the raw circle map under "data".
     */
    private List<Map<String, Object>> datas;

    /**
     * Last success reply. It is kept because getJoinView reads the activity count from it each
     * time that row is drawn.
     */
    private OrgDto dto;

    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_space);
        layoutInflater = LayoutInflater.from(this);
        // A missing extra leaves org null, and loadData then throws on org.getId().
        org = (Organization) getIntent().getSerializableExtra("org");
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        mBackBtn = (RelativeLayout) findViewById(R.id.backBtn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status 2: the last request failed
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    // A retry keeps the current pageNumber, so the page that failed is the one
                    // requested again.
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // In DISABLED mode the list offers no pull gestures, so the listener below runs only if a
        // later setMode enables pulling.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts at page 1, so the next reply builds a new adapter.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up advances the page, so the next reply is appended to the existing
                // rows.
                pageNumber++;
                loadData();
            }
        });

        // The loading state shows until a reply arrives. onResponse switches it to normal and
        // onErrorResponse switches it to error.
        requestLoading.statuesToInLoading();
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // The user id is added only for a logged-in user; orgId is sent on every call.
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        params.put("orgId", String.valueOf(org.getId()));
        // GsonRequest parses the body into OrgDto and hands it to the first listener; network or
        // parse failures go to the error listener.
        GsonRequest<OrgDto> gsonRequest = new GsonRequest<>(Request.Method.GET, API.getRoot(API.GET_ORG_CIRCLE_INFO), params,
                OrgDto.class, new Response.Listener<OrgDto>() {
            @Override
            public void onResponse(OrgDto data) {
                Log.d("TAG", data.toString());
                // The overlay is cleared for any parsed reply, including one whose type is not
                // "success".
                requestLoading.statuesToNormal();
                // On success the rows are head, join, an optional title, then one circle row per
                // entry. For example, two circles give five rows and no circles give two.
                if (data.getType().equals("success")) {
                    dto = data;
                    datas = new LinkedList<>();
                    Map<String, Object> headMap = new HashMap<>();
                    headMap.put("type", OrgSpaceAdapter.TYPE_HEAD);
                    datas.add(headMap);
                    Map<String, Object> joinMap = new HashMap<>();
                    joinMap.put("type", OrgSpaceAdapter.TYPE_JOIN_ACTIVITY);
                    datas.add(joinMap);
                    // The circle list is read from the organization's params map. A missing list
                    // becomes empty, so the loops below run zero times.
                    List<Map<String, Object>> circles = (List<Map<String, Object>>) data.getMap()
                            .getOrganization().getParams().get("orgCircleList");
                    if (circles == null) circles = new ArrayList<>();
                    Gson gson = new Gson();
                    JSONArray ja = new JSONArray();
                    for (Map<String, Object> c : circles) {
                        JSONObject jo = new JSONObject(c);
                        ja.put(jo);
                    }
                    // The title row is added only when at least one circle row follows it.
                    if ((circles != null)
                            && !circles.isEmpty()) {
                        Map<String, Object> titleMap = new HashMap<>();
                        titleMap.put("type", OrgSpaceAdapter.TYPE_TITLE);
                        datas.add(titleMap);
                    }
                    for (Map<String, Object> circle : circles) {
                        Map<String, Object> showActMap = new HashMap<>();
                        showActMap.put("type", OrgSpaceAdapter.TYPE_CIRCLE);
                        showActMap.put("data", circle);
                        datas.add(showActMap);
                    }

                    // Page 1 wraps datas in a new adapter. Later pages add the whole new list,
                    // including its head and join rows, to the end of the adapter's list.
                    if (pageNumber == 1) {
                        mAdapter = new OrgSpaceAdapter(OrgSpaceActivity.this, datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.getDatas().addAll(datas);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Ends any pull-refresh animation once the list has been updated.
                    pListView.onRefreshComplete();
                } else {
                    // A reply whose type is not "success" leaves the list as it was and shows the
                    // slow-network message.
                    ToastUtil.show(getResources().getString(R.string.network_slow), OrgSpaceActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Setting the error state is what allows the retry click to call loadData again.
                requestLoading.statuesToError();
            }
        });
        // The request runs asynchronously, so the listeners above run after loadData has already
        // returned.
        mQueue.add(gsonRequest);
    }

    /**
     * Adapter over a flat list of row maps, each tagged with a type constant. The type picks both
     * the layout and the holder. Drawing reads the enclosing activity's dto and org.
     */
    public class OrgSpaceAdapter extends BaseAdapter {

        /**
         * These are the values stored under "type" in each row map. getView sends any value other
         * than head, join or title to the circle layout.
         */
        public static final int TYPE_CIRCLE = 1;

        public static final int TYPE_HEAD = 0;

        public static final int TYPE_JOIN_ACTIVITY = 2;

        public static final int TYPE_TITLE = 3;

        private Context context;

        private List<Map<String, Object>> datas;

        private LayoutInflater layoutInflater;

        private ImageLoader imageLoader;

        public OrgSpaceAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives an empty list instead of an exception.
            return (datas == null) ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * ListView uses item types as indexes into its recycling pools, so every type value from 0
         * to 3 must stay below this count.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // The cast unboxes the Integer stored by loadData; a row without "type" throws here.
            int type = (int) datas.get(position).get("type");
            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            return (type == OrgSpaceAdapter.TYPE_HEAD) ? getHeadView(position, convertView) :
                    (type == OrgSpaceAdapter.TYPE_JOIN_ACTIVITY) ? getJoinView(position, convertView) :
                            (type == OrgSpaceAdapter.TYPE_TITLE) ? getTitleView(position, convertView) :
                                    getCircleView(position, convertView);
        }

        /**
         * The head row's content comes entirely from its layout. Its holder binds nothing, and
         * position is not used.
         */
        private View getHeadView(int position, View convertView) {
            TitleViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_org_space_head, null);
                viewHolder = new TitleViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TitleViewHolder) convertView.getTag();
            }
            return convertView;
        }

        /**
         * The title row follows the same recycling pattern as the head row, with a different
         * layout and no per-row data.
         */
        private View getTitleView(int position, View convertView) {
            TitleViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_user_title, null);
                viewHolder = new TitleViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TitleViewHolder) convertView.getTag();
            }
            return convertView;
        }

        /**
         * Inflates the join-member layout with a CwlViewHolder, reusing convertView when one is
         * given.
         */
        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_join_member, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }
            return convertView;
        }

        /**
         * Returns the live list, not a copy, so loadData's addAll changes what the adapter shows
         * once notifyDataSetChanged runs.
         */
        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Replaces only the reference; the list view updates after notifyDataSetChanged.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        private View getJoinView(int position, View convertView) {
            JoinHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_org_space_activity, null);
                viewHolder = new JoinHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (JoinHolder) convertView.getTag();
            }
            // Gson stores JSON numbers in untyped maps as Double, which is why this is cast to
            // double. A missing activityCount throws on unboxing. A value of 12.0 is shown as
            // 共12条.
            double activityCount = (double) ((OrgData)dto.getMap()).getOrganization()
                    .getParams().get("activityCount");
            viewHolder.tvActivityCount.setText("共" + (int) activityCount + "条");
            // The listener is set again on every bind, so a recycled row always opens the activity
            // list for the current org.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OrgSpaceActivity.this, OrgActivityActivity.class);
                    intent.putExtra("org", org);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private View getCircleView(int position, View convertView) {
            CircleHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_comment, null);
                viewHolder = new CircleHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CircleHolder) convertView.getTag();
            }
            // The raw map feeds the display directly. It is also turned into a Circle, through
            // JSON text, for the detail screen.
            Map<String, Object> comment = (Map<String, Object>) datas.get(position).get("data");
            Gson gson = new Gson();
            JSONObject jo = new JSONObject(comment);
            // JSONObject renders the map as JSON text, and Gson parses that text into a Circle.
            final Circle circle = gson.fromJson(jo.toString(), Circle.class);
            // A recycled row can carry state from an earlier circle, so each view touched below is
            // set again on every bind.
            viewHolder.refeRootView.setVisibility(View.GONE);
            viewHolder.tvContent.setText((String) comment.get("content"));
            viewHolder.tvDate.setText((String) comment.get("createDate"));
            // params and member must be present; without them the member lookups below throw.
            Map<String, Object> params = (Map<String, Object>) comment.get("params");
            Map<String, Object> member = (Map<String, Object>) params.get("member");
            // Cancelling first stops an earlier load still pending for this recycled ImageView
            // from overwriting the new avatar. The default image stays when the member has no
            // avatar.
            Picasso.with(OrgSpaceActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // Only a non-null, non-empty avatar path is loaded, resolved through API.getImageRoot.
            if ((member.get("avatar") != null) && !StringUtils.isEmpty((String) member.get("avatar"))) {
                Picasso.with(OrgSpaceActivity.this)
                        .load(API.getImageRoot((String) member.get("avatar")))
                        .placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText((String) member.get("name"));
            // btnReply is hidden here but shown again further down, so it always ends up visible.
            viewHolder.btnReply.setVisibility(View.GONE);
            List<Map<String, Object>> imageList = (List<Map<String, Object>>) comment.get("imageList");
            // The image area appears only when there is at least one image. Urls are collected in
            // list order.
            if ((imageList != null) && !imageList.isEmpty()) {
                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    urls.add((String) imageList.get(i).get("url"));
                }
                initImageContentView(viewHolder.imageRootView, urls);
            } else {
                viewHolder.imageRootView.setVisibility(View.GONE);
            }
            viewHolder.tvDetailType.setVisibility(View.VISIBLE);
            // The detail type is made visible but left blank, and the reply label is set to 评论.
            viewHolder.tvDetailType.setText("");
            viewHolder.btnReply.setVisibility(View.VISIBLE);
            viewHolder.tvReplyName.setText("评论");
            // Tapping the row opens DynaActivity with this circle and type 0.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OrgSpaceActivity.this, DynaActivity.class);
                    intent.putExtra("dyna", circle);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Lays the urls out in rows of three inside imageContent. Existing children are removed
         * first, so a recycled view does not keep old rows.
         */
        private void initImageContentView(LinearLayout imageContent, List<String> list) {
            if (list != null && !list.isEmpty()) {
                if (imageContent != null) {
                    imageContent.removeAllViews();
                }
                // count is the number of rows, the size divided by three and rounded up. For
                // example, 7 urls give 2 plus 1, so 3 rows, and the last row holds only index 6.
                int count = list.size() / 3;
                if (list.size() % 3 != 0) {
                    count++;
                }
                for (int i = 0; i < count; i++) {
                    NetworkImageView iv0, iv1, iv2;
                    LinearLayout imageGroup = (LinearLayout) layoutInflater.inflate(R.layout.item_image_content, null);

                    iv0 = (NetworkImageView) imageGroup.findViewById(R.id.iv0);
                    iv1 = (NetworkImageView) imageGroup.findViewById(R.id.iv1);
                    iv2 = (NetworkImageView) imageGroup.findViewById(R.id.iv2);

                    // The first slot is always filled, because a row exists only when index i*3 is
                    // in range.
                    String url0 = list.get(i * 3);
                    iv0.setImageUrl(API.getImageRoot(url0), imageLoader);

                    // The second and third slots are filled and made visible only when their index
                    // exists; otherwise they keep the visibility set in the row layout.
                    if (i * 3 + 1 < list.size()) {
                        final String url1 = list.get(i * 3 + 1);
                        iv1.setImageUrl(API.getImageRoot(url1), imageLoader);
                        iv1.setVisibility(View.VISIBLE);
                    }

                    if (i * 3 + 2 < list.size()) {
                        final String url2 = list.get(i * 3 + 2);
                        iv2.setImageUrl(API.getImageRoot(url2), imageLoader);
                        iv2.setVisibility(View.VISIBLE);
                    }

                    // Each row gets a 5dp top margin, converted to pixels by L.dip2px. The last
                    // row also gets a 5dp bottom margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = L.dip2px(context, 5);

                    if (i == count - 1) {
                        params.bottomMargin = L.dip2px(context, 5);
                    }
                    imageContent.addView(imageGroup, params);
                }
            }
        }

        /**
         * A holder with no bound fields. It gives head and title rows a tag of the type their
         * branch expects when a view is recycled.
         */
        class TitleViewHolder {

            public TitleViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Views of a comment row, filled by ButterKnife.bind in the constructor. The bind throws
         * if the inflated layout lacks any of these ids.
         */
        class CircleHolder {

            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvRefName)
            TextView tvRefName;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.imageRootView)
            LinearLayout imageRootView;
            @Bind(R.id.tvDetailType)
            TextView tvDetailType;
            @Bind(R.id.tvReplyName)
            TextView tvReplyName;

            public CircleHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Avatar, name and content views of a join-member row.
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

        /**
         * Holds the join row's activity-count text, which getJoinView sets on every bind.
         */
        class JoinHolder {

            @Bind(R.id.tvActivityCount)
            TextView tvActivityCount;

            public JoinHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
