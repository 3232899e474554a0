/*
 * Runs a keyword search against the server and lists the results with one row layout per result
 * kind. initView reads the keyword and type from the Intent and calls loadData, which sends a
 * paged GET and flattens the reply into maps holding an Integer "type" and a model or label under
 * "data". An empty or "all" type yields sections, each a title row, its items and a more row; any
 * single type yields plain items. AllActivityAdapter picks a layout and holder from each row's
 * type; its buttons send their own POST requests. Page 0 replaces the adapter; later pages append
 * to its list.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.SearchAllData;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.SearchResultData;
import com.zalbelix.app.model.dto.SearchResultDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Search text from the Intent extra "keyword"; replaced by "" when missing or empty so the
     * request parameter is never null.
     */
    private String keyword;

    /**
     * Result kind from the Intent extra "type"; "" or "all" selects the grouped sections, while
     * "member", "org", "act", "circle" and "trony_circle" each select a single-kind list.
     */
    private String searchType;

    /**
     * Last reply whose type was "success"; loadData reads its map from here.
     */
    private SearchResultDto dto;

    private PullToRefreshListView pListView;

    /**
     * Created when page 0 arrives and kept for later pages, which append to its list.
     */
    private AllActivityAdapter mAdapter;

    /**
     * Zero-based page index sent with each request; pull-down resets it to 0 and pull-up adds 1
     * before calling loadData.
     */
    private int pageNumber = 0;

    /**
     * Full-window loading overlay whose state decides whether the retry click reloads.
     */
    private RequestLoadingWeb requestLoading;

    /**
     * Set in onCreate and used by the trony rows for Picasso loads and their detail Intent.
     */
    private Context mContext;

    /**
     * Rows built from the most recent successful reply; for page 0 this same list object becomes
     * the adapter's list.
     */
    private List<Map<String, Object>> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets the layout, reads the search inputs, wires the loading overlay and list, then starts
     * loading page 0. The overlay is put into its loading state before loadData so it covers the
     * window until the first reply or error.
     */
    public void initView() {
        setContentView(R.layout.activity_search_result);
        initBackBtn();
        keyword = getIntent().getStringExtra("keyword");
        if (StringUtils.isEmpty(keyword)) {
            keyword = "";
        }
        searchType = getIntent().getStringExtra("type");
        if (StringUtils.isEmpty(searchType)) {
            searchType = "";
        }
        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads only from the error state, so a tap while loading or while results
                // show sends no second request; statuesToError in loadData's error listener is
                // what enables it.
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });
        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // With the mode DISABLED neither pull gesture is active, so the refresh callbacks below do
        // not run from pulls while this mode holds.
        pListView.setMode(Mode.DISABLED);
        pListView.setOnItemClickListener(SearchResultActivity.this);
        pListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 0 makes the next successful reply replace the adapter rather
                // than append to it.
                pageNumber = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request so the server is asked for the next page; for
                // example, after pages 0 and 1 a pull-up sends pageNumber 2.
                pageNumber++;
                loadData();
            }
        });
        // statuesToNormal or statuesToError in the callbacks below ends this loading state when
        // the reply arrives.
        requestLoading.statuesToInLoading();
        loadData();
    }

    /**
     * Builds the query, sends it on the activity's mQueue and, on a success reply, turns the
     * result into rows for the adapter. With pageNumber 2 the parameters are pageNumber "2" and
     * pageSize "20", plus keyword and searchType and, when logged in, the user parameters from
     * UserUtils.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        params.put("keyword", keyword);
        params.put("searchType", searchType);
        GsonRequest<SearchResultDto> gsonRequest = new GsonRequest<>(Method.GET, API.getRoot(API.SEARCH_RESULT2),
                params, SearchResultDto.class, new Listener<SearchResultDto>() {

            @Override
            public void onResponse(SearchResultDto data) {
                Log.d("TAG", data.toString());
                // The overlay returns to normal for any reply, including a non-success type, which
                // then only shows a toast.
                requestLoading.statuesToNormal();
                if (data.getType().equals("success")) {
                    dto = data;
                    // A fresh list per reply; page 0 hands it to a new adapter, later pages copy
                    // its rows into the adapter's list.
                    datas = new LinkedList<Map<String, Object>>();
                    if (StringUtils.isEmpty(searchType) || searchType.equals("all")) {
                        // When the map or its all-data is null the list stays empty, so page 0
                        // shows an empty list.
                        if (dto.getMap() != null && ((SearchResultData) dto.getMap()).getAll() != null) {
                            SearchAllData resultData = ((SearchResultData) dto.getMap()).getAll();
                            // Sections are added in a fixed order: organisations, activities,
                            // members, circles, then trony circles. Each non-empty list adds a
                            // type-0 title row, one row per item with its kind's type, and a
                            // type-1 more row; a null or empty list adds nothing. For example two
                            // orgs and one activity give seven rows typed 0, 3, 3, 1, 0, 4, 1.
                            List<Organization> orgList = resultData.getOrgList();
                            List<Member> memberList = resultData.getMemberList();
                            List<Activity> actList = resultData.getActList();
                            List<Circle> circleList = resultData.getCircleList();
                            List<Circle> tronyCircleList = resultData.getTronyCircleList();
                            if (orgList != null && !orgList.isEmpty()) {
                                // Title and more rows carry a String label as data, which
                                // getTitleView and getMoreView cast back to String.
                                Map<String, Object> titleMap = new HashMap<String, Object>();
                                titleMap.put("type", 0);
                                titleMap.put("data", "机构");
                                datas.add(titleMap);
                                for (Organization m : orgList) {
                                    Map<String, Object> memberMap = new HashMap<String, Object>();
                                    memberMap.put("type", 3);
                                    memberMap.put("data", m);
                                    datas.add(memberMap);
                                }
                                Map<String, Object> moreMap = new HashMap<String, Object>();
                                moreMap.put("type", 1);
                                moreMap.put("data", "更多机构");
                                datas.add(moreMap);
                            }
                            if (actList != null && !actList.isEmpty()) {
                                Map<String, Object> titleMap = new HashMap<String, Object>();
                                titleMap.put("type", 0);
                                titleMap.put("data", "活动");
                                datas.add(titleMap);
                                for (Activity m : actList) {
                                    Map<String, Object> memberMap = new HashMap<String, Object>();
                                    memberMap.put("type", 4);
                                    memberMap.put("data", m);
                                    datas.add(memberMap);
                                }
                                Map<String, Object> moreMap = new HashMap<String, Object>();
                                moreMap.put("type", 1);
                                moreMap.put("data", "更多活动");
                                datas.add(moreMap);
                            }
                            if (memberList != null && !memberList.isEmpty()) {
                                Map<String, Object> titleMap = new HashMap<String, Object>();
                                titleMap.put("type", 0);
                                titleMap.put("data", "会员");
                                datas.add(titleMap);
                                for (Member m : memberList) {
                                    Map<String, Object> memberMap = new HashMap<String, Object>();
                                    memberMap.put("type", 2);
                                    memberMap.put("data", m);
                                    datas.add(memberMap);
                                }
                                Map<String, Object> moreMap = new HashMap<String, Object>();
                                moreMap.put("type", 1);
                                moreMap.put("data", "更多会员");
                                datas.add(moreMap);
                            }
                            if (circleList != null && !circleList.isEmpty()) {
                                Map<String, Object> titleMap = new HashMap<String, Object>();
                                titleMap.put("type", 0);
                                titleMap.put("data", "动态");
                                datas.add(titleMap);
                                for (Circle m : circleList) {
                                    Map<String, Object> memberMap = new HashMap<String, Object>();
                                    memberMap.put("type", 5);
                                    memberMap.put("data", m);
                                    datas.add(memberMap);
                                }
                                Map<String, Object> moreMap = new HashMap<String, Object>();
                                moreMap.put("type", 1);
                                moreMap.put("data", "更多动态");
                                datas.add(moreMap);
                            }
                            if (tronyCircleList != null && !tronyCircleList.isEmpty()) {
                                Map<String, Object> titleMap = new HashMap<String, Object>();
                                titleMap.put("type", 0);
                                titleMap.put("data", "创益");
                                datas.add(titleMap);
                                for (Circle m : tronyCircleList) {
                                    Map<String, Object> memberMap = new HashMap<String, Object>();
                                    memberMap.put("type", 6);
                                    memberMap.put("data", m);
                                    datas.add(memberMap);
                                }
                                Map<String, Object> moreMap = new HashMap<String, Object>();
                                moreMap.put("type", 1);
                                moreMap.put("data", "更多创益");
                                datas.add(moreMap);
                            }
                        }
                    } else {
                        Gson gson = new Gson();
                        // For a single kind each result arrives as an untyped map; it is wrapped
                        // in a JSONObject, serialised to a string and parsed by Gson into the
                        // model class that matches searchType, and the row gets the same type
                        // number the grouped sections use for that kind.
                        List<Map<String, Object>> ds = ((SearchResultData) dto.getMap()).getResultList();
                        for (Map<String, Object> d : ds) {
                            JSONObject jo = new JSONObject(d);
                            Object o = null;
                            Map<String, Object> memberMap = new HashMap<String, Object>();
                            if (searchType.equals("member")) {
                                o = gson.fromJson(jo.toString(), Member.class);
                                memberMap.put("type", 2);
                            } else if (searchType.equals("org")) {
                                o = gson.fromJson(jo.toString(), Organization.class);
                                memberMap.put("type", 3);
                            } else if (searchType.equals("act")) {
                                o = gson.fromJson(jo.toString(), Activity.class);
                                memberMap.put("type", 4);
                            } else if (searchType.equals("circle")) {
                                o = gson.fromJson(jo.toString(), Circle.class);
                                memberMap.put("type", 5);
                            } else if (searchType.equals("trony_circle")) {
                                // trony_circle results use the Circle model but row type 6, so
                                // they render with the trony layout instead of the circle layout.
                                o = gson.fromJson(jo.toString(), Circle.class);
                                memberMap.put("type", 6);
                            }
                            memberMap.put("data", o);
                            datas.add(memberMap);
                        }

                    }

                    // pageNumber 0 installs a new adapter over this list; any other page appends
                    // the rows to the list the adapter already holds, so rows from earlier pages
                    // stay above them.
                    if (pageNumber == 0) {
                        mAdapter = new AllActivityAdapter(SearchResultActivity.this, datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.getDatas().addAll(datas);
                    }
                    // Needed on both paths: for appended pages it is the only step that makes the
                    // list show the new rows.
                    mAdapter.notifyDataSetChanged();
                    // Ends the refreshing state of the pull-to-refresh list.
                    pListView.onRefreshComplete();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), SearchResultActivity.this);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Switching to the error state enables the retry listener from initView, which
                // reloads the same pageNumber.
                requestLoading.statuesToError();
            }
        });
        mQueue.add(gsonRequest);
    }

    /**
     * Left empty; member, activity, organisation, circle and trony rows handle taps with listeners
     * that getView's helpers set on each row view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Adapter over the flattened rows: each row is a map with an Integer "type" and a "data"
     * value, and getView sends each position to the helper for its type. Each helper inflates its
     * layout once, keeps a holder in the view's tag and rebinds it on reuse, resetting images and
     * replacing listeners so a recycled view acts on the current row.
     */
    public class AllActivityAdapter extends BaseAdapter {

        /**
         * These values must match the numbers loadData writes under "type"; getItemViewType
         * returns them unchanged.
         */
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_MORE = 1;
        public static final int TYPE_MEMBER = 2;
        public static final int TYPE_ACT = 4;
        public static final int TYPE_ORG = 3;
        public static final int TYPE_CIRCLE = 5;
        public static final int TYPE_TRONY = 6;

        private LayoutInflater layoutInflater;

        /**
         * Live row list; loadData appends later pages to it through getDatas.
         */
        private List<Map<String, Object>> datas;

        private Context context;

        /**
         * Volley loader used for activity cover images and circle image grids.
         */
        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, which stay fixed as long as rows are only appended.
            return position;
        }

        /**
         * ListView requires every value from getItemViewType to be below this count so it can keep
         * a recycle pool per type; adding a type means raising it.
         */
        @Override
        public int getViewTypeCount() {
            // view types run from TYPE_TITLE (0) to TYPE_TRONY (6)
            return 7;
        }

        /**
         * ListView hands back a recycled view only for a position of the same type, so each helper
         * can cast the view's tag to its own holder class.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == TYPE_TITLE) {
                convertView = getTitleView(position, convertView);
            } else if (type == TYPE_MORE) {
                convertView = getMoreView(position, convertView);
            } else if (type == TYPE_MEMBER) {
                convertView = getMemberView(position, convertView);
            } else if (type == TYPE_ACT) {
                convertView = getActViewNew(position, convertView);
            } else if (type == TYPE_ORG) {
                convertView = getOrgView(position, convertView);
            } else if (type == TYPE_CIRCLE) {
                convertView = getCircleView(position, convertView);
            } else if (type == TYPE_TRONY) {
                convertView = getTronyView(position, convertView);
            }
            return convertView;
        }

        /**
         * Builds a join-member row: inflates item_join_member once with a CwlViewHolder in its
         * tag, resets the avatar to the default image, loads the member's avatar through Picasso
         * when it is non-empty, and sets the name.
         */
        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_join_member, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }
            Member member = (Member) datas.get(position).get("data");

            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(SearchResultActivity.this).load(API.getImageRoot(member.getAvatar()))
                        .placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            return convertView;
        }

        /**
         * Title rows show the String label loadData stored as data, such as a section heading.
         */
        private View getTitleView(int position, View convertView) {
            TitleHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_search_tit, null);
                viewHolder = new TitleHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TitleHolder) convertView.getTag();
            }
            String name = (String) datas.get(position).get("data");
            viewHolder.tvName.setText(name);
            return convertView;
        }

        /**
         * More rows show the label stored by loadData; no click listener is set on them here.
         */
        private View getMoreView(int position, View convertView) {
            MoreHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_search_more, null);
                viewHolder = new MoreHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MoreHolder) convertView.getTag();
            }
            String name = (String) datas.get(position).get("data");
            viewHolder.tvName.setText(name);
            return convertView;
        }

        /**
         * Binds a member row: avatar, name, post-count text, sex icon and colour, follow button
         * state and description, then sets the follow and row click listeners.
         */
        private View getMemberView(int position, View convertView) {
            MemberViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_my_follow2, null);
                viewHolder = new MemberViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MemberViewHolder) convertView.getTag();
            }
            final Member member = (Member) datas.get(position).get("data");
            // Cancelling first stops a still-running Picasso load for the row this view showed
            // before from landing on the new member's avatar.
            Picasso.with(context).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(context).load(API.getImageRoot(member.getAvatar())).placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            viewHolder.tvDetailCount.setText("动态:" + member.getDetailsCount() + "条");
            // Only sex 1 gives the male icon and colour; every other value, including 0, gives the
            // female ones.
            if (member.getSex() == 1) {
                viewHolder.ivSex.setImageResource(R.drawable.male);
                viewHolder.viewGender.setBackgroundResource(R.color.c6f95e0);
            } else {
                viewHolder.ivSex.setImageResource(R.drawable.female);
                viewHolder.viewGender.setBackgroundResource(R.color.ce6658a);
            }
            if (member.isFollow()) {
                viewHolder.btnFollow.setText("取消关注");
                viewHolder.btnFollow.setSelected(true);
            } else {
                viewHolder.btnFollow.setText("立即关注");
                viewHolder.btnFollow.setSelected(false);
            }
            // An empty description is written as "" so a reused view does not keep the previous
            // row's text.
            if (StringUtils.isEmpty(member.getDescription())) {
                viewHolder.tvContent.setText("");
            } else {
                viewHolder.tvContent.setText(member.getDescription());
            }
            final MemberViewHolder finalViewHolder = viewHolder;
            // The listener is replaced on every bind, so it acts on this row's member and holder.
            viewHolder.btnFollow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserUtils.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // flag is the new follow state: a followed member gives false and follow
                        // posts to DEL_FOLLOW, an unfollowed one gives true and posts to
                        // ADD_FOLLOW. The model and button change right away, without waiting for
                        // the server reply.
                        boolean flag = false;
                        if (!member.isFollow()) {
                            flag = true;
                        }
                        follow(flag, member.getUserId());
                        member.setIsFollow(flag);
                        if (flag) {
                            finalViewHolder.btnFollow.setText("取消关注");
                            finalViewHolder.btnFollow.setSelected(true);
                        } else {
                            finalViewHolder.btnFollow.setText("立即关注");
                            finalViewHolder.btnFollow.setSelected(false);
                        }
                    }
                }

            });
            // A tap anywhere else on the row opens UserInfoActivity for this member's user id.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("userId", member.getUserId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Binds an activity row: poster name and rounded avatar, cover image through Volley, name,
         * date and address, and a favourite icon taken from act.isCollect().
         */
        private View getActViewNew(int position, View convertView) {
            ActViewHolderNew viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_home_act_new, null);
                viewHolder = new ActViewHolderNew(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ActViewHolderNew) convertView.getTag();
            }
            final Activity act = (Activity) datas.get(position).get("data");
            Member member = act.getMember();
            String touUrl = member.getAvatar();
            viewHolder.tvName.setText(member.getName());
            final boolean isCollection = act.isCollect();
            // Rounded corners of 30 dp without an oval crop; fit() scales the image to the view's
            // size.
            Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(30).oval(false).build();
            Picasso.with(context).load(API.getImageRoot(touUrl)).placeholder(R.drawable.def_avatar).fit()
                    .transform(transformation).into(viewHolder.roundImageView);
            // Default and error images are set before setImageUrl so the cover shows the
            // placeholder while loading and when the URL fails.
            viewHolder.ivContent.setDefaultImageResId(R.drawable.def_640x380);
            viewHolder.ivContent.setErrorImageResId(R.drawable.def_640x380);
            viewHolder.ivContent.setImageUrl(API.getImageRoot(act.getCoverImage()), imageLoader);
            viewHolder.tvActName.setText(act.getName());
            viewHolder.tvTime.setText(act.getCreateDate());
            viewHolder.tvLocation.setText(act.getAddress());
            if (isCollection) {
                viewHolder.ivFav.setImageResource(R.drawable.fav_selected);
            } else {
                viewHolder.ivFav.setImageResource(R.drawable.fav);
            }
            final ActViewHolderNew finalViewHolder = viewHolder;
            viewHolder.ivFav.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean flag = UserUtils.getInstance().isLogin();
                    if (!flag) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // On tap the current state is read from the "isCollect" entry of
                        // act.getParams() and the flipped value is written back there. With a
                        // stored false the icon turns selected and collection(true, ...) posts to
                        // ADD_COLLECT_ACTIVITY; with true it turns plain and DEL_COLLECT_ACTIVITY
                        // is used.
                        boolean isCollection = (Boolean) act.getParams().get("isCollect");
                        act.getParams().put("isCollect", !isCollection);
                        if (isCollection == false) {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                        } else {
                            finalViewHolder.ivFav.setImageResource(R.drawable.fav);
                        }
                        collection(isCollection == false, act.getId(), UserUtils.getInstance().getUserId());
                    }
                }
            });
            // Row taps pass the whole Activity as the "activity" extra to ActContentActivity.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchResultActivity.this, ActContentActivity.class);
                    intent.putExtra("activity", act);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Binds an organisation row: avatar, name, description, member count and a join button
         * whose text comes from the org's joinState.
         */
        private View getOrgView(int position, View convertView) {
            OrgViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_org, null);
                viewHolder = new OrgViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrgViewHolder) convertView.getTag();
            }
            final Organization member = (Organization) datas.get(position).get("data");

            Picasso.with(context).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(context).load(API.getImageRoot(member.getAvatar())).placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            // This official-based text is set first, but the joinState block below sets the button
            // text and selection again, so joinState decides what shows.
            if (member.isOfficial()) {
                viewHolder.btnFollow.setText("已经加入");
                viewHolder.btnFollow.setSelected(true);
            } else {
                viewHolder.btnFollow.setText("申请加入");
                viewHolder.btnFollow.setSelected(false);
            }
            if (StringUtils.isEmpty(member.getDescription())) {
                viewHolder.tvContent.setText("");
            } else {
                viewHolder.tvContent.setText(member.getDescription());
            }
            final OrgViewHolder finalViewHolder = viewHolder;
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrgDetailActivity.class);
                    intent.putExtra("org", member);
                    startActivity(intent);
                }
            });
            // Gson stores untyped JSON numbers as Double, hence the cast; the value is truncated
            // for display, so 12.0 shows as 12.
            double memberCount = (Double) member.getParams().get("orgPersonCount");
            viewHolder.tvJoinCount.setText("共" + (int) memberCount + "人");
            // "joined" and "unapply" have their own labels; every other state gets the reapply
            // label with the button unselected.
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
            viewHolder.btnFollow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserUtils.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Only the "unapply" state opens JoinOrgActivity; for any other state a
                        // logged-in tap does nothing here, while a logged-out tap always goes to
                        // login.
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
         * Binds a circle post row: content, date, author and avatar, image grid, optional link and
         * comment count, with the reference block and delete button hidden.
         */
        private View getCircleView(final int position, View convertView) {
            CircleHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_comment_dyna, null);
                viewHolder = new CircleHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CircleHolder) convertView.getTag();
            }
            final Circle comment = (Circle) datas.get(position).get("data");
            // The reference area is hidden on every bind, and this adapter writes none of its text
            // views.
            viewHolder.refeRootView.setVisibility(View.GONE);
            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            final Member member = comment.getMember();
            Picasso.with(context).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(30).oval(false)
                        .build();
                Picasso.with(context).load(API.getImageRoot(member.getAvatar())).fit().transform(transformation)
                        .placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            // btnReply is hidden here and shown again further down, so it ends up visible on every
            // circle row.
            viewHolder.btnReply.setVisibility(View.GONE);
            if (comment.getImageList() != null && !comment.getImageList().isEmpty()) {
                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                // urls and larageUrls are filled in step, so index i in both refers to the same
                // image map; ImageUtils builds the grid from the two lists.
                List<String> urls = new ArrayList<String>();
                List<String> larageUrls = new ArrayList<>();
                for (int i = 0; i < comment.getImageList().size(); i++) {
                    Map<String, Object> map = (Map<String, Object>) comment.getImageList().get(i);
                    urls.add((String) map.get("url"));
                    larageUrls.add((String) map.get("largeUrl"));
                }
                ImageUtils.initImageContentView(context, viewHolder.imageRootView, urls, layoutInflater, imageLoader,
                        larageUrls);
            } else {
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            viewHolder.btnDel.setVisibility(View.GONE);
            // 有URL时显示跳转链接
            if (!StringUtils.isEmpty(comment.getUrl())) {
                // The link listener is set only when a URL exists; without one the whole link area
                // is hidden instead.
                viewHolder.tvUrlDetail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, BaseWebActivity.class);
                        intent.putExtra("url", comment.getUrl());
                        startActivity(intent);
                    }
                });
                viewHolder.viewUrl.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewUrl.setVisibility(View.GONE);
            }
            viewHolder.btnReply.setVisibility(View.VISIBLE);
            if (comment.getCommentList() != null) {
                // The count shown is the size of the comment list, so 3 comments show "3".
                viewHolder.tvReplyName.setText("" + comment.getCommentList().size());
            }
            // Avatar taps go to the author's info screen through UserUtils; taps elsewhere on the
            // row open DynaActivity with type 2.
            viewHolder.ivAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUtils.toInfoActivity(context, member);
                }
            });
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DynaActivity.class);
                    intent.putExtra("dyna", comment);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Binds a trony row: author, content, comment and praise counts, a cover image and a play
         * icon shown only when the post has a broadcast.
         */
        private View getTronyView(final int position, View convertView) {
            TronyHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_trony, null);
                viewHolder = new TronyHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TronyHolder) convertView.getTag();
            }
            final Circle comment = (Circle) datas.get(position).get("data");
            viewHolder.tvContent.setText(comment.getContent());
            final Member member = comment.getMember();
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(30).oval(false).build();
            Picasso.with(mContext).load(API.getImageRoot(member.getAvatar())).transform(transformation).fit()
                    .placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            viewHolder.tvName.setText(member.getName());
            // The cover comes from the first image's url, or the author's avatar when there are no
            // images; a broadcast image, when present, is loaded into the same view afterwards and
            // Picasso cancels the earlier request for that view, so the broadcast image wins.
            if (comment.getImageList() != null && !comment.getImageList().isEmpty()) {
                String url = (String) ((Map<String, Object>) comment.getImageList().get(0)).get("url");
                Picasso.with(mContext).load(API.getImageRoot(API.getImageRoot(url))).fit()
                        .placeholder(R.drawable.def_640x380).into(viewHolder.ivContent);
            } else {
                Picasso.with(mContext).load(API.getImageRoot(API.getImageRoot(member.getAvatar()))).fit()
                        .placeholder(R.drawable.def_640x380).into(viewHolder.ivContent);
            }
            // Counts are shown as numbers followed by fixed text, for example 4 comments and 10
            // praises.
            viewHolder.tvComment.setText(comment.getCommentCount() + "人评论");
            viewHolder.tvZan.setText(comment.getPraiseCount() + "人点赞");
            if (comment.getBroadcast() != null) {
                Picasso.with(mContext)
                        .load(API.getImageRoot(API.getImageRoot(comment.getBroadcast().getImage()))).fit()
                        .placeholder(R.drawable.def_640x380).into(viewHolder.ivContent);
            }
            if (comment.getBroadcast() != null) {
                viewHolder.ivPlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivPlay.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is looked up again by position at tap time, and DynaActivity is
                    // opened with type 5 rather than the circle rows' type 2.
                    Map<String, Object> data = datas.get(position);
                    Circle circle = (Circle) data.get("data");
                    // 点击进入详情
                    Intent intent = new Intent(mContext, DynaActivity.class);
                    intent.putExtra("dyna", circle);
                    intent.putExtra("type", 5);
                    intent.putExtra("dyna", circle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holder for the join-member layout; its fields are filled by its ViewBinder through
         * ButterKnife.bind in the constructor.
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
         * Title and more holders both bind nameTv to tvName.
         */
        class TitleHolder {
            @Bind(R.id.nameTv)
            TextView tvName;

            public TitleHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class MoreHolder {
            @Bind(R.id.nameTv)
            TextView tvName;

            public MoreHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holder for member rows; viewGender is only recoloured, so it stays a plain View.
         */
        class MemberViewHolder {
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;

            @Bind(R.id.tvName)
            TextView tvName;

            @Bind(R.id.tvContent)
            TextView tvContent;

            @Bind(R.id.ivSex)
            ImageView ivSex;

            @Bind(R.id.tvDetailCount)
            TextView tvDetailCount;

            @Bind(R.id.btnFollow)
            Button btnFollow;

            @Bind(R.id.viewGender)
            View viewGender;

            public MemberViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holder for activity rows; ivContent is a NetworkImageView so the cover can load through
         * the Volley ImageLoader.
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
         * Holder for organisation rows; btnFollow serves as the join button in getOrgView.
         */
        class OrgViewHolder {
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

            public OrgViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holder for trony rows; ivPlay is the overlay shown only for posts with a broadcast.
         */
        class TronyHolder {
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;

            @Bind(R.id.ivContent)
            ImageView ivContent;

            @Bind(R.id.tvName)
            TextView tvName;

            @Bind(R.id.tvContent)
            TextView tvContent;

            @Bind(R.id.tvZan)
            TextView tvZan;

            @Bind(R.id.tvComment)
            TextView tvComment;

            @Bind(R.id.ivPlay)
            ImageView ivPlay;

            public TronyHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holder for circle rows; btnReply is a RelativeLayout and btnDel a TextView, and
         * getCircleView only changes their visibility.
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

            @Bind(R.id.tvReplyName)
            TextView tvReplyName;

            @Bind(R.id.tvUrlDetail)
            TextView tvUrlDetail;

            @Bind(R.id.viewUrl)
            View viewUrl;

            public CircleHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Returns the adapter's own list, not a copy, so loadData's addAll changes what the
         * adapter shows after notifyDataSetChanged.
         */
        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Replaces the list without notifying; callers must call notifyDataSetChanged themselves.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows built by loadData store an int under "type"; it comes back here as Integer and
            // is unboxed.
            int type = (Integer) datas.get(position).get("type");
            return type;
        }

        /**
         * Posts a collect or uncollect for an activity: flag true uses ADD_COLLECT_ACTIVITY, false
         * uses DEL_COLLECT_ACTIVITY, with the same three parameters. The reply is ignored and
         * errors are only logged, so the icon the caller changed stays as set even when the
         * request fails.
         */
        private void collection(boolean flag, long id, long memberId) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("activityId", String.valueOf(id));
            params.put("memberId", String.valueOf(memberId));
            params.put("searchType", "collect");
            String url = API.getRoot(API.ADD_COLLECT_ACTIVITY);
            if (!flag) {
                url = API.getRoot(API.DEL_COLLECT_ACTIVITY);
            }
            GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Method.POST, url, params, BaseDto.class,
                    new Listener<BaseDto>() {
                        @Override
                        public void onResponse(BaseDto baseDto) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.i("test", volleyError.toString());
                }
            });
            // Sent on the NetWork singleton's queue rather than the activity's mQueue.
            NetWork.getInstance().getRequestQueue().add(request);
        }

        /**
         * Posts a follow or unfollow for the given user id: flag true uses ADD_FOLLOW, false uses
         * DEL_FOLLOW, and putUserIdParams adds the current user's parameters next to followId.
         * Replies are ignored and errors only logged.
         */
        private void follow(boolean flag, long id) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("followId", String.valueOf(id));
            UserUtils.putUserIdParams(params);
            String url = API.getRoot(API.ADD_FOLLOW);
            if (!flag) {
                url = API.getRoot(API.DEL_FOLLOW);
            }
            GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Method.POST, url, params, BaseDto.class,
                    new Listener<BaseDto>() {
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
    }
}
