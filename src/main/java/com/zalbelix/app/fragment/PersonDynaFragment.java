/*
 * Shows circle posts as a paged pull-to-refresh list, and lets the user like, delete, share or
 * open each post. loadData asks for one page of twenty posts. On page 1 it rebuilds datas with a
 * search row first; later pages are appended to the same list. The inner adapter reads each row
 * map's "type" key to choose between the search row and a post row. Its click handlers call back
 * into delCircle, like and the shared mMoreRootView field. pageNumber is shared by the refresh
 * listeners, the event handler and the response handlers, which move it forward and back.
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
import android.widget.AbsListView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.BaseWebActivity;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.SearchActivity;
import com.zalbelix.app.activity.UserInfoActivity;
import com.zalbelix.app.eventbus.SendCircleEvent;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.UserInfoData;
import com.zalbelix.app.model.dto.UserInfoDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DateUtils;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.zalbelix.app.view.WordWrapView;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is also the list's item-click listener. The fields below are set up in onCreateView
 * and initView and then shared by all the callbacks.
 */
public class PersonDynaFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView pListView;
    private AllActivityAdapter mAdapter;
    private RequestLoadingWeb requestLoading;
    private Activity activity;
    /**
     * Page index starting at 1, sent with every request. When a reply arrives, page 1 means
     * rebuild datas and any higher value means append to it.
     */
    private int pageNumber = 1;
    /**
     * Row models shared with the adapter. Each map holds an int "type" (CWL or SEARCH), and post
     * rows also hold a Circle under "data". The field stays null until the first successful page.
     */
    private List<Map<String, Object>> datas;
    private LayoutInflater layoutInflater;
    /**
     * The action panel that was opened last from any row, kept so that scrolling can close it.
     */
    private LinearLayout mMoreRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the base-class field read by initView and RequestLoadingWeb, so it must be
        // set before initView runs.
        rootView = inflater.inflate(R.layout.fragment_my_dyna, container, false);
        this.layoutInflater = inflater;
        // Registered for SendCircleEvent, so posting a new circle reloads from page 1.
        EventBus.getDefault().register(this);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so no SendCircleEvent reaches the fragment
        // after its views are gone.
        EventBus.getDefault().unregister(this);
    }

    public void initView() {
        requestLoading = new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry tap reloads only from the error state; taps in any other state do
                // nothing.
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });
        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        pListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                Log.i("test", "state=" + state);
                // Any change of scroll state closes the open action panel, because the row that
                // owns it may move or be recycled.
                if (mMoreRootView != null && mMoreRootView.getVisibility() == View.VISIBLE) {
                    mMoreRootView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the reply rebuild datas and the adapter from scratch.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request only once page 1 has loaded; a
                // non-success reply steps it back, so the next pull-up asks for the same page again.
                if (datas != null) {
                    pageNumber++;
                }
                loadData();
            }
        });
        // Shows the loading state before the first request; any parsed reply switches it back to
        // normal.
        requestLoading.statuesToInLoading();
        loadData();
    }

    /**
     * Builds a GET request for the current page and adds it to the base-class queue. The listener
     * decides between rebuild and append from pageNumber when the reply arrives, not when the
     * request was made, so a refresh started in between changes that choice.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        // The page size is fixed at 20 posts per request.
        params.put("pageSize", String.valueOf(20));
        // Anonymous users get the page with no user parameters. Logged-in users also send their
        // id, through putUserIdParams and again as userId.
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
            params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        }
        // The reply is parsed into UserInfoDto. Its map is then cast to UserInfoData to reach the
        // circle list.
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET, API.getRoot(API.PERSON_DYNA), params, UserInfoDto.class, new Response.Listener<UserInfoDto>() {
            @Override
            public void onResponse(UserInfoDto data) {
                Log.d("TAG", data.toString());
                // The loading overlay is cleared for every parsed reply, whether it reports
                // success or not.
                requestLoading.statuesToNormal();
                if (data.getType().equals("success")) {
                    if (pageNumber == 1) {
                        // Each load of page 1 creates a new list and a new adapter. The search row
                        // goes at index 0, followed by one CWL map per circle; for example, 3
                        // circles give datas a size of 4.
                        datas = new LinkedList<>();
                        Map<String, Object> searchMap = new HashMap<>();
                        searchMap.put("type", AllActivityAdapter.SEARCH);
                        datas.add(searchMap);
                        List<Circle> memberList = ((UserInfoData) data.getMap()).getCircleList();
                        for (Circle member : memberList) {
                            Map<String, Object> showActMap = new HashMap<>();
                            showActMap.put("type", AllActivityAdapter.CWL);
                            showActMap.put("data", member);
                            datas.add(showActMap);
                        }
                        mAdapter = new AllActivityAdapter(mContext, datas, imageLoader);
                        pListView.setAdapter(mAdapter);

                    } else {
                        List<Circle> memberList = ((UserInfoData) data.getMap()).getCircleList();
                        for (Circle member : memberList) {
                            Map<String, Object> showActMap = new HashMap<>();
                            showActMap.put("type", AllActivityAdapter.CWL);
                            showActMap.put("data", member);
                            datas.add(showActMap);
                        }
                        // After page 1, datas is already the adapter's list, so setting it again
                        // and notifying below simply redisplays the appended rows.
                        mAdapter.setDatas(datas);
                    }
                    mAdapter.notifyDataSetChanged();
                    // A non-success reply also completes the refresh, in the branch below.
                    pListView.onRefreshComplete();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), mContext);
                    // For example, a failed page 3 sets pageNumber back to 2; page 1 is never
                    // stepped below 1.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    pListView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows the error state, which enables the retry tap, and
                // leaves pageNumber unchanged.
                Log.e("TAG", error.getMessage(), error);
                requestLoading.statuesToError(); //与服务器通信失败
                pListView.onRefreshComplete();
            }
        });
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position runs one ahead of the datas index. For example, the row at position 2
        // maps to datas[1], the first post after the search row.
        Circle circle = (Circle) datas.get(position - 1).get("data");
        Intent intent = new Intent(mContext, DynaActivity.class);
        intent.putExtra("dyna", circle);
        // The same type value 2 is sent by the comment button in the adapter.
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Does nothing for a null circle. Otherwise it posts a delete with the user id and circle id
     * and, on success, removes that circle's row from datas.
     */
    private void delCircle(final Circle comment) {
        if (comment != null) {
            // The loading view is hidden again on both the success path and the error path.
            showLoadingView();
            Map<String, String> params = new HashMap<>();
            UserUtils.putUserIdParams(params);
            params.put("circleId", String.valueOf(comment.getId()));
            GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, API.getRoot(API.DELETE_PERSION_CIRCLE), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    if (data.getType().equals("success")) {
                        // Matches by circle id, not by object identity. The search row is skipped
                        // because its map has no "data". Only the first match is removed, and the
                        // loop stops right after the removal changes the list.
                        for (int i = 0; i < datas.size(); i++) {
                            Map<String, Object> item = datas.get(i);
                            int type = (int) item.get("type");
                            Circle circle = (Circle) item.get("data");
                            if (circle != null && circle.getId() == comment.getId()) {
                                datas.remove(item);
                                break;
                            }
                        }
                        // datas is the adapter's own list, so notifying is enough to redraw
                        // without the deleted row.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // When the server refuses, its content text is shown to the user.
                        ToastUtil.show(data.getContent(), mContext);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }

    @Subscribe
    public void onEventMainThread(SendCircleEvent ev) {
        // Reloads from page 1, so the list is rebuilt with the new post at the top.
        pageNumber = 1;
        loadData();
    }

    /**
     * Sends the like toggle for one circle. The tap handler has already changed the local Circle,
     * so a reply only redraws the list and a failure is only logged.
     */
    private void like(long id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("circleId", String.valueOf(id));
        UserUtils.putUserIdParams(params);
        String url = API.getRoot(API.CIRCLE_ZAN);
        GsonRequest<BaseDto> request = new GsonRequest<>(Request.Method.POST, url,
                params, BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {
                // The redraw runs on the host activity's UI thread, so the fragment must still be
                // attached when the reply arrives.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("test", volleyError.toString());
            }
        });
        // Uses the NetWork singleton's queue, while loadData and delCircle use the base-class
        // mQueue.
        NetWork.getInstance().getRequestQueue().add(request);
    }

    /**
     * A non-static inner class that calls the fragment's mContext, getResources, startActivity,
     * delCircle and like directly, so it needs a fragment instance to exist.
     */
    public class AllActivityAdapter extends BaseAdapter {
        /**
         * Row type values are also the view-type ids, so they must stay between 0 and
         * getViewTypeCount minus one.
         */
        public static final int CWL = 0;
        public static final int SEARCH = 1;

        private List<Map<String, Object>> datas;
        private Context context;
        private LayoutInflater layoutInflater;
        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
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
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * The search row has no child views to hold. This empty holder only marks a recycled view
         * as a search row.
         */
        class SearchViewHolder {

        }

        private View getSearchView(final int position, View convertView) {
            SearchViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new SearchViewHolder();
                // Inflated with a null parent, so the list does not supply layout parameters for
                // the row's root view.
                convertView = layoutInflater.inflate(R.layout.item_home_search, null);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SearchViewHolder) convertView.getTag();
            }

            // Set on every bind, replacing the earlier listener; it opens SearchActivity in circle
            // mode.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("type", "circle");
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Any type other than CWL is drawn as the search row.
            int type = getItemViewType(position);
            return type == AllActivityAdapter.CWL ? getCircleView(position, convertView) : getSearchView(position, convertView);
        }

        /**
         * Reuses convertView only when the list passes one back. Because getItemViewType keeps the
         * two layouts apart, a recycled view here carries a CircleHolder tag.
         */
        private View getCircleView(final int position, View convertView) {
            CircleHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_comment_dyna, null);
                viewHolder = new CircleHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CircleHolder) convertView.getTag();
            }
            // Rows reaching this method are CWL rows, so "data" holds a Circle. Every bind resets
            // visibility, text and listeners, because the holder may still show another post.
            final Circle comment = (Circle) datas.get(position).get("data");
            viewHolder.refeRootView.setVisibility(View.GONE);
            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            viewHolder.tvDate.setText(DateUtils.getDateString(comment.getCreateDate()));
            final Member member = comment.getMember();
            //显示图片
            Picasso.with(mContext).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(mContext).load(API.getImageRoot(member.getAvatar())).fit().placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());

            viewHolder.btnReply.setVisibility(View.GONE);
            // Each image map supplies a "url" and a "largeUrl". Both lists are filled in the same
            // order, so index i in one matches index i in the other.
            if (comment.getImageList() != null && !comment.getImageList().isEmpty()) {
                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                List<String> urls = new ArrayList<>();
                List<String> larageUrls = new ArrayList<>();
                for (int i = 0; i < comment.getImageList().size(); i++) {
                    Map<String, Object> map = (Map<String, Object>) comment.getImageList().get(i);
                    urls.add((String) map.get("url"));
                    larageUrls.add((String) map.get("largeUrl"));
                }
                ImageUtils.initImageContentView(mContext, viewHolder.imageRootView, urls, layoutInflater, imageLoader, larageUrls);
            } else {
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            // Delete is offered only when a member is logged in and that member's user id equals
            // the post author's user id.
            if (GlobalModel.getInstance().getMember() != null && member.getUserId() == GlobalModel.getInstance().getMember().getUserId()) {
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.getInstance().setContext(mContext);
                        // Deleting needs confirmation. The dialog cannot be cancelled from
                        // outside, only through its two buttons, and both buttons close it first.
                        DialogUtil.getInstance().createAlertDiaog("提示", "确认要删除吗?", 0, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUtil.getInstance().dismissAlertDialog();
                                delCircle(comment);
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUtil.getInstance().dismissAlertDialog();
                            }
                        }).setCancelable(false);
                    }
                });
            } else {
                viewHolder.btnDel.setVisibility(View.GONE);
            }

            // The link block and its click target appear only for posts with a non-empty url.
            if (!StringUtils.isEmpty(comment.getUrl())) {
                viewHolder.tvUrlDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BaseWebActivity.class);
                        intent.putExtra("url", comment.getUrl());
                        startActivity(intent);
                    }
                });
                viewHolder.viewUrl.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewUrl.setVisibility(View.GONE);
            }
            viewHolder.btnReply.setVisibility(View.VISIBLE);

            // The reply-name text is cleared for posts that carry a comment list.
            if (comment.getCommentList() != null) {
                viewHolder.tvReplyName.setText("");
            }

            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUtils.toInfoActivity(mContext, member);
                }
            });
            // The like strip is rebuilt from scratch on each bind: one like icon followed by one
            // clickable name for each member who liked the post.
            if (comment.getMemberList() != null && !comment.getMemberList().isEmpty()) {
                viewHolder.zanContentView.removeAllViews();
                viewHolder.zanContentRootView.setVisibility(View.VISIBLE);
                // Width and height use the same converted size, so the icon is square.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(L.d2p(mContext, 8), L.d2p(mContext, 8));
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.dyna_like);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.zanContentView.addView(imageView, layoutParams);
                for (int i = 0; i < comment.getMemberList().size(); i++) {
                    final Member memberZan = comment.getMemberList().get(i);
                    TextView textView = new TextView(mContext);
                    textView.setText(memberZan.getName());
                    textView.setTextSize(13);
                    textView.setTextColor(getResources().getColor(R.color.c427bb6));
                    // -2 is WRAP_CONTENT for both width and height.
                    ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(-2, -2);
                    viewHolder.zanContentView.addView(textView, layoutParams2);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                            // Each name opens that member's profile by user id.
                            intent.putExtra("userId", Long.valueOf(memberZan.getUserId()));
                            startActivity(intent);
                        }
                    });
                }
            } else {
                viewHolder.zanContentRootView.setVisibility(View.GONE);
            }

            viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                    {
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
                    };
                    // The poster's avatar is the shared image and the post's shareUrl is the link
                    // target. The adapter's context is cast to an Activity, so the adapter must be
                    // built with an Activity context.
                    UMImage image = new UMImage(getActivity(), API.getImageRoot(member.getAvatar()));
                    new ShareAction((android.app.Activity) context).setDisplayList(displaylist)
                            .withText(comment.getContent())
                            .withTitle("示例应用")
                            .withMedia(image)
                            .withTargetUrl(comment.getShareUrl())
                            .setListenerList(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastUtil.show("分享成功!", getActivity());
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
            // This final copy lets the listeners below reach this row's holder.
            final CircleHolder finalViewHolder = viewHolder;
            viewHolder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalViewHolder.moreRootView.getVisibility() == View.GONE) {
                        finalViewHolder.moreRootView.setVisibility(View.VISIBLE);
                    } else {
                        finalViewHolder.moreRootView.setVisibility(View.GONE);
                    }
                    // Remembers whichever panel was toggled last, so the scroll listener can hide
                    // it. Opening another row's panel does not close an earlier one.
                    mMoreRootView = finalViewHolder.moreRootView;
                }
            });
            // The label follows the current praise flag. The tap handler flips the flag, and the
            // redraw after like relabels it.
            if (comment.isPraise()) {
                viewHolder.tvBtnZan.setText("取消");
            } else {
                viewHolder.tvBtnZan.setText("赞");
            }
            viewHolder.tvBtnZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag and member list change before the request is sent. Unliking removes
                    // the first entry whose user id matches the current member. Liking appends the
                    // current member, creating the list if it was null.
                    comment.setPraise(!comment.isPraise());
                    if (!comment.isPraise()) {
                        List<Member> ms = comment.getMemberList();
                        for (int i = 0; i < ms.size(); i++) {
                            if (ms.get(i).getUserId() == GlobalModel.getInstance().getMember().getUserId()) {
                                ms.remove(ms.get(i));
                                break;
                            }
                        }
                    } else {
                        if (comment.getMemberList() == null) {
                            comment.setMemberList(new ArrayList<Member>());
                        }
                        comment.getMemberList().add(GlobalModel.getInstance().getMember());
                    }
                    // The redraw in like's reply rebuilds the like strip from the updated member
                    // list.
                    like(comment.getId());
                    finalViewHolder.moreRootView.setVisibility(View.GONE);
                }
            });
            viewHolder.btnComment2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DynaActivity.class);
                    intent.putExtra("dyna", comment);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    finalViewHolder.moreRootView.setVisibility(View.GONE);
                }
            });
            return convertView;
        }

        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Each row map must hold an Integer under "type"; the cast unboxes it.
            int i = (int) datas.get(position).get("type");
            return i;
        }

        /**
         * Each field is filled by the binder from the item_comment_dyna row, using the id named in
         * its annotation.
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
            @Bind(R.id.zanContentRootView)
            RelativeLayout zanContentRootView;
            @Bind(R.id.zanContentView)
            WordWrapView zanContentView;
            @Bind(R.id.btnShare)
            ImageView btnShare;
            @Bind(R.id.moreRootView)
            LinearLayout moreRootView;
            @Bind(R.id.btnZan2)
            RelativeLayout btnZan2;
            @Bind(R.id.btnComment2)
            RelativeLayout btnComment2;
            @Bind(R.id.tvBtnZan)
            TextView tvBtnZan;

            /**
             * Binding happens in the constructor, so a holder is ready as soon as it is created.
             */
            public CircleHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
