/*
 * Shows one activity's detail screen as a single list whose rows are maps holding a "type" code
 * and a "data" object, which the inner adapter turns into an ad pager, info block, organizer card,
 * head count, tab bar and the rows of the selected tab. Starting from the Activity passed in the
 * intent, loadData fetches the detail, replaces activity, dto and shareData with the server's
 * copy, rebuilds datas, and also starts the comment and circle requests whose results fill
 * comments and circles. The tab buttons swap only the rows of types 7, 8 and 9 at the end of
 * datas, and showType records which tab they belong to, so the header rows never move. Follow,
 * like, delete, report, exit and share actions post to the server or open other screens, and
 * EventBus events trigger a full reload or insert a new comment.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.google.gson.internal.LinkedTreeMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.adapter.GuideAdapter;
import com.zalbelix.app.eventbus.RefreshActCommentEvent;
import com.zalbelix.app.eventbus.RefreshCommentCountEvent;
import com.zalbelix.app.eventbus.SendCommentEvent;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.ActivityMateriel;
import com.zalbelix.app.model.AddSuccessEvent;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.Comment;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.ActInfoData;
import com.zalbelix.app.model.dto.ActInfoDto;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.CircleDto;
import com.zalbelix.app.model.dto.CommentDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.ActivityUtils;
import com.zalbelix.app.utils.AddressUtils;
import com.zalbelix.app.utils.DateUtils;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.LUtils;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.CircleView;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.dortefen.photolib.util.ImageItem;

/**
 * Detail screen for one activity. It serves as its own click listener for the settings button and
 * as the list's item click listener. The fields below hold the state shared between the network
 * callbacks, the EventBus handlers and the inner adapter.
 */
public class ActContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Starts as the serialized copy from the intent extra "activity". Each successful detail
     * request replaces it with the server's copy, which is the same object the adapter reads
     * through dto.
     */
    private Activity activity;
    private PullToRefreshListView pListView;
    /**
     * Last successful detail response. It stays null until the first load succeeds. The join
     * button, the tab helpers and most adapter bind methods read from it.
     */
    private ActInfoDto dto;
    /**
     * Backing rows for the adapter, in this order: ads, info, organizer, head count, tab bar, then
     * the rows of the selected tab. Each map has an Integer "type" and a "data" value. A new list
     * is built on every detail load, and tab switches edit it in place.
     */
    private List<Map<String, Object>> datas;
    /**
     * Comments from the comment request, at most 999 from page one. It stays null until that
     * request succeeds. SendCommentEvent inserts new comments at index 0, and delComment removes
     * them by id.
     */
    private List<Comment> comments;
    /**
     * Circle posts from the circle request, at most 999 from page one. They only become rows
     * through addDynaItem.
     */
    private List<Circle> circles;
    private ActContentAdapter actContentAdapter;
    /**
     * Wraps the window with loading, normal and error states that loadData switches between.
     */
    private RequestLoadingWeb requestLoading;
    private ImageButton settingBtn;
    /**
     * Comment tab label of the current tab bar row, captured when that row is bound. Later comment
     * loads and deletes write "评论 n" into it. It is null until the tab bar row has been drawn
     * once.
     */
    private TextView btnComment;
    /**
     * Elapsed share of the activity's time span, 0 to 100, computed while binding the info row and
     * passed to the settings screen. It remains 0 if the info row has not been bound yet.
     */
    private int actPer;
    UMShareAPI mShareAPI;
    /**
     * Exit sheet for users who have already joined. It is built on the first join-button click and
     * reused for later clicks.
     */
    ActionSheetDialog mActionSheetDialog;

    @Bind(R.id.btnCircle)
    LinearLayout btnCircle;

    @Bind(R.id.btnJoin)
    RelativeLayout btnJoin;
    @Bind(R.id.tvState)
    TextView tvState;
    @Bind(R.id.btnBottomComment)
    LinearLayout btnBottomComment;

    /**
     * Share title, URL, image and content taken from the activity params key "shareData". When it
     * is null, both share entry points return without opening the sheet.
     */
    private LinkedTreeMap<String, Object> shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the share handle before the layout is set. The handle is kept in mShareAPI.
        mShareAPI = UMShareAPI.get(this);
        setContentView(R.layout.activity_actcontent);
        // Binding must follow setContentView so the annotated bottom bar views exist when
        // ButterKnife looks them up.
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy, so the event handlers
        // below run only while this screen is alive.
        EventBus.getDefault().register(this);
        // The extra must hold a serialized Activity. initView dereferences it without a null
        // check.
        activity = (Activity) getIntent().getSerializableExtra("activity");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // 初始化标题和返回按钮
        initBackBtn();

        requestLoading = new RequestLoadingWeb(getWindow());
        // The retry click reloads only when the loader is in its error state, so taps during
        // loading or after success do nothing.
        requestLoading.setAgainListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 加载失败时点击重新加载
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        settingBtn = (ImageButton) findViewById(R.id.settingBtn);
        settingBtn.setOnClickListener(this);
        // The settings button starts hidden. It is shown below only when the organizer's userId
        // equals the signed-in user's id.
        settingBtn.setVisibility(View.GONE);

        // 判断活动是谁发起的
        if (activity.getParams() != null) {
            // Without a "member" entry in params, the organizer can't be compared, and the button
            // stays hidden.
            if (activity.getParams().get("member") == null) {

            } else {
                // The userId value is turned into text with toString and parsed as a long before
                // comparing it with the current user id. A value that is not a plain integer
                // throws here.
                long userId = Long.valueOf(((Map<String, Object>) activity
                        .getParams().get("member")).get("userId").toString());
                if (UserUtils.getInstance().getUserId() == userId) {
                    settingBtn.setVisibility(View.VISIBLE);
                }
            }
        }

        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // With the mode DISABLED, the pull gesture is off. The listener below reloads only if a
        // refresh is started some other way.
        pListView.setMode(Mode.DISABLED);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        // The first load runs as soon as the views are wired. The list stays empty behind the
        // loading view until the response arrives.
        loadData();
    }

    /**
     * Requests the activity detail with the user id, the organizer as followId, the activity id
     * and page one of size 20. A success rebuilds the whole row list and a fresh adapter. A
     * network error switches the loader to its error state so the retry click can call this again.
     * Does nothing when activity is null.
     */
    private void loadData() {
        if (activity != null) {
            // Showing the loading state first means a retry from the error state visibly restarts.
            requestLoading.statuesToInLoading();
            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);

            if (activity.getParams() != null) {
                // Unlike initView, this casts the organizer's userId straight to String. That
                // expects the server to send it as text and expects params to hold a "member" map.
                params.put("followId", (String) ((Map<String, Object>) activity
                        .getParams().get("member")).get("userId"));
            }

            params.put("activityId", String.valueOf(activity.getId()));
            // Only the first 20 entries are requested. Nothing in this class asks for later pages.
            params.put("pageSize", String.valueOf(20));
            params.put("pageNumber", "1");
            GsonRequest<ActInfoDto> gsonRequest = new GsonRequest<ActInfoDto>(
                    Method.GET, API.getRoot(API.ACT_DETAIL), params, ActInfoDto.class,
                    new Listener<ActInfoDto>() {

                        @Override
                        public void onResponse(final ActInfoDto data) {
                            Log.d("TAG", data.toString());
                            requestLoading.statuesToNormal();
                            // A response whose type isn't "success" keeps the current rows and
                            // adapter and only shows the slow-network toast.
                            final String type = data.getType();
                            if (type.equals("success")) {
                                // The comment and circle requests are queued before dto and
                                // actContentAdapter are assigned further down. The comment
                                // listener reads both fields, so it relies on being delivered
                                // after this callback has returned.
                                loadCommentData();
                                loadCircleData();
                                dto = data;
                                // From here on, activity is the server's object. Its params map,
                                // including "member", "isPraise" and "acs", is shared with every
                                // row that holds it.
                                activity = ((ActInfoData) dto.getMap())
                                        .getActivity();

                                // A missing "shareData" key leaves the field null, which disables
                                // sharing. Its value must be the map type Gson produced, or the
                                // cast throws.
                                shareData = (LinkedTreeMap<String, Object>) ((ActInfoData) dto.getMap())
                                        .getActivity().getParams().get("shareData");

                                setView();
                                // A new list replaces the old one. The adapter created below is
                                // the only one holding it, so older adapters keep their own list.
                                datas = new LinkedList<>();
                                Map<String, Object> adsMap = new HashMap<>();

                                // The ad row is always added, even without images. In that case
                                // its data is an empty view list, so the pager has no pages and no
                                // dots.
                                adsMap.put("type", 0);

                                List<View> views = new LinkedList<View>();
                                if (StringUtils.isNotEmpty(activity.getAdImageArray())) {
                                    // The array text is stripped of brackets and split on commas.
                                    // For example "[a.jpg,b.jpg]" gives "a.jpg" and "b.jpg".
                                    // Spaces are not trimmed, so "a.jpg, b.jpg" gives " b.jpg" as
                                    // the second path.
                                    String adArrayStr = activity.getAdImageArray().replace("[", "").replace("]", "");
                                    String[] ads = adArrayStr.split(",");

                                    // The full list of image items is built first so each page's
                                    // click can open the viewer on the whole set at its own index.
                                    final List<ImageItem> items = new ArrayList<>();
                                    for (String s : ads) {
                                        ImageItem item = new ImageItem();
                                        item.setUrl(API.getImageRoot(s));
                                        items.add(item);
                                    }

                                    // 绘制图片
                                    final int length = ads.length;
                                    // Each page is a NetworkImageView with the same placeholder
                                    // for loading and for errors, cropped to fill, and clickable
                                    // to open the viewer.
                                    for (int i = 0; i < length; i++) {
                                        String str = ads[i];
                                        NetworkImageView networkImageView = new NetworkImageView(ActContentActivity.this);
                                        networkImageView.setDefaultImageResId(R.drawable.def_640x380);
                                        networkImageView.setErrorImageResId(R.drawable.def_640x380);
                                        networkImageView.setImageUrl(API.getImageRoot(str), imageLoader);
                                        networkImageView.setScaleType(ScaleType.CENTER_CROP);
                                        views.add(networkImageView);
                                        // The loop index is copied into a final local because the
                                        // anonymous click listener can only capture effectively
                                        // final values.
                                        final int finalI = i;
                                        networkImageView.setClickable(true);
                                        networkImageView.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ImageUtils.viewPic(ActContentActivity.this, items, finalI);
                                            }
                                        });
                                    }
                                }

                                // The ad row carries ready-made views rather than URLs. getAdView
                                // hands them straight to the pager adapter.
                                adsMap.put("data", views);
                                datas.add(adsMap);

                                // The info, organizer, head-count and tab-bar rows all carry the
                                // same Activity object. Only the info row reads it; the others
                                // read dto.
                                Map<String, Object> infoMap = new HashMap<>();
                                infoMap.put("type", 1);
                                infoMap.put("data", data.getMap().getActivity());
                                datas.add(infoMap);

                                Map<String, Object> memberMap = new HashMap<>();
                                memberMap.put("type", 3);
                                memberMap.put("data", data.getMap()
                                        .getActivity());
                                datas.add(memberMap);

                                Map<String, Object> personNumberMap = new HashMap<>();
                                personNumberMap.put("type", 6);
                                personNumberMap.put("data", data.getMap()
                                        .getActivity());
                                datas.add(personNumberMap);

                                Map<String, Object> btnMap = new HashMap<>();
                                btnMap.put("type", 4);
                                btnMap.put("data", data.getMap().getActivity());
                                datas.add(btnMap);

                                // Appends one row per donated item and sets showType to 0. After
                                // each load the donated-items tab is the selected one, even when
                                // there are no items.
                                addObjcetItem();

                                // The donated-item list is also stored under "acs" in the
                                // activity's params map, alongside the other server fields.
                                if (activity.getParams() != null) {
                                    activity.getParams().put("acs",
                                            ((ActInfoData) dto.getMap())
                                                    .getActivityMateriels());
                                }

                                // Requires dto and activity from this response, both assigned
                                // above.
                                setJoinBtnState();

                                // The new adapter is bound to this load's datas list. Tab switches
                                // later edit that list in place and call notifyDataSetChanged on
                                // this adapter.
                                actContentAdapter = new ActContentAdapter(
                                        ActContentActivity.this, datas, imageLoader);
                                pListView.setAdapter(actContentAdapter);
                                actContentAdapter.notifyDataSetChanged();
                                // Ends any refresh indicator. This is harmless when the load did
                                // not come from a pull.
                                pListView.onRefreshComplete();
                            } else {
                                ToastUtil.show(getResources().getString(R.string.network_slow)
                                        , ActContentActivity.this);
                            }
                        }

                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    // Switching to the error state is what enables the retry click set up in
                    // initView.
                    requestLoading.statuesToError();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    /**
     * Sets the bottom join button from the activity state. A closed activity, closed enrollment or
     * an ActivityUtils.getPer ratio of at least 1 disables clicks and turns the background grey.
     * The final check then sets the label from whether the user has enrolled.
     */
    private void setJoinBtnState() {
        float per = ActivityUtils.getPer(activity);
        // getActState must not be null, because equals is called on it. getEnrollState is
        // null-checked first, so it may be missing.
        if (activity.getActState().equals("close")) {
            tvState.setText("活动已关闭");
            btnJoin.setClickable(false);
            btnJoin.setBackgroundColor(getResources().getColor(R.color.ca9a9a9));
        } else if (activity.getEnrollState() != null && activity.getEnrollState().equals("closeEnroll")) {
            tvState.setText("活动已结束");
            btnJoin.setClickable(false);
            btnJoin.setBackgroundColor(getResources().getColor(R.color.ca9a9a9));
        } else if (per >= 1.0d) {
            tvState.setText("活动已结束");
            btnJoin.setBackgroundColor(getResources().getColor(R.color.ca9a9a9));
            btnJoin.setClickable(false);
        }
        // 加入活动
        if (dto.getMap().isEnroll()) {
            tvState.setText("已经加入");
        } else {
            tvState.setText("我要参加");
        }
    }

    /**
     * Fetches up to 999 comments, page one, for the activity. On success it stores them, updates
     * the tab count label, and, when there are no donated items, appends the comment rows at once.
     * Errors are only logged, and comments keeps its previous value.
     */
    private void loadCommentData() {
        if (activity != null) {
            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);
            params.put("activityId", String.valueOf(activity.getId()));
            params.put("pageSize", String.valueOf(999));
            params.put("pageNumber", "1");
            GsonRequest<CommentDto> gsonRequest = new GsonRequest<CommentDto>(
                    Method.GET, API.getRoot(API.GET_COMMENT1), params, CommentDto.class,
                    new Listener<CommentDto>() {

                        @Override
                        public void onResponse(final CommentDto data) {
                            if (data.getType().equals("success")) {
                                comments = data.getMap().getResultList();
                                // Writes the count only if the tab bar row has already been bound.
                                // If it hasn't, getBtnView writes the same label from comments
                                // when it binds.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (comments != null
                                                && btnComment != null) {
                                            btnComment.setText("评论 "
                                                    + comments.size());
                                        }
                                    }
                                });

                                // 没有捐赠物品时直接展示评论
                                List<ActivityMateriel> activityMateriels = ((ActInfoData) dto
                                        .getMap()).getActivityMateriels();
                                // With no donated items the object tab would be empty, so the
                                // comment tab's rows are shown straight away. This reads dto and
                                // actContentAdapter, which the detail callback assigned before
                                // this response could be handled.
                                if (activityMateriels == null
                                        || activityMateriels.size() <= 0) {
                                    // Sets showType to 2. Since no object rows exist, the comment
                                    // rows land directly after the tab bar row.
                                    addCommentItem();
                                    actContentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    /**
     * Fetches up to 999 circle posts, page one, and stores them in circles. Nothing is added to
     * datas here, so these posts only appear when addDynaItem runs. Errors are only logged.
     */
    private void loadCircleData() {
        if (activity != null) {
            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);
            params.put("activityId", String.valueOf(activity.getId()));
            params.put("pageSize", String.valueOf(999));
            params.put("pageNumber", "1");
            GsonRequest<CircleDto> gsonRequest = new GsonRequest<CircleDto>(
                    Method.GET, API.getRoot(API.GET_CIRCLE), params, CircleDto.class,
                    new Listener<CircleDto>() {

                        @Override
                        public void onResponse(CircleDto data) {
                            if (data.getType().equals("success")) {
                                circles = data.getMap().getCircleList();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    private void setView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Opens the settings screen with the current activity and the progress percentage last
        // computed by getInfoView.
        if (v == settingBtn) {
            Intent intent = new Intent(this, ActSettingActivity.class);
            intent.putExtra("activity", activity);
            intent.putExtra("per", actPer);
            startActivity(intent);

        }
    }

    /**
     * Fills the given row with avatars of members who praised the activity, followed by a more
     * icon that opens ZanMemberActivity with the whole dto. The number of avatars is capped by a
     * count taken from the screen width. For example, if L.p2d returns 400, width is 360 and count
     * is 360 / 23 - 1 = 14, so a list of 20 shows 14 avatars.
     */
    private void initZanView(LinearLayout zanMemberView) {
        // The info row is recycled and re-bound, so old avatars are removed first. Without this,
        // every bind would append another set.
        zanMemberView.removeAllViews();

        int width = L.p2d(this, L.getScreenWidth(this)) - 40;
        final int count = (width / 23) - 1;

        // getPraiseList must not be null, because size is called on it below.
        final List<Member> members = ((ActInfoData) dto.getMap())
                .getPraiseList();
        int newCount = count;
        // newCount is the smaller of count and the list size. Three praisers with count 14 show
        // three avatars.
        if (members.size() <= count) {
            newCount = members.size();
        }
        for (int i = 0; i < newCount; i++) {
            Member member = members.get(i);
            final Member m = member;
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.def_avatar);
            // A missing or empty avatar path keeps the default image set just above.
            if (member.getAvatar() == null
                    || StringUtils.isEmpty(member.getAvatar())) {
            } else {
                // Picasso loads into the view asynchronously and shows the default avatar until
                // the image arrives.
                Picasso.with(this)
                        .load(API.getImageRoot(member.getAvatar()))
                        .placeholder(R.drawable.def_avatar).into(imageView);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    L.d2p(this, 20), L.d2p(this, 20));
            params.leftMargin = L.d2p(this, 3);
            zanMemberView.addView(imageView, params);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each avatar opens that member's profile. The member is captured in the final
                    // local m for the listener.
                    Intent intent = new Intent(ActContentActivity.this,
                            UserInfoActivity.class);
                    intent.putExtra("userId", m.getUserId());
                    startActivity(intent);
                }
            });
        }
        // Because newCount is never larger than members.size(), this check passes for every list,
        // including an empty one, so the more icon is appended after the avatars each time.
        if (members.size() >= newCount) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.zan_more);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    L.d2p(this, 20), L.d2p(this, 20));
            params.leftMargin = L.d2p(this, 3);
            zanMemberView.addView(imageView, params);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActContentActivity.this,
                            ZanMemberActivity.class);
                    // The whole detail response is passed on, so the next screen receives the full
                    // praise list rather than only the shown avatars.
                    intent.putExtra("dto", dto);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Tells which tab's rows are currently in datas. delComment, delCircle and SendCommentEvent
     * edit datas only when the matching tab is shown.
     */
    private int showType = 0;// 0物品1动态2评论

    /**
     * Switches the tab. A repeat click on the current tab does nothing. Otherwise both labels turn
     * black, all rows of types 7, 8 and 9 are removed, and index 0 appends donated items in green
     * while index 2 appends comments in green. Index 1 only clears the rows and records showType
     * 1. btnDyna is not read, so callers pass null.
     */
    private void changeBtnClick(TextView btnObject, TextView btnDyna,
                                TextView btnComment, int index) {
        // Recording the new index first means a second click on the same button is ignored until
        // another tab is chosen.
        if (showType != index) {
            showType = index;
            btnObject.setTextColor(getResources().getColor(R.color.black));
            btnComment.setTextColor(getResources().getColor(R.color.black));

            // 移除所有物品和评论
            removeAllItem();

            if (index == 0) {
                btnObject.setTextColor(getResources().getColor(
                        R.color.main_green));
                addObjcetItem();
            } else if (index != 1) {
                btnComment.setTextColor(getResources().getColor(
                        R.color.main_green));
                addCommentItem();
            }

            // One notify after both the removal and the append, so the list redraws once.
            actContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the object tab as shown, even when there are no items, then appends one type 7 row per
     * donated item in server order.
     */
    private void addObjcetItem() {
        showType = 0;
        // The list comes from dto, so dto must already be set when this runs.
        List<ActivityMateriel> activityMateriels = ((ActInfoData) dto.getMap())
                .getActivityMateriels();
        if (activityMateriels != null && !activityMateriels.isEmpty()) {
            for (int i = 0; i < activityMateriels.size(); i++) {
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("type", 7);
                objectMap.put("data", activityMateriels.get(i));
                datas.add(objectMap);
            }
        }
    }

    /**
     * Marks the circle tab as shown and appends one type 9 row per circle post. With circles still
     * null or empty, it appends nothing.
     */
    private void addDynaItem() {
        showType = 1;
        if (circles != null && !circles.isEmpty()) {
            for (int i = 0; i < circles.size(); i++) {
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("type", 9);
                objectMap.put("data", circles.get(i));
                datas.add(objectMap);
            }
        }
    }

    /**
     * Marks the comment tab as shown and appends one type 8 row per stored comment, newest first
     * after a SendCommentEvent. With comments still null or empty, it appends nothing.
     */
    private void addCommentItem() {
        showType = 2;
        if (comments != null && !comments.isEmpty()) {
            for (int i = 0; i < comments.size(); i++) {
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("type", 8);
                objectMap.put("data", comments.get(i));
                datas.add(objectMap);
            }
        }
    }

    /**
     * Removes every tab row of types 7, 8 and 9 and keeps the header rows. Matches are collected
     * first and removed in one removeAll call. Removing by index while stepping forward would
     * shift the next row into the current slot and skip it.
     */
    private void removeAllItem() {
        List<Map<String, Object>> remove = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            Map<String, Object> data = datas.get(i);
            // Unboxing the stored Integer requires every row to carry a "type" value.
            int type = (int) data.get("type");
            if (type == 7 || type == 8 || type == 9) {
                remove.add(data);
            }
        }
        datas.removeAll(remove);
    }

    /**
     * Click handler for one image cell. It remembers the whole image list and this cell's index,
     * so the viewer opens on the tapped picture and can move through the rest.
     */
    class MyClickListener implements OnClickListener {

        private Context context;
        private List<ImageItem> items;
        private int pos;

        MyClickListener(Context context, List<ImageItem> items, int pos) {
            this.context = context;
            this.items = items;
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public List<ImageItem> getItems() {
            return items;
        }

        public void setItems(List<ImageItem> items) {
            this.items = items;
        }

        @Override
        public void onClick(View v) {

            // Opens the picture viewer on items, starting at pos.
            ImageUtils.viewPic(context, items, pos);

        }
    }

    /**
     * Turns datas rows into views by their type code. Each code gets its own recycled view pool,
     * so a bind method can cast convertView's tag to its own holder type. Most bind methods read
     * the outer dto and activity rather than the row's own data.
     */
    public class ActContentAdapter extends BaseAdapter {

        /**
         * Row type codes stored under "type" in datas. Every code must stay below the value
         * returned by getViewTypeCount.
         */
        public static final int COLLECT = 2;
        public static final int MEMBER = 3;// 成员
        public static final int BTN = 4;// 按钮
        public static final int CONTENT = 5;// 内容区域
        public static final int PERSON_NUMBER = 6;// 人数
        public static final int OBJECT = 7;// 捐赠物品
        public static final int COMMENT = 8;// 评论
        public static final int DYNA = 9;// 动态
        public static final int INFO = 1;
        public static final int ADS = 0;

        public ActContentAdapter(Context context,
                                 List<Map<String, Object>> datas, ImageLoader imageLoader) {
            super();
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            // The inflater is taken from the same context the adapter was created with and is
            // reused for every row.
            layoutInflater = LayoutInflater.from(context);
        }

        private Context context;
        private LayoutInflater layoutInflater;
        private List<Map<String, Object>> datas;
        private ImageLoader imageLoader;

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of throwing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever rows are inserted or removed.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires every getItemViewType result to be below this value. Ten covers
            // codes 0 to 9.
            return 10;
        }

        @Override
        public int getItemViewType(int position) {
            // A row whose "type" is missing throws here when the value is unboxed.
            return ((Integer) datas.get(position).get("type")).intValue();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each type is sent to its own bind method. For example, a type 8 row goes to
            // getCommentViewNew with a convertView from the type 8 pool.
            int type = getItemViewType(position);

            if (type == ADS) {
                convertView = getAdView(position, convertView);
            } else if (type == INFO) {
                convertView = getInfoView(position, convertView);
            } else if (type == COLLECT) {
                convertView = getCollextView(position, convertView);
            } else if (type == MEMBER) {
                convertView = getMemberView(position, convertView);
            } else if (type == BTN) {
                convertView = getBtnView(position, convertView);
            } else if (type == CONTENT) {
                convertView = getContent(position, convertView);
            } else if (type == PERSON_NUMBER) {
                convertView = getPersonNumber(position, convertView);
            } else if (type == OBJECT) {
                convertView = getObjectView(position, convertView);
            } else if (type == COMMENT) {
                // Comment rows use the newer layout; getCommentView is not called from this
                // dispatch.
                convertView = getCommentViewNew(position, convertView);
            } else if (type == DYNA) {
                convertView = getCircleView(position, convertView);
            }

            return convertView;
        }

        /**
         * Builds the ad pager and its dots only when a new view is inflated. A recycled view is
         * returned as it is and keeps the pages from its first binding. Dot 0 starts selected, and
         * each page change re-marks exactly the dot at the new page index.
         */
        private View getAdView(int position, View convertView) {
            AdViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new AdViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_home_ads,
                        null);
                viewHolder.dotContainer = ((LinearLayout) convertView
                        .findViewById(R.id.dotContainer));
                viewHolder.adsPager = ((ViewPager) convertView
                        .findViewById(R.id.adsPager));

                // One layout-params object, built with LUtils.d2p(context, 13) as its width, is
                // shared by all dots.
                RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(
                        LUtils.d2p(context, 13), LayoutParams.WRAP_CONTENT);

                // The page views were created in loadData. The pager shows them directly through
                // GuideAdapter.
                final List<View> views = (List<View>) datas.get(position).get("data");
                final List<ImageView> dots = new LinkedList<>();
                // There is one dot per page, so an activity without ad images gets no dots.
                for (int index = 0; index < views.size(); index++) {
                    ImageView dotImg = new ImageView(context);
                    if (index == 0) {
                        dotImg.setImageResource(R.drawable.home_dot_selected);
                    } else {
                        dotImg.setImageResource(R.drawable.home_dot_unselected);
                    }
                    dotImg.setLayoutParams(dotParams);
                    viewHolder.dotContainer.addView(dotImg);

                    dots.add(dotImg);
                }

                GuideAdapter vpAdapter = new GuideAdapter(views, context);
                viewHolder.adsPager.setAdapter(vpAdapter);
                OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // For example, moving to page 2 of 4 selects dot 2 and unselects dots 0, 1
                        // and 3.
                        for (int i = 0; i < dots.size(); i++) {
                            if (position == i) {
                                dots.get(i).setImageResource(R.drawable.home_dot_selected);
                            } else {
                                dots.get(i).setImageResource(R.drawable.home_dot_unselected);
                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1,
                                               int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                };
                // The listener is set once, on inflation, together with the dots it updates.
                viewHolder.adsPager.setOnPageChangeListener(onPageChangeListener);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AdViewHolder) convertView.getTag();
            }
            return convertView;
        }

        /**
         * Binds the row's Activity: title, content, date range, address, time progress, praise
         * count and label, and the share button. It also redraws the praise avatars on every bind.
         * Before the start it shows "not started" and 0%. Between start and end it shows whole
         * days left and the elapsed share. After the end it shows "ended" and 100%. The result is
         * also stored in actPer.
         */
        private View getInfoView(int position, View convertView) {
            InfoViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_actcontent_info, null);
                viewHolder = new InfoViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (InfoViewHolder) convertView.getTag();
            }
            Map<String, Object> data = (Map<String, Object>) datas.get(position);
            // This local shadows the outer activity field. All listeners created below capture
            // this row's object.
            final Activity activity = (Activity) data.get("data");
            final ActInfoData actInfoData = (ActInfoData) dto.getMap();

            viewHolder.tvTitle.setText(activity.getName());
            viewHolder.tvContent.setText(activity.getContent());

            // 设置活动详情点击事件
            viewHolder.tvTitle.setOnClickListener(descClick);
            // Both the title and the content open the web description page through the shared
            // descClick listener.
            viewHolder.tvContent.setOnClickListener(descClick);

            actInfoData.getPersonCount();
            actInfoData.getActivityEnrollCount();
            // Begin and end are date strings parsed to epoch milliseconds. The raw strings are
            // shown joined by 到.
            long beginTime = DateUtils.getDate(activity.getBeginTime()).getTime();
            long endTime = DateUtils.getDate(activity.getEndTime()).getTime();
            viewHolder.tvDate.setText(activity.getBeginTime() + "到" + activity.getEndTime());
            viewHolder.tvLocation.setText(activity.getAddress());
            viewHolder.tvLocation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActContentActivity.this, MapActivity.class);
                    intent.putExtra("address", activity.getAddress());
                    startActivity(intent);
                }
            });

            // One snapshot of the current time is used for the days, progress and status checks,
            // so they agree with each other.
            Date nowDate = new Date();

            // 1000 * 60 * 60 * 24 = 86,400,000 ms per day, and the int cast truncates toward zero.
            // For example, 2 days and 20 hours left shows "2天".
            int days = (int) ((endTime - nowDate.getTime()) / (1000 * 60 * 60 * 24));
            // A start in the future shows the not-started text and 0% and sets actPer to 0.
            if (beginTime > nowDate.getTime()) {
                viewHolder.tvLastDay.setText("还未开始");
                viewHolder.tvFinish.setText("0%");
                viewHolder.progress.setProgress(0);
                actPer = 0;
            } else {
                viewHolder.tvLastDay.setText(days + "天");
                // Elapsed time over total span. For example, begin at day 0, end at day 10 and now
                // at day 3 give 0.3, so the bar and label show 30 and actPer becomes 30.
                float per = ((float) (nowDate.getTime() - beginTime)) / ((float) (endTime - beginTime));
                int per2 = (int) (per * 100);
                actPer = per2;
                viewHolder.progress.setProgress(per2);
                viewHolder.tvFinish.setText(per2 + "%");
            }

            // Past the end, this block overrides whatever the branch above wrote, including the
            // days text and actPer.
            if (nowDate.getTime() > endTime) {
                viewHolder.tvLastDay.setText("已结束");
                viewHolder.progress.setProgress(100);
                viewHolder.tvFinish.setText("100%");
                actPer = 100;
            }
            // The same ratio picks the status button text: at least 1 shows "ended", below 0 shows
            // "enrolling", and anything in between shows "in progress".
            float progress = ((float) (nowDate.getTime() - beginTime)) / ((float) (endTime - beginTime));
            if (progress >= 1) {
                viewHolder.btnProgress.setText("已结束");
            } else if (progress < 0) {
                viewHolder.btnProgress.setText("报名中");
            } else {
                viewHolder.btnProgress.setText("进行中");
            }
            // A final copy of the holder, so the click listeners can capture it.
            final InfoViewHolder finalViewHolder = viewHolder;
            viewHolder.btnMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalViewHolder.moreRootView.getVisibility() == View.VISIBLE) {
                        finalViewHolder.moreRootView.setVisibility(View.GONE);
                    } else {
                        finalViewHolder.moreRootView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The more button gets its toggle listener and is then hidden. moreRootView is still
            // closed by the heart click below.
            viewHolder.btnMore.setVisibility(View.GONE);
            viewHolder.tvZanCount.setText(activity.getPraiseCount() + "");
            // params must contain a Boolean "isPraise", or unboxing throws.
            if ((boolean) activity.getParams().get("isPraise")) {
                viewHolder.tvBtnZan.setText("取消");
            } else {
                viewHolder.tvBtnZan.setText("赞");
            }
            final InfoViewHolder finalViewHolder1 = viewHolder;
            viewHolder.heartIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Toggles the praise locally. It reads the current flag, adds or subtracts one from
            // the displayed count, writes the flipped flag back into params, closes moreRootView
            // and swaps the label. For example, a count of 5 while not praised becomes 6, and the
            // label becomes "取消".
            viewHolder.heartIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isPraise = (boolean) activity.getParams().get("isPraise");
                    if (isPraise) {
                        // The count is parsed back from the TextView text, so the text must stay a
                        // plain integer for this to work.
                        finalViewHolder1.tvZanCount.setText((Integer.valueOf(finalViewHolder1.tvZanCount.getText().toString()) - 1) + "");
                    } else {
                        finalViewHolder1.tvZanCount.setText((Integer.valueOf(finalViewHolder1.tvZanCount.getText().toString()) + 1) + "");
                    }
                    activity.getParams().put("isPraise", !isPraise);
                    finalViewHolder.moreRootView.setVisibility(View.GONE);
                    if (!isPraise) {
                        finalViewHolder1.tvBtnZan.setText("取消");
                    } else {
                        finalViewHolder1.tvBtnZan.setText("赞");
                    }
                }
            });
            viewHolder.btnShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share sheet offers five targets from the share SDK.
                    SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                            {
                                    SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.SINA,
                                    SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE
                            };

                    // Without share data from the detail response, the click does nothing.
                    if (shareData == null) {
                        return;
                    }
                    // All four values are read as strings from the share map. A missing key gives
                    // null for that part.
                    String shareTitle = (String) shareData.get("shareTitle");
                    String shareUrl = (String) shareData.get("shareUrl");
                    String image = (String) shareData.get("shareImage");
                    String shareContent = (String) shareData.get("shareContent");

                    // The image reference from the share data is wrapped for the share SDK.
                    UMImage shareImage = new UMImage(ActContentActivity.this, image);
                    // Opens the share sheet. Success shows a toast, while errors and cancels are
                    // only logged.
                    new ShareAction(ActContentActivity.this).setDisplayList(displaylist)
                            .withText(shareContent)
                            .withTitle(shareTitle)
                            .withMedia(shareImage)
                            .withTargetUrl(shareUrl)
                            .setListenerList(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastUtil.show("分享成功!", ActContentActivity.this);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Log.i("share", share_media.toString() + "," + throwable.toString());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Log.i("share", share_media.toString());
                                }
                            }).open();
                }
            });

            // Redraws the praise avatars in this row's container every time the info row binds.
            initZanView(finalViewHolder1.zanMemberView);

            return convertView;
        }

        /**
         * Inflates the collect layout and binds its empty holder. No data is set.
         */
        private View getCollextView(int position, View convertView) {
            CollectViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_actcontent_collect, null);
                viewHolder = new CollectViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CollectViewHolder) convertView.getTag();
            }

            return convertView;
        }

        /**
         * Shows the organizer from the "member" map in dto's activity params: rounded avatar,
         * name, region text and a follow toggle. The toggle is hidden when the organizer is the
         * signed-in user.
         */
        private View getMemberView(int position, View convertView) {
            MemberViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.item_actcontent_member, null);
                viewHolder = new MemberViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MemberViewHolder) convertView.getTag();
            }
            ActInfoData data = (ActInfoData) dto.getMap();
            final Map<String, Object> member = (Map<String, Object>) data
                    .getActivity().getParams().get("member");
            // A corner radius of 30 dp with oval off, applied after fit() sizes the image to the
            // view.
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(30).oval(false).build();
            Picasso.with(context)
                    .load(API.getImageRoot((String) member.get("avatar")))
                    .placeholder(R.drawable.def_avatar).fit()
                    .transform(transformation).into(viewHolder.ivAvatar);
            // A missing "area" still calls AddressUtils.getAddress, with null, so the location
            // line is always set.
            Map<String, Object> area = (Map<String, Object>) member.get("area");
            viewHolder.tvName.setText((String) member.get("name"));
            if (area == null) {
                viewHolder.tvLocation.setText(AddressUtils.getAddress(null));
            } else {
                viewHolder.tvLocation.setText(AddressUtils
                        .getAddress((String) area.get("fullName")));
            }
            // The userId is cast straight to String before parsing, so this expects the server to
            // send it as text.
            long id = Long.valueOf(((String) member.get("userId")));
            if (UserUtils.getInstance().getUserId() == id) {
                viewHolder.btnFollow.setVisibility(View.GONE);
            } else {
                viewHolder.btnFollow.setVisibility(View.VISIBLE);
            }
            // The follow state comes from dto, which the click handler below updates.
            if (((ActInfoData) dto.getMap()).isFollow()) {
                viewHolder.btnFollow.setText("取消关注");
                viewHolder.btnFollow.setSelected(true);
            } else {
                viewHolder.btnFollow.setText("立即关注");
                viewHolder.btnFollow.setSelected(false);
            }
            final MemberViewHolder finalViewHolder = viewHolder;
            // Opens login when the user is not signed in. Otherwise it flips the follow state,
            // posts the matching follow or unfollow request, stores the new state in dto and
            // updates the button at once, without waiting for the reply.
            viewHolder.btnFollow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserUtils.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        boolean flag = false;
                        if (!((ActInfoData) dto.getMap()).isFollow()) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        // After a load, the outer activity is the same object as dto's activity,
                        // so this is the same member map the row displays.
                        Map<String, Object> member = (Map<String, Object>) activity.getParams().get("member");
                        follow(flag, Long.valueOf(member.get("userId").toString()));
                        ((ActInfoData) dto.getMap()).setIsFollow(flag);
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
            viewHolder.ivAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActContentActivity.this,
                            UserInfoActivity.class);
                    // The avatar opens the organizer's profile, passing the userId parsed to a
                    // long.
                    intent.putExtra("userId", Long.valueOf((String) member.get("userId")));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Shows enrolled over capacity from dto. For example, 12 enrolled of 50 reads "12/50". The
         * whole row opens JoinMemberActivity with activity.
         */
        private View getPersonNumber(int position, View convertView) {
            PersonNumberHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.item_actcontent_person_number, null);
                viewHolder = new PersonNumberHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PersonNumberHolder) convertView.getTag();
            }
            ActInfoData data = (ActInfoData) dto.getMap();
            String s = data.getActivityEnrollCount() + "/" + data.getPersonCount();
            viewHolder.tbPersonNumber.setText(s);
            // The listener is reset on every bind, which is harmless because it always captures
            // the same outer activity field.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActContentActivity.this, JoinMemberActivity.class);
                    intent.putExtra("activity", activity);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Binds one donated item: a progress arc and percentage from donated over needed, a count
         * line, name, description and an image grid.
         */
        private View getObjectView(int position, View convertView) {
            ObjectHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.item_actcontent_object, null);
                viewHolder = new ObjectHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ObjectHolder) convertView.getTag();
            }
            ActivityMateriel activityMateriel = (ActivityMateriel) datas.get(
                    position).get("data");

            // The donated count is cast to float so the division isn't integer division. For
            // example, 3 of 8 gives 0.375, so the arc is set to 37 and the label reads "37%";
            // integer division would give 0.
            float progress = ((float) activityMateriel.getDonateCount())
                    / activityMateriel.getCount();
            viewHolder.circleView.setArc((int) (progress * 100));

            viewHolder.tvCount.setText("已捐赠数量 "
                    + activityMateriel.getDonateCount() + "/"
                    + activityMateriel.getCount());
            viewHolder.tvContent.setText(activityMateriel.getDescription());
            viewHolder.tvObjectName.setText(activityMateriel.getName());
            viewHolder.tvProgess.setText(((int) (progress * 100)) + "%");

            // 初始化图片区域
            if (!StringUtils.isEmpty(activityMateriel.getImageArray())) {
                // The image array text is split by ImageUtils.getImageArrar and laid out three per
                // row.
                List<String> list = Arrays.asList(ImageUtils
                        .getImageArrar(activityMateriel.getImageArray()));
                initImageContentView(viewHolder.imageContent, list);
            } else {
                // Without images, the grid is cleared so a recycled row doesn't keep another
                // item's pictures.
                viewHolder.imageContent.removeAllViews();
            }

            return convertView;
        }

        /**
         * Binds a comment into the item_comment layout. It shows the quoted parent, the content,
         * the date, and the author from params "member". When params is missing, it uses the
         * signed-in member from GlobalModel instead. The delete button shows when params is
         * missing or "isSelf" is true.
         */
        private View getCommentView(int position, View convertView) {
            CommentHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.item_comment, null);
                viewHolder = new CommentHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommentHolder) convertView.getTag();
            }

            final Comment comment = (Comment) datas.get(position).get("data");
            // A reply shows its parent's author name, when the parent has params, and the parent's
            // content. Other comments hide the quote block.
            if (comment.getParent() != null) {
                viewHolder.refeRootView.setVisibility(View.VISIBLE);
                Comment parent = comment.getParent();
                if (parent.getParams() != null) {
                    Map<String, Object> parentMember = (Map<String, Object>) parent
                            .getParams().get("member");
                    viewHolder.tvRefName.setText((String) parentMember
                            .get("name"));
                }
                viewHolder.tvRefContent.setText(parent.getContent());
            } else {
                viewHolder.refeRootView.setVisibility(View.GONE);
            }

            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            Map<String, Object> member = null;
            final long memeberId;
            // With params present, "member" must exist, because its avatar is read without a
            // check.
            if (comment.getParams() != null) {
                member = (Map<String, Object>) comment.getParams().get(
                        "member");

                // The default avatar is set before the optional load, so a recycled row doesn't
                // show the previous author's face.
                viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
                if (member.get("avatar") != null
                        && !StringUtils.isEmpty((String) member.get("avatar"))) {
                    Transformation transformation = new RoundedTransformationBuilder()
                            .cornerRadiusDp(30).oval(false).build();
                    Picasso.with(ActContentActivity.this)
                            .load(API.getImageRoot((String) member.get(
                                    "avatar"))).fit().transform(transformation)
                            .placeholder(R.drawable.def_avatar)
                            .into(viewHolder.ivAvatar);
                }
                viewHolder.tvName.setText((String) member.get("name"));
                memeberId = Long.valueOf(member.get("userId").toString());
            } else {
                viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
                // Without params, the signed-in member's avatar and id are used.
                Member myMember = GlobalModel.getInstance().getMember();
                if (myMember.getAvatar() != null
                        && !StringUtils.isEmpty(myMember.getAvatar())) {
                    Transformation transformation = new RoundedTransformationBuilder()
                            .cornerRadiusDp(30).oval(false).build();
                    Picasso.with(ActContentActivity.this)
                            .load(API.getImageRoot(myMember.getAvatar()))
                            .fit()
                            .transform(transformation)
                            .placeholder(R.drawable.def_avatar)
                            .into(viewHolder.ivAvatar);
                }
                memeberId = myMember.getId();
            }
            // Reply opens InputActivity with the activity id, the parent comment id and the
            // comment itself.
            viewHolder.btnReply.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ActContentActivity.this,
                            InputActivity.class);
                    intent.putExtra("activityId", activity.getId());
                    intent.putExtra("parentId", comment.getId());
                    intent.putExtra("parent", comment);
                    startActivity(intent);
                }
            });
            // Delete is hidden only when params exist and "isSelf" is false. Missing params show
            // the button.
            if ((comment.getParams() != null)
                    && !((boolean) comment.getParams().get("isSelf"))) {
                viewHolder.btnDel.setVisibility(View.GONE);
            } else {
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog helper is shared, so it receives this screen as its context
                        // before each dialog is built.
                        DialogUtil.getInstance().setContext(ActContentActivity.this);
                        DialogUtil.getInstance()
                                .createAlertDiaog(
                                        "提示",
                                        "确认要删除该评论吗?",
                                        0,
                                        "确定",
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.getInstance()
                                                        .dismissAlertDialog();
                                                // The confirm button closes the dialog before
                                                // starting the delete request.
                                                delComment(comment);
                                            }
                                        }, "取消", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.getInstance()
                                                        .dismissAlertDialog();
                                            }
                                        }).setCancelable(false);
                    }
                });
            }

            // The avatar opens the author's profile with the id chosen above.
            viewHolder.ivAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserUtils.toInfoActivity(ActContentActivity.this, memeberId);
                }
            });
            return convertView;
        }

        /**
         * Binds a comment into the item_comment_new layout. It shows the optional quoted parent,
         * the content, a formatted date, the author from getMember, like and reply counts with
         * icons, an image grid, a more sheet for delete or report, and a row click that opens the
         * comment detail. The date, delete and reply widgets set up along the way are hidden near
         * the end, so deletion here goes through the more sheet.
         */
        private View getCommentViewNew(int position, View convertView) {
            CommentHolderNew viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.item_comment_new, null);
                viewHolder = new CommentHolderNew(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommentHolderNew) convertView.getTag();
            }

            Map<String, Object> data = datas.get(position);
            final Comment comment = (Comment) data.get("data");
            if (comment.getParent() != null) {
                viewHolder.refeRootView.setVisibility(View.VISIBLE);
                Comment parent = comment.getParent();
                // The parent's author name is set only when the parent has params. Otherwise the
                // name view keeps whatever text it had.
                if (parent.getParams() != null) {
                    Map<String, Object> parentMember = (Map<String, Object>) parent
                            .getParams().get("member");
                    viewHolder.tvRefName.setText((String) parentMember
                            .get("name"));
                }
                viewHolder.tvRefContent.setText(parent.getContent());
            } else {
                viewHolder.refeRootView.setVisibility(View.GONE);
            }

            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            // The second date line shows DateUtils.getDateString of the raw creation date.
            viewHolder.tvDate2.setText(DateUtils.getDateString(comment.getCreateDate()));
            final long memeberId;
            // A recycled row may still have an avatar load in flight for its previous comment.
            // Cancelling it keeps that image from landing after the reset to the default avatar.
            Picasso.with(ActContentActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // getMember must not be null, because its avatar, id and name are read below.
            Member myMember = comment.getMember();
            if (myMember.getAvatar() != null
                    && !StringUtils.isEmpty(myMember.getAvatar())) {
                Picasso.with(ActContentActivity.this)
                        .load(API.getImageRoot(myMember.getAvatar()))
                        .fit()
                        .placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);
            }
            // The captured id is used by the avatar click to open this author's profile.
            memeberId = myMember.getId();
            viewHolder.tvName.setText(myMember.getName());

            // 回复
            viewHolder.btnReply.setOnClickListener(new OnClickListener() {
                // Reply opens InputActivity with the activity id, the parent id and the comment.
                // The button is hidden further down.
                public void onClick(View v) {
                    Intent intent = new Intent(ActContentActivity.this,
                            InputActivity.class);
                    intent.putExtra("activityId", activity.getId());
                    intent.putExtra("parentId", comment.getId());
                    intent.putExtra("parent", comment);
                    startActivity(intent);
                }
            });
            // 删除
            if ((comment.getParams() != null)
                    && !((boolean) comment.getParams().get("isSelf"))) {
                // The delete button follows the same isSelf rule as the older layout, but is
                // hidden again further down.
                viewHolder.btnDel.setVisibility(View.GONE);
            } else {
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().setContext(ActContentActivity.this);
                        DialogUtil.getInstance()
                                .createAlertDiaog(
                                        "提示",
                                        "确认要删除该评论吗?",
                                        0,
                                        "确定",
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.getInstance()
                                                        .dismissAlertDialog();
                                                delComment(comment);
                                            }
                                        }, "取消", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.getInstance()
                                                        .dismissAlertDialog();
                                            }
                                        }).setCancelable(false);
                    }
                });
            }
            // 头像点击
            viewHolder.ivAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserUtils.toInfoActivity(ActContentActivity.this, memeberId);
                }
            });

            // 设置操作按钮图标
            Drawable drawable = getResources().getDrawable(R.drawable.comment_more);
            // setCompoundDrawables uses each drawable's bounds as they are, unlike the
            // intrinsic-bounds variant. Without setBounds, the icon would have empty bounds and
            // draw nothing.
            drawable.setBounds(0, 0, L.d2p(context, 17), L.d2p(context, 17));
            viewHolder.tvMore.setCompoundDrawables(drawable, null, null, null);

            drawable = getResources().getDrawable(R.drawable.comment_comment);
            drawable.setBounds(0, 0, L.d2p(context, 17), L.d2p(context, 17));
            viewHolder.tvComment.setCompoundDrawables(drawable, null, null, null);

            // 点赞
            Drawable drawable_zan = getResources().getDrawable(R.drawable.comment_zan);
            Drawable drawable_zan_selected = getResources().getDrawable(R.drawable.comment_zan_selected);
            drawable_zan.setBounds(0, 0, L.d2p(context, 17), L.d2p(context, 17));
            // The selected like icon is given bounds from L.d2p(context, 34) while the plain icon
            // uses 17.
            drawable_zan_selected.setBounds(0, 0, L.d2p(context, 34), L.d2p(context, 34));
            // The icon follows the comment's current like flag, which the click below flips.
            if (comment.isLike()) {
                viewHolder.tvZan.setCompoundDrawables(drawable_zan_selected, null, null, null);
            } else {
                viewHolder.tvZan.setCompoundDrawables(drawable_zan, null, null, null);
            }
            // A positive count shows the number. Zero shows "赞" instead.
            if (comment.getPraiseCount() > 0) {
                viewHolder.tvZan.setText(comment.getPraiseCount() + "");
            } else {
                viewHolder.tvZan.setText("赞");
            }
            // Flips the like locally. The praise count goes up by one when liking and down by one
            // when unliking, the flag is flipped, and like() posts to the server. The row redraws
            // with the new values only when that request's response calls notifyDataSetChanged.
            viewHolder.tvZan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!comment.isLike()) {
                        comment.setPraiseCount(comment.getPraiseCount() + 1);
                    } else {
                        comment.setPraiseCount(comment.getPraiseCount() - 1);
                    }
                    comment.setLike(!comment.isLike());
                    like(comment.getId());
                }
            });

            // A positive reply count shows the number. Zero shows "评论".
            if (comment.getCount() > 0) {
                viewHolder.tvComment.setText(comment.getCount() + "");
            } else {
                viewHolder.tvComment.setText("评论");
            }
            // These are hidden after their listeners are set, so reply and delete are not
            // reachable from this row layout.
            viewHolder.tvDate.setVisibility(View.GONE);
            viewHolder.btnDel.setVisibility(View.GONE);
            viewHolder.btnReply.setVisibility(View.GONE);

            // The more sheet compares the signed-in member's userId with the author's. The author
            // sees one "删除" item, and everyone else sees one "举报" item.
            viewHolder.tvMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheetDialog commentActionSheet = new ActionSheetDialog(ActContentActivity.this);
                    if (GlobalModel.getInstance().getMember().getUserId() == myMember.getUserId()) {
                        commentActionSheet.addMenuItem("删除");
                    } else {
                        commentActionSheet.addMenuItem("举报");
                    }

                    commentActionSheet.setMenuListener(new ActionSheetDialog.MenuListener() {
                        @Override
                        public void onItemSelected(int position, String item) {
                            // The sheet has a single item, so the position is ignored and the
                            // owner check is repeated to choose between delete and report.
                            if (GlobalModel.getInstance().getMember().getUserId() == myMember.getUserId()) {
                                DialogUtil.getInstance().setContext(ActContentActivity.this);
                                DialogUtil.getInstance().createAlertDiaog("提示",
                                        "确认要删除该评论吗?",
                                        0,
                                        "确定",
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.getInstance()
                                                        .dismissAlertDialog();
                                                // The confirm closes the dialog, then sends the
                                                // delete request for this comment.
                                                delComment(comment);
                                            }
                                        }, "取消", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.getInstance()
                                                        .dismissAlertDialog();
                                            }
                                        }).setCancelable(false);
                            } else {
                                // Non-owners report the comment by id.
                                jubao(comment.getId());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    commentActionSheet.show();
                }
            });

            // 初始化图片区域
            if ((comment.getImageList() != null)
                    && (!comment.getImageList().isEmpty())) {
                // Each entry in the image list is a map whose "url" value is collected in order
                // for the grid.
                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < comment.getImageList().size(); i++) {
                    Map<String, Object> map = (Map<String, Object>) comment
                            .getImageList().get(i);
                    urls.add((String) map.get("url"));
                }
                initImageContentView(viewHolder.imageRootView, urls);
            } else {
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            // 跳转评论详情
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click opens DynaActivity with type 4, the comment id, the activity
                    // and the comment.
                    Intent intent = new Intent(ActContentActivity.this, DynaActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("id", comment.getId());
                    intent.putExtra("act", activity);
                    intent.putExtra("comment", comment);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Binds a Circle post into the item_comment layout through CircleHolder. It shows the
         * content, the date, the author from params "member", an image grid, and a delete button
         * when the post is the user's own. The quote block and reply button are hidden.
         */
        private View getCircleView(int position, View convertView) {
            CircleHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.item_comment, null);
                viewHolder = new CircleHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CircleHolder) convertView.getTag();
            }

            Map<String, Object> data = datas.get(position);
            final Circle comment = (Circle) data.get("data");
            viewHolder.refeRootView.setVisibility(View.GONE);

            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            // params must contain a "member" map. Here params is read without a null check.
            Map<String, Object> member = (Map<String, Object>) comment.getParams().get("member");

            // Cancels any avatar load still pending on this recycled view before resetting it to
            // the default.
            Picasso.with(ActContentActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if (member.get("avatar") != null && !StringUtils.isEmpty((String) member.get("avatar"))) {
                Picasso.with(ActContentActivity.this)
                        .load(API.getImageRoot((String) member.get("avatar")))
                        .placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText((String) member.get("name"));
            // Circle posts get no reply button.
            viewHolder.btnReply.setVisibility(View.GONE);

            // 初始化图片区域
            if ((comment.getImageList() != null) && (!comment.getImageList().isEmpty())) {
                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < comment.getImageList().size(); i++) {
                    urls.add((String) ((Map<String, Object>) comment.getImageList().get(i)).get("url"));
                }
                initImageContentView(viewHolder.imageRootView, urls);
            } else {
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            // 判断是否是自己的动态，如果是就设置删除按钮
            if ((comment.getParams() != null)
                    && !((boolean) comment.getParams().get("isSelfPublish"))) {
                // Delete is hidden only when params say "isSelfPublish" is false.
                viewHolder.btnDel.setVisibility(View.GONE);
            } else {
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().setContext(ActContentActivity.this);
                        DialogUtil.getInstance().createAlertDiaog("提示",
                                "确认要删除吗?",
                                0,
                                "确定",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                        // After confirmation, delCircle posts the delete and
                                        // removes the row when the circle tab is shown.
                                        delCircle(comment);
                                    }
                                }, "取消", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                    }
                                }).setCancelable(false);
                    }
                });
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click opens DynaActivity with type 1 and the post under "dyna".
                    Intent intent = new Intent(ActContentActivity.this, DynaActivity.class);
                    intent.putExtra("dyna", comment);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Binds the tab bar and also stores its comment button in the outer btnComment field,
         * which later count updates write to.
         */
        private View getBtnView(int position, View convertView) {
            BtnViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater
                        .inflate(R.layout.item_actcontent_btn, null);
                viewHolder = new BtnViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BtnViewHolder) convertView.getTag();
            }
            btnComment = viewHolder.btnComment;
            // Fills in the count right away if comments arrived before this row was bound.
            if (comments != null && btnComment != null) {
                btnComment.setText("评论 " + comments.size());
            }
            final BtnViewHolder finalViewHolder = viewHolder;
            // The object tab switches to index 0 and the comment tab to index 2, both through
            // changeBtnClick.
            viewHolder.btnObject.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBtnClick(finalViewHolder.btnObject, null, finalViewHolder.btnComment, 0);
                }
            });
            viewHolder.btnComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBtnClick(finalViewHolder.btnObject, null, finalViewHolder.btnComment, 2);
                }
            });
            List<ActivityMateriel> activityMateriels = ((ActInfoData) dto
                    .getMap()).getActivityMateriels();
            // With no donated items, the comment tab's weight becomes 2 and the object tab's
            // becomes 0. The object tab then gets none of the row's leftover width. The new
            // weights take effect in the layout pass that follows returning this view.
            if (activityMateriels == null || activityMateriels.size() <= 0) {
                (((LinearLayout.LayoutParams) viewHolder.btnComment.getLayoutParams())).weight = 2.0f;
                (((LinearLayout.LayoutParams) viewHolder.btnObject.getLayoutParams())).weight = 0.0f;
            }
            return convertView;
        }

        /**
         * Content rows are drawn with the partake layout.
         */
        private View getContent(int position, View convertView) {
            return getContentPartake(position, convertView);
        }

        /**
         * Inflates the partake layout with an empty holder. No data is bound.
         */
        private View getContentPartake(int position, View convertView) {
            ContentPartakeViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ContentPartakeViewHolder();
                convertView = layoutInflater.inflate(
                        R.layout.item_actcontent_content_partake, null);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContentPartakeViewHolder) convertView.getTag();
            }

            return convertView;
        }

        /**
         * Inflates the comment content layout with an empty holder. No data is bound.
         */
        private View getContentComment(int position, View convertView) {
            ContentStateViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ContentStateViewHolder();
                convertView = layoutInflater.inflate(
                        R.layout.item_actcontent_content_comment, null);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContentStateViewHolder) convertView.getTag();
            }

            return convertView;
        }

        /**
         * Inflates the state content layout with an empty holder. No data is bound.
         */
        private View getContentState(int position, View convertView) {
            ContentStateViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ContentStateViewHolder();
                convertView = layoutInflater.inflate(
                        R.layout.item_actcontent_content_state, null);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContentStateViewHolder) convertView.getTag();
            }

            return convertView;
        }

        /**
         * 初始化图片展示区域，每行三张
         */
        private void initImageContentView(LinearLayout imageContent,
                                          List<String> list) {
            // A null or empty list returns without touching the container. Callers clear or hide
            // it themselves in that case.
            if (list != null && !list.isEmpty()) {
                if (imageContent != null) {
                    imageContent.removeAllViews();
                }
                // The row count is the list size divided by three, rounded up. For example, 7
                // images give 7 / 3 = 2 plus one for the remainder, so 3 rows; 6 images give 2
                // rows.
                int count = list.size() / 3;
                if (list.size() % 3 != 0) {
                    count += 1;
                }

                // The viewer list holds every image, so a tap opens the whole set at the tapped
                // index.
                final List<ImageItem> items = new ArrayList<>();
                for (String s : list) {
                    ImageItem item = new ImageItem();
                    item.setUrl(API.getImageRoot(s));
                    items.add(item);
                }

                // Row i holds images i*3, i*3+1 and i*3+2. With 7 images, the last row holds only
                // index 6. Its second and third cells are left as the inflated layout defines
                // them.
                for (int i = 0; i < count; i++) {
                    LinearLayout imageGroup = (LinearLayout) layoutInflater
                            .inflate(R.layout.item_image_content, null); // 获取view
                    NetworkImageView iv0 = (NetworkImageView) imageGroup
                            .findViewById(R.id.iv0);
                    NetworkImageView iv1 = (NetworkImageView) imageGroup
                            .findViewById(R.id.iv1);
                    NetworkImageView iv2 = (NetworkImageView) imageGroup
                            .findViewById(R.id.iv2);
                    // The first cell always has an image, because the row count guarantees i*3 is
                    // below the list size.
                    String url0 = list.get(i * 3);
                    iv0.setImageUrl(API.getImageRoot(url0), imageLoader);
                    iv0.setOnClickListener(new MyClickListener(ActContentActivity.this, items, i * 3));
                    // The second and third cells are filled, made visible and made clickable only
                    // when their index exists.
                    if ((i * 3 + 1) < list.size()) {
                        iv1.setImageUrl(
                                API.getImageRoot(list.get(i * 3 + 1)),
                                imageLoader);
                        iv1.setVisibility(View.VISIBLE);
                        iv1.setOnClickListener(new MyClickListener(ActContentActivity.this, items, i * 3 + 1));

                    }
                    if ((i * 3 + 2) < list.size()) {
                        iv2.setImageUrl(
                                API.getImageRoot(list.get(i * 3 + 2)),
                                imageLoader);
                        iv2.setVisibility(View.VISIBLE);
                        iv2.setOnClickListener(new MyClickListener(ActContentActivity.this, items, i * 3 + 2));
                    }
                    // Every row gets a top margin, and only the last row adds a bottom margin, so
                    // rows are spaced evenly with padding below the grid.
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = L.dip2px(context, 5);
                    if (i == (count - 1)) {
                        params.bottomMargin = L.dip2px(context, 5);
                    }
                    imageContent.addView(imageGroup, params); // 添加View
                }
            }
        }

        /**
         * The fields are assigned by hand in getAdView, not by ButterKnife.
         */
        class AdViewHolder {
            private LinearLayout dotContainer;
            private ViewPager adsPager;
        }

        /**
         * ButterKnife fills these fields from the row view by id when the holder is created.
         */
        class InfoViewHolder {
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.tvLastDay)
            TextView tvLastDay;
            @Bind(R.id.progress)
            ProgressBar progress;
            @Bind(R.id.tvFinish)
            TextView tvFinish;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.btnMore)
            ImageView btnMore;
            @Bind(R.id.moreRootView)
            LinearLayout moreRootView;
            @Bind(R.id.btnZan)
            RelativeLayout btnZan;
            @Bind(R.id.btnShare)
            RelativeLayout btnShare;
            @Bind(R.id.heartIv)
            ImageView heartIv;
            @Bind(R.id.tvZanCount)
            TextView tvZanCount;
            @Bind(R.id.zanMemberView)
            LinearLayout zanMemberView;
            @Bind(R.id.tvBtnZan)
            TextView tvBtnZan;
            @Bind(R.id.btnProgress)
            Button btnProgress;

            public InfoViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class CollectViewHolder {
            public CollectViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class MemberViewHolder {
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.btnFollow)
            Button btnFollow;
            @Bind(R.id.tvLocation)
            TextView tvLocation;

            public MemberViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * The field tbPersonNumber is bound to the view with id tvPersonNumber.
         */
        class PersonNumberHolder {
            @Bind(R.id.tvPersonNumber)
            TextView tbPersonNumber;

            public PersonNumberHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class ObjectHolder {
            @Bind(R.id.circleView)
            CircleView circleView;
            @Bind(R.id.imageContent)
            LinearLayout imageContent;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvCount)
            TextView tvCount;
            @Bind(R.id.tvObjectName)
            TextView tvObjectName;
            @Bind(R.id.tvProgess)
            TextView tvProgess;

            public ObjectHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class CommentHolder {
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvRefName)
            TextView tvRefName;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView;

            public CommentHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holder for the newer comment layout. Besides the fields of the older holder, it adds the
         * second date, more, like, comment count and image grid views.
         */
        class CommentHolderNew {
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvRefName)
            TextView tvRefName;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.tvDate2)
            TextView tvDate2;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView;
            @Bind(R.id.tvMore)
            TextView tvMore;
            @Bind(R.id.tvZan)
            TextView tvZan;
            @Bind(R.id.tvComment)
            TextView tvComment;
            @Bind(R.id.imageRootView)
            LinearLayout imageRootView;

            public CommentHolderNew(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Uses the item_comment layout and adds the image grid container.
         */
        class CircleHolder {
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvRefName)
            TextView tvRefName;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView;
            @Bind(R.id.imageRootView)
            LinearLayout imageRootView;

            public CircleHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holds the two tab buttons, the donated-items tab and the comment tab.
         */
        class BtnViewHolder {
            @Bind(R.id.btnObject)
            TextView btnObject;
            @Bind(R.id.btnComment)
            TextView btnComment;

            public BtnViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class ContentPartakeViewHolder {

        }

        class ContentCommentViewHolder {
        }

        class ContentStateViewHolder {
        }

    }

    /**
     * Bound to btnCircle. It opens CreateCircleActivity with the activity id and type 3.
     */
    @OnClick(R.id.btnCircle)
    public void commentClick() {
        Intent intent = new Intent(this, CreateCircleActivity.class);
        intent.putExtra("activityId", activity.getId());
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    /**
     * Bound to btnBottomComment. It opens the same share sheet as the info row's share button,
     * built from shareData.
     */
    @OnClick(R.id.btnBottomComment)
    public void circleClick() {
        // 分享

        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE
                };

        // Before the first successful load, or without share data, the click is ignored.
        if (shareData == null) {
            return;
        }
        final String shareTitle = (String) shareData.get("shareTitle");
        final String shareUrl = (String) shareData.get("shareUrl");
        String image = (String) shareData.get("shareImage");
        final String shareContent = (String) shareData.get("shareContent");

        // The share image is built from the "shareImage" string in the share data.
        UMImage shareImage = new UMImage(this, image);
        new ShareAction(this).setDisplayList(displaylist)
                .withText(shareContent)
                .withTitle(shareTitle)
                .withMedia(shareImage)
                .withTargetUrl(shareUrl)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.show("分享成功!", ActContentActivity.this);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.i("share", share_media.toString() + "," + throwable.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.i("share", share_media.toString());
                    }
                }).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener descClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ActContentActivity.this, BaseWebActivity.class);
            // String.valueOf turns a missing "descUrl" into the text "null", and the web screen
            // receives that text as its URL.
            intent.putExtra("url", String.valueOf(dto.getMap().getActivity().getParams().get("descUrl")));
            startActivity(intent);
        }
    };

    /**
     * A success event posted elsewhere reloads the whole detail, rebuilding every row and the
     * adapter.
     */
    @Subscribe
    public void onEventMainThread(AddSuccessEvent event) {
        loadData();
    }

    /**
     * A comment-count refresh event reloads the whole detail, which also refetches the comments.
     */
    @Subscribe
    public void onEventMainThread(RefreshCommentCountEvent event) {
        loadData();
    }

    /**
     * A comment refresh event reloads the whole detail, which also refetches the comments.
     */
    @Subscribe
    public void onEventMainThread(RefreshActCommentEvent event) {
        loadData();
    }

    /**
     * Inserts a newly sent comment at the front of comments. If the comment tab is shown, it
     * rebuilds all type 8 rows so the new one appears first. While comments is still null, the new
     * comment is not stored anywhere. For example, with 3 comments shown, the list then shows 4,
     * newest on top.
     */
    @Subscribe
    public void onEventMainThread(SendCommentEvent event) {
        if (comments != null) {
            comments.add(0, event.getComment());
        }
        // On the other tabs only the list changes. The comment rows are built from it at the next
        // switch to the comment tab.
        if (showType == 2) {
            List<Map<String, Object>> remove = new ArrayList<>();

            for (int i = 0; i < datas.size(); i++) {
                Map<String, Object> data = datas.get(i);
                int type = (int) data.get("type");
                if (type == 8) {
                    remove.add(data);
                }
            }
            // The comment rows sit at the end of datas, so re-appending them keeps the header rows
            // above.
            datas.removeAll(remove);

            if (comments != null && !comments.isEmpty()) {
                for (int i = 0; i < comments.size(); i++) {
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("type", 8);
                    objectMap.put("data", comments.get(i));
                    datas.add(objectMap);
                }
            }
            actContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the delete for one activity comment, showing the loading view until the reply. On
     * success with the comment tab shown, it removes the first row whose comment id matches,
     * removes that comment from comments and updates the tab count. A failure type shows the
     * server's message.
     */
    private void delComment(final Comment comment) {
        if (comment != null) {
            showLoadingView();
            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);
            params.put("type", "activity");
            params.put("commentId", String.valueOf(comment.getId()));
            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(
                    Method.POST, API.getRoot(API.DEL_COMMENT), params, AddCommentDto.class,
                    new Listener<AddCommentDto>() {

                        @Override
                        public void onResponse(final AddCommentDto data) {
                            hidenLoadingView();
                            if (data.getType().equals("success")) {
                                if (showType == 2) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        Map<String, Object> data2 = datas
                                                .get(i);
                                        int type = (int) data2.get("type");
                                        if (type == 8) {
                                            Comment comment2 = (Comment) data2
                                                    .get("data");
                                            if (comment2.getId() == comment
                                                    .getId()) {
                                                // Removing while looping over datas is fine here,
                                                // because the loop breaks immediately after the
                                                // removal.
                                                datas.remove(data2);
                                                comments.remove(comment2);
                                                break;
                                            }
                                        }
                                    }
                                    actContentAdapter.notifyDataSetChanged();
                                    // btnComment is set once the tab bar row has been bound, and
                                    // that row is always present while comment rows are shown.
                                    btnComment.setText("评论 " + comments.size());
                                }
                            } else {
                                ToastUtil.show(data.getContent(), ActContentActivity.this);
                            }
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    // On network errors the loading view is hidden and the row stays in place.
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    /**
     * Posts the delete for one circle post. On success with the circle tab shown, it removes the
     * first matching row and the post from circles. A failure type shows the server's message, and
     * a network error only hides the loading view.
     */
    private void delCircle(final Circle comment) {
        if (comment != null) {
            showLoadingView();

            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);
            params.put("type", "activity");
            params.put("circleId", String.valueOf(comment.getId()));
            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(
                    Method.POST, API.getRoot(API.DEL_CIRCLE), params, AddCommentDto.class,
                    new Listener<AddCommentDto>() {

                        @Override
                        public void onResponse(final AddCommentDto data) {
                            hidenLoadingView();
                            if (data.getType().equals("success")) {
                                if (showType == 1) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        Map<String, Object> data2 = datas.get(i);
                                        int type = (int) data2.get("type");
                                        if (type == 9) {
                                            Circle comment2 = (Circle) data2
                                                    .get("data");
                                            if (comment2.getId() == comment
                                                    .getId()) {
                                                // The loop breaks right after the removal, so the
                                                // shifted indexes are never visited.
                                                datas.remove(data2);
                                                circles.remove(comment2);
                                                break;
                                            }
                                        }
                                    }
                                    actContentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.show(data.getContent(), ActContentActivity.this);
                            }
                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    /**
     * Posts a follow when flag is true and an unfollow otherwise, for the given user id. The reply
     * is ignored and errors are only logged, so the button state set by the caller stays as it is
     * either way.
     */
    private void follow(boolean flag, long id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("followId", String.valueOf(id));
        UserUtils.putUserIdParams(params);
        String url = API.getRoot(API.ADD_FOLLOW);
        if (!flag) {
            url = API.getRoot(API.DEL_FOLLOW);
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
        });

        // This request goes through the NetWork singleton's queue rather than mQueue.
        NetWork.getInstance().getRequestQueue().add(request);
    }


    // 加入活动
    @OnClick(R.id.btnJoin)
    public void btnJoinClick() {
        // Clicks are ignored until a detail load succeeds, because the enrollment state comes from
        // dto.
        if (dto == null) {
            return;
        }
        // An enrolled user gets a sheet with a single exit item, followed by a confirm dialog.
        // Others go to login first if not signed in, and otherwise to JoinActivity with the
        // activity.
        if (dto.getMap().isEnroll()) {
            // 退出活动
            if (mActionSheetDialog == null) {
                // The sheet and its listener are built once and reused on later clicks.
                mActionSheetDialog = new ActionSheetDialog(this);
                mActionSheetDialog.addMenuItem("退出活动");
                mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        DialogUtil.getInstance().setContext(ActContentActivity.this);
                        DialogUtil.getInstance().createAlertDiaog("提示", "您确定退出活动吗?",
                                0, "确定", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                        // The confirm closes the dialog, then posts the exit
                                        // request.
                                        exitActivity();
                                    }
                                }, "再想想", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                    }
                                }).setCancelable(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            mActionSheetDialog.show();

        } else {
            if (!UserUtils.getInstance().isLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, JoinActivity.class);
                intent.putExtra("activity", activity);
                startActivity(intent);
            }
        }
    }

    /**
     * Posts the exit for the current activity, showing the loading view until the reply. On
     * success it reloads the detail so the join label, head count and rows are refreshed. A
     * failure type shows the server's message, and a network error only hides the loading view.
     */
    private void exitActivity() {
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        UserUtils.putUserIdParams(params);
        params.put("activityId", String.valueOf(activity.getId()));
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(
                Method.POST, API.getRoot(API.EXIT_ACTIVITY), params, AddCommentDto.class,
                new Listener<AddCommentDto>() {

                    @Override
                    public void onResponse(final AddCommentDto data) {
                        hidenLoadingView();
                        if (data.getType().equals("success")) {
                            loadData();
                        } else {
                            ToastUtil.show(data.getContent(), ActContentActivity.this);
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                hidenLoadingView();
            }
        });
        mQueue.add(gsonRequest);
    }

    /**
     * Posts a praise toggle for the comment id. The caller has already flipped the like flag and
     * count in the model. A response redraws the list so the row shows them. An error is only
     * logged, and the row is not redrawn.
     */
    private void like(long id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("commentId", String.valueOf(id));
        UserUtils.putUserIdParams(params);
        String url = API.getRoot(API.COMMENT_PRAISE);
        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, url, params,
                BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {
                // notifyDataSetChanged runs on the UI thread, where the list's adapter must be
                // notified.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        actContentAdapter.notifyDataSetChanged();
                    }

                });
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
     * Reports a comment by id as an "actComment" of type "other" with empty content. The thank-you
     * toast shows for any parsed response, without checking its type. Network errors are only
     * logged.
     */
    private void jubao(long id) {
        HashMap<String, String> params = new HashMap<>();
        UserUtils.putUserIdParams(params);
        UserUtils.putUserIdParams(params);
        params.put("foreignId", String.valueOf(id));
        params.put("reportObj", "actComment");
        params.put("reportType", "other");
        params.put("content", "");
        String url = API.getRoot(API.REPORT);
        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, url, params,
                BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {
                ToastUtil.show("已举报,谢谢您的反馈，我们会尽快处理", ActContentActivity.this);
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
