/*
 * Shows a paged list of activities with a search row on top, loaded over HTTP through Volley and
 * refreshed by pulling either end of the list. initView wires the pull handlers and the retry
 * overlay, then calls loadData. Its reply either rebuilds datas and a new AllActivityAdapter for
 * page one, or appends rows for later pages. pageNumber and datas are shared by the pull handlers,
 * the response listener, onItemClick and the adapter, which holds the same list instance. The
 * favourite and praise toggles in a row change the row at once and then post the new state through
 * collection.
 */
package com.zalbelix.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.SearchActivity;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.AllActivityData;
import com.zalbelix.app.model.dto.AllActivityDto;
import com.zalbelix.app.model.dto.BaseDto;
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

public class ActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Overlay wrapped around rootView that switches between loading, normal and error states. Its
     * retry click only reloads while it is in the error state.
     */
    private RequestLoadingWeb requestLoading;
    private PullToRefreshListView pListView;
    /**
     * One-based page index sent with every request. Pull-down resets it to 1, pull-up raises it,
     * and a non-success reply lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Row models for the list. Index 0 is always the search row, with "type" 1. Each later entry
     * has "type" 0 and an Activity under "data".
     */
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    /**
     * Holds the last reply whose type was "success".
     */
    private AllActivityDto dto;
    private Member member;
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView and mQueue are inherited from BaseFragment. initView needs rootView set first,
        // because both the overlay and the list are found inside it.
        rootView = inflater.inflate(R.layout.activity_allactivity, container, false);
        initView();
        return rootView;
    }


    public void initView() {
        requestLoading = new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 = error status, retry loading
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // BOTH enables pull-down refresh from the top and pull-up loading from the bottom, and
        // each routes to one of the two callbacks below.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting over from page 1 makes the response listener discard datas and rebuild
                // it with a new adapter.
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

        // The loading state is shown before the first request. The response listener moves it to
        // normal, and the error listener moves it to error.
        requestLoading.statuesToInLoading();
        loadData();
    }

    private void loadData() {
        // Builds the GET query: the current page, a fixed page size of 20, the user id when logged
        // in, and areaId. Volley runs the listeners on the main thread.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        if (UserUtils.getInstance().isLogin())
            UserUtils.putUserIdParams(params);
        String areaId = "";
        params.put("areaId", areaId);
        String url = API.GET_ORG_ACTIVITY;
        GsonRequest<AllActivityDto> gsonRequest = new GsonRequest<AllActivityDto>(
                Request.Method.GET, API.getRoot(url),
                params, AllActivityDto.class, new Response.Listener<AllActivityDto>() {
            @Override
            public void onResponse(AllActivityDto data) {
                Log.d("TAG", data.toString());
                // The overlay returns to normal before the type check, so it is hidden even when
                // the reply is not a success.
                requestLoading.statuesToNormal();
                if (data.getType().equals("success")) {
                    dto = data;
                    // Page 1, or a first reply arriving with no list yet, rebuilds everything. For
                    // example, 20 activities on page 1 give datas 21 entries: the search row at
                    // index 0 and the activities at 1 to 20.
                    if (pageNumber == 1 || datas == null) {
                        datas = new LinkedList<>();
                        Map<String, Object> searchMap = new HashMap<>();
                        searchMap.put("type", 1);
                        datas.add(searchMap);
                        // The activity list is reached by casting the reply's map to
                        // AllActivityData. Each Activity is wrapped in a map with "type" 0, so the
                        // adapter renders it as an activity card.
                        List<Activity> memberList = (List) ((AllActivityData) data.getMap()).getActivityList();
                        for (Activity activity : memberList) {
                            Map<String, Object> showActMap = new HashMap<>();
                            showActMap.put("type", 0);
                            showActMap.put("data", activity);
                            datas.add(showActMap);
                        }
                        // A new adapter is created and attached for every first page. The list
                        // view therefore drops its recycled rows and starts from the rebuilt
                        // datas.
                        mAdapter = new AllActivityAdapter(getActivity(), datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        // Later pages append to the existing list. For example, with 41 rows after
                        // page 2, a page 3 of 5 activities leaves 46 rows.
                        List<Activity> memberList = (List) ((AllActivityData) data.getMap()).getActivityList();
                        for (Activity activity : memberList) {
                            Map<String, Object> showActMap = new HashMap<>();
                            showActMap.put("type", 0);
                            showActMap.put("data", activity);
                            datas.add(showActMap);
                        }
                        // Passes the same list instance the adapter already holds, so the appended
                        // rows appear once notifyDataSetChanged runs.
                        mAdapter.setDatas(datas);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Refresh completion is signalled on success, on a non-success type and on a
                    // network error.
                    pListView.onRefreshComplete();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), getActivity());
                    // Only pages past the first are stepped back. A failed page 3 returns
                    // pageNumber to 2, so the next pull-up asks for page 3 again, while a failed
                    // page 1 stays at 1.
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
                // The error state is what makes the overlay's retry click call loadData again. The
                // retry reuses the current pageNumber.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });
        // Queued on the fragment's mQueue. The reply arrives asynchronously, so datas can change
        // between pulls.
        mQueue.add(gsonRequest);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The shift of one maps the list position reported by the pull-to-refresh list onto datas.
        // The Activity found there is passed as the "activity" extra to ActContentActivity.
        Activity activity = (Activity) datas.get(position - 1).get("data");
        Intent intent = new Intent(getActivity(), ActContentActivity.class);
        intent.putExtra("activity", activity);
        startActivity(intent);
    }

    /**
     * Posts the new favourite or praise state of one activity for one member, always with type
     * "praise". A true isCollection uses the add endpoint, and false switches the URL to the
     * delete endpoint.
     */
    private void collection(boolean isCollection, long actId, long memberId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(actId));
        params.put("memberId", String.valueOf(memberId));
        params.put("type", "praise");
        String url = API.getRoot(API.ADD_COLLECT_ACTIVITY);
        if (!isCollection) {
            url = API.getRoot(API.DEL_COLLECT_ACTIVITY);
        }
        // The reply body is ignored and errors are only logged. The row has already changed its
        // icon and count before this request is sent.
        GsonRequest<BaseDto> request = new GsonRequest<>(Request.Method.POST, url,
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
        // Sent through the NetWork singleton's request queue rather than the fragment's mQueue.
        NetWork.getInstance().getRequestQueue().add(request);
    }

    /**
     * Adapter over the shared row maps, with two row types chosen by each map's "type" value. It
     * inflates layouts without a parent and keeps one holder per row view in its tag, so recycled
     * views skip the id lookups.
     */
    public class AllActivityAdapter extends BaseAdapter {
        private List<Map<String, Object>> datas;
        private Context context;
        private ImageLoader imageLoader;
        private LayoutInflater layoutInflater;
        /**
         * These values match the "type" values that loadData stores: 0 for an activity card and 1
         * for the search row.
         */
        public static final int CWL = 0;
        public static final int SEARCH = 1;


        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            this.layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Reports no rows before the first list arrives.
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
        public int getViewTypeCount() {
            // Must stay at 2 to match the two view types; every getItemViewType result must fall
            // in 0 to 1.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // Any type other than CWL is rendered as the search row.
            return type == CWL ? getActViewNew(position, convertView) : getSearchView(position, convertView);
        }

        /**
         * Holds no views. It only marks a recycled view as a search row in its tag.
         */
        class SearchViewHolder {
        }

        private View getSearchView(int position, View convertView) {
            SearchViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new SearchViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_home_search, null);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SearchViewHolder) convertView.getTag();
            }

            // The listener is set on every call, including for recycled views. It opens
            // SearchActivity with "type" set to "act", using the adapter's context.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("type", "act");
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Replaces the list reference only; the caller must call notifyDataSetChanged afterwards.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Unboxes the Integer stored under "type", so every row map must carry that key.
            int type = (Integer) datas.get(position).get("type");
            return type;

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

            /**
             * Binding in the constructor fills every annotated field from the row view before the
             * holder is stored in the view's tag.
             */
            public ActViewHolderNew(View view) {
                super();
                ButterKnife.bind(this, view);
            }

        }

        /**
         * Fills an activity card from the Activity under "data". A recycled view reuses the holder
         * from its tag, and every field is set again on each call, so no data carries over from
         * the row's previous activity.
         */
        private View getActViewNew(int position, View convertView) {
            final ActViewHolderNew viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_home_act_new, null);
                viewHolder = new ActViewHolderNew(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ActViewHolderNew) convertView.getTag();
            }
            final Activity act = (Activity) datas.get(position).get("data");
            Member member = act.getMember();
            String avatarUrl = member.getAvatar();
            boolean isCollection = false;
            if (act.getParams() != null && act.getParams().containsKey("isCollect")) {
                isCollection = (Boolean) act.getParams().get("isCollect");
            }
            // The favourite icon below is chosen from act.isPraise(), which is the value this line
            // assigns.
            isCollection = act.isPraise();
            // Rounded corners of 30dp with oval off, shared by the member and organization avatar
            // loads.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(30)
                    .oval(false)
                    .build();
            // The member's avatar is requested first. If the activity has organizations, the load
            // further down targets the same view with the organization's avatar.
            Picasso.with(context).load(API.getImageRoot(avatarUrl)).placeholder(R.drawable.def_avatar).fit()
                    .transform(transformation).into(viewHolder.roundImageView);
            // The same placeholder covers both the time before the cover image loads and a failed
            // load.
            viewHolder.ivContent.setDefaultImageResId(R.drawable.def_640x380);
            viewHolder.ivContent.setErrorImageResId(R.drawable.def_640x380);
            viewHolder.ivContent.setImageUrl(API.getImageRoot(act.getCoverImage()), imageLoader);
            viewHolder.tvActName.setText(act.getName());
            viewHolder.tvTime.setText(act.getCreateDate());
            viewHolder.tvLocation.setText(act.getAddress());
            // With a non-empty orgList, the first element in its iteration order supplies both the
            // shown name and the avatar. Otherwise the member's name is shown.
            if (act.getOrgList() != null && act.getOrgList().size() > 0) {
                Organization org = (Organization) act.getOrgList().toArray()[0];
                viewHolder.tvName.setText(org.getName());
                Picasso.with(context).load(API.getImageRoot(org.getAvatar())).placeholder(R.drawable.def_avatar).fit()
                        .transform(transformation).into(viewHolder.roundImageView);
            } else {
                viewHolder.tvName.setText(member.getName());
            }
            if (isCollection) {
                viewHolder.ivFav.setImageResource(R.drawable.fav_selected);
            } else {
                viewHolder.ivFav.setImageResource(R.drawable.fav);
            }
            // A tap when logged out opens LoginActivity and changes nothing.
            viewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean flag = UserUtils.getInstance().isLogin();
                    if (!flag) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        boolean is = false;
                        if (act.getParams() != null && act.getParams().containsKey("isCollect")) {
                            is = (Boolean) act.getParams().get("isCollect");
                        }
                        // Flips the praise flag on the Activity itself, so a redraw of this row
                        // keeps the new state. For example, true becomes false: the plain fav icon
                        // is shown, and collection(false, …) posts to the delete endpoint.
                        // "isCollect" in params is rewritten only when that key already exists.
                        boolean isCollection = act.isPraise();
                        if (act.getParams() != null && act.getParams().containsKey("isCollect")) {
                            act.getParams().put("isCollect", !isCollection);
                        }
                        act.setPraise(!isCollection);
                        if (!isCollection) {
                            viewHolder.ivFav.setImageResource(R.drawable.fav_selected);
                        } else {
                            viewHolder.ivFav.setImageResource(R.drawable.fav);
                        }
                        collection(isCollection ? false : true, act.getId(), UserUtils.getInstance().getUserId());
                    }
                }
            });
            return convertView;
        }

        /**
         * Renders a post-style row from an Activity using item_activity and CircleHolder. The
         * author's details come from the "member" map inside the activity's params rather than
         * from getMember.
         */
        private View getCircleView(int position, View convertView) {
            CircleHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_activity, null);
                viewHolder = new CircleHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CircleHolder) convertView.getTag();
            }
            Map<String, Object> data = datas.get(position);
            final Activity comment = (Activity) data.get("data");
            // The quoted-reference block is always hidden in this row.
            viewHolder.refeRootView.setVisibility(View.GONE);
            viewHolder.tvContent.setText(comment.getDescription());
            //显示时间
            viewHolder.tvDate.setText(comment.getCreateDate());
            // Requires params to hold a "member" map, since both the avatar and the name branches
            // below read from it.
            Map<String, Object> member = (Map<String, Object>) comment.getParams().get("member");
            //设置头像
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if (member.get("avatar") != null && !StringUtils.isEmpty((String) member.get("avatar"))) {
                Transformation transformation = new RoundedTransformationBuilder()
                        .cornerRadiusDp(30)
                        .oval(false)
                        .build();
                Picasso.with(getActivity()).load(API.getImageRoot((String) member.get("avatar"))).fit()
                        .transform(transformation).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(comment.getName());
            final String imsg[] = ImageUtils.getImageArrar(comment.getAdImageArray());
            // The image strip is shown only for a non-empty image array. The parsed URLs are
            // copied into a list and laid out by ImageUtils; otherwise the strip is hidden.
            if (comment.getAdImageArray() != null && !comment.getAdImageArray().isEmpty()) {
                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < imsg.length; i++) {
                    urls.add(imsg[i]);
                }
                //初始化图片
                ImageUtils.initImageContentView(getActivity(), viewHolder.imageRootView, urls, layoutInflater,imageLoader);


            } else {
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            //评论数量
            viewHolder.btnReply.setVisibility(View.VISIBLE);
            // The comment count is shown as text. The praise tap below later reads the displayed
            // praise count back as an int.
            viewHolder.tvReplyName.setText(comment.getCommentCount() + "");
            //点赞数量
            viewHolder.btnZan.setVisibility(View.VISIBLE);
            viewHolder.tvZanCount.setText(comment.getPraiseCount() + "");
            boolean isPraise = false;
            // A missing "isPraise" key leaves the initial icon in the unpraised state.
            if (comment.getParams().get("isPraise") != null) {
                isPraise = (boolean) comment.getParams().get("isPraise");
            }
            //设置初始点赞状态
            if (isPraise) {
                viewHolder.ivZan.setImageResource(R.drawable.zan_selected);
            } else {
                viewHolder.ivZan.setImageResource(R.drawable.zan);
            }
            final CircleHolder finalViewHolder = viewHolder;
            final CircleHolder finalViewHolder1 = viewHolder;
            viewHolder.btnZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserUtils.getInstance().isLogin()) {
                        //未登录
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_zan);
                    finalViewHolder.btnZan.startAnimation(animation);
                    // Unboxes "isPraise", so the key must be present when the row is tapped; the
                    // value read is then inverted.
                    boolean isPraise = (boolean) comment.getParams().get("isPraise");
                    if (isPraise == false) {
                        isPraise = true;
                    } else {
                        isPraise = false;
                    }
                    // The new count comes from the text on screen, not from the model. For
                    // example, "5" becomes 6 on praise and 4 on unpraise.
                    int count = Integer.valueOf(finalViewHolder.tvZanCount.getText().toString());
                    if (isPraise) {
                        //点赞
                        finalViewHolder.tvZanCount.setText((count + 1) + "");
                        finalViewHolder1.ivZan.setImageResource(R.drawable.zan_selected);
                    } else {
                        //取消点赞
                        finalViewHolder.tvZanCount.setText((count - 1) + "");
                        finalViewHolder1.ivZan.setImageResource(R.drawable.zan);
                    }
                    // Stores the new state back in params so the next tap and redraws see it, then
                    // posts it, where true adds and false deletes.
                    comment.getParams().put("isPraise", isPraise);
                    collection(isPraise, comment.getId(), UserUtils.getInstance().getUserId());
                }
            });


            //判断是组织还是个人
            if (comment.getOrganizations() != null && comment.getOrganizations().size() > 0) {
                //显示组织名字
                Organization org = (Organization) comment.getOrganizations().toArray()[0];
                viewHolder.tvOrgName.setText(org.getName());
            } else {
                //显示成员名字，地区
                viewHolder.tvOrgName.setText(member.get("name").toString());
                Map<String, Object> area = (Map<String, Object>) member.get("area");
                if (area != null) {
                    viewHolder.tvLocation.setText(area.get("fullName") == null ? "" : area.get("fullName").toString());
                    viewHolder.tvLocation.setVisibility(View.VISIBLE);
                }
            }


            return convertView;
        }

        /**
         * Holder for a comment-style row with ten views bound by id; its constructor binds them
         * all at once.
         */
        class CommentHolder {
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvRefName)
            TextView tvRefName;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent;
            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView;
            @Bind(R.id.tvContent)
            TextView tvContent;

            public CommentHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

        /**
         * Holder for the post-style row built by getCircleView. Its sixteen bound views include
         * the image strip and the praise button, count and icon.
         */
        class CircleHolder {
            @Bind(R.id.tvOrgName)
            TextView tvOrgName;
            @Bind(R.id.imageRootView)
            LinearLayout imageRootView;
            @Bind(R.id.tvZanCount)
            TextView tvZanCount;
            @Bind(R.id.ivZan)
            ImageView ivZan;
            @Bind(R.id.btnZan)
            RelativeLayout btnZan;
            @Bind(R.id.tvRefName)
            TextView tvRefName;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.tvReplyName)
            TextView tvReplyName;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent;
            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;

            public CircleHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }


    }
}
