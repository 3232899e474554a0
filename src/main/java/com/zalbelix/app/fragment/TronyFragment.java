/*
 * Shows a paged, pull-to-refresh list of circles fetched from the server, with a search row at the
 * top, and holds handlers to delete and like circles. loadData builds a GET request from the
 * shared pageNumber and, on success, either rebuilds datas for page 1 or appends to it, then hands
 * the list to the inner AllActivityAdapter. Each row in datas is a map whose "type" key picks the
 * row layout and whose "data" key holds the Circle. Pull-down and SendCircleEvent reset to page 1,
 * pull-up advances one page, and the retry button reloads the current page. The adapter is an
 * inner class, so its click handlers call the fragment's methods and share its mContext.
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
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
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
import com.squareup.picasso.Transformation;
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

public class TronyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private Activity activity;
    private PullToRefreshListView pListView;
    /**
     * Rows shown by the list; after a page-1 load index 0 is the search row, followed by one row
     * per circle in load order. The adapter holds this same list, so edits here show after
     * notifyDataSetChanged.
     */
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    /**
     * 1-based page index sent as pageNumber; changed by the refresh listeners, the event handler
     * and the failure branch of loadData.
     */
    private int pageNumber = 1;
    private LayoutInflater layoutInflater;
    /**
     * The more-actions panel most recently toggled from a row, kept so a scroll can close it; null
     * until a row's reply button is tapped.
     */
    private LinearLayout mMoreRootView;
    private RequestLoadingWeb requestLoading;
    private int type;

    public TronyFragment() {
        super();
    }

    public TronyFragment(int type) {
        super();
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is a BaseFragment field that initView reads, so it must be assigned before
        // initView runs.
        rootView = inflater.inflate(R.layout.fragment_trony, container, false);
        layoutInflater = inflater;
        // Registers for SendCircleEvent. This runs on every onCreateView and is matched by the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    public void initView() {
        // Wraps the root view to switch between loading, normal and error states; loadData's
        // callbacks drive the switches.
        requestLoading = new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status 2: network error, retry
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });
        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // Any change of scroll state hides the open more-actions panel, so the panel is closed
        // once the user scrolls.
        pListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                          @Override
                                          public void onScrollStateChanged(AbsListView absListView, int i) {
                                              Log.i("test", "state=" + i);
                                              if (mMoreRootView != null)
                                                  if (mMoreRootView.getVisibility() == View.VISIBLE) {
                                                      mMoreRootView.setVisibility(View.GONE);
                                                  }
                                          }

                                          @Override
                                          public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                                          }
                                      }
        );
        // BOTH enables the pull-down gesture (reload from page 1) and the pull-up gesture (next
        // page), both handled by the OnRefreshListener2 below.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes loadData's success branch replace datas instead of
                // appending to it.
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
        // Shows the loading state before the first request of this view.
        requestLoading.statuesToInLoading();
        loadData();
    }

    /**
     * Queues one GET for page pageNumber with 20 rows; userId is added only when a user is logged
     * in. The reply reads pageNumber when it arrives, not when the request was made, and both
     * callbacks end the pull-to-refresh animation.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
            params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        }
        GsonRequest<UserInfoDto> gsonRequest = new GsonRequest<>(
                Request.Method.GET, API.getRoot(API.GET_TRONT), params, UserInfoDto.class,
                new Response.Listener<UserInfoDto>() {
                    @Override
                    public void onResponse(UserInfoDto data) {
                        Log.d("TAG", data.toString());
                        requestLoading.statuesToNormal();
                        // Any type other than "success" shows a toast and ends the refresh.
                        if (data.getType().equals("success")) {
                            // Page 1, or no list yet: start a fresh list with the search row
                            // first, then one CWL row per circle, and attach a new adapter.
                            // Example: 20 circles on page 1 give 21 rows; 20 more on page 2 are
                            // appended for 41.
                            if (pageNumber == 1 || datas == null) {
                                datas = new LinkedList<>();
                                Map<String, Object> searchMap = new HashMap<>();
                                searchMap.put("type", AllActivityAdapter.SEARCH);
                                datas.add(searchMap);
                                // The cast expects the reply's map to be a UserInfoData.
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
                                // Appends to the list the adapter already holds; setDatas hands
                                // back that same reference.
                                List<Circle> memberList = ((UserInfoData) data.getMap()).getCircleList();
                                for (Circle member : memberList) {
                                    Map<String, Object> showActMap = new HashMap<>();
                                    showActMap.put("type", AllActivityAdapter.CWL);
                                    showActMap.put("data", member);
                                    datas.add(showActMap);
                                }
                                mAdapter.setDatas(datas);
                            }
                            mAdapter.notifyDataSetChanged();
                            pListView.onRefreshComplete();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), mContext);
                            // Example: pull-up moves the page from 2 to 3, the reply is not a
                            // success, and the page returns to 2 so the next pull-up asks for 3
                            // again; page 1 is never lowered.
                            if (pageNumber > 1) {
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
                        // The error state is the only one in which the retry button reloads.
                        requestLoading.statuesToError();
                        pListView.onRefreshComplete();
                    }
                }
        );
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position is reduced by one for the list's header row before indexing datas, so list
        // position 1 maps to datas index 0; the circle goes to DynaActivity with type 5.
        Map<String, Object> map = datas.get(position - 1);
        Circle circle = ((Circle) map.get("data"));
        Intent intent = new Intent(mContext, DynaActivity.class);
        intent.putExtra("dyna", circle);
        intent.putExtra("type", 5);
        intent.putExtra("dyna", circle);
        startActivity(intent);
    }

    /**
     * Posts a delete for the circle's id while a loading view shows. On success it removes the
     * matching row and refreshes the list; otherwise it toasts the server's content message. Null
     * input returns before any request is made.
     */
    private void delCircle(final Circle comment) {
        if (comment == null) {
            return;
        }
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        UserUtils.putUserIdParams(params);
        params.put("circleId", String.valueOf(comment.getId()));
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<>(
                Request.Method.POST, API.getRoot(API.DELETE_PERSION_CIRCLE), params, AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();
                        if (data.getType().equals("success")) {
                            // Rows without a "data" entry, such as the search row, give a null
                            // circle and are passed over; the break ends the loop after one
                            // removal, so it never walks a list that has shifted.
                            for (int i = 0; i < datas.size(); i++) {
                                Map<String, Object> map = datas.get(i);
                                int type = (Integer) map.get("type");
                                Circle circle = (Circle) map.get("data");
                                if (circle != null && circle.getId() == (comment.getId())) {
                                    datas.remove(map);
                                    break;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(data.getContent(), mContext);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        hidenLoadingView();
                    }
                }
        );
        mQueue.add(gsonRequest);
    }


    /**
     * A newly sent circle triggers a reload starting from page 1.
     */
    @Subscribe
    public void onEventMainThread(SendCircleEvent event) {
        pageNumber = 1;
        loadData();
    }

    /**
     * Posts a like toggle for the circle id on the NetWork singleton's queue rather than mQueue.
     * The caller has already changed the row's praise flag and member list, so the reply only
     * redraws the list; errors are only logged.
     */
    private void like(long id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("circleId", String.valueOf(id));
        UserUtils.putUserIdParams(params);
        String url = API.getRoot(API.CIRCLE_ZAN);

        GsonRequest<BaseDto> request = new GsonRequest<>(Request.Method.POST, url, params, BaseDto.class,
                new Response.Listener<BaseDto>() {
                    @Override
                    public void onResponse(BaseDto baseDto) {
                        // The redraw is posted through the host activity, so getActivity() must
                        // still return an activity when the reply arrives.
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
        NetWork.getInstance().getRequestQueue().add(request);
    }


    /**
     * Non-static inner class: it uses the fragment's mContext, startActivity, delCircle, like and
     * mMoreRootView. Rows are maps in which "type" selects the view and "data" holds the Circle.
     */
    public class AllActivityAdapter extends BaseAdapter {
        /**
         * Row type values; ListView requires them to stay within 0 to getViewTypeCount() minus one
         * because it keeps recycled views per type.
         */
        public static final int SEARCH = 1;
        public static final int CWL = 0;
        private Context context;
        private List<Map<String, Object>> datas;
        private ImageLoader imageLoader;
        private LayoutInflater layoutInflater;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields an empty adapter instead of an exception.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so an id changes when rows before it are removed.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts: CWL (0) and SEARCH (1).
            return 2;
        }

        class SearchViewHolder {
        }

        /**
         * The search row has no per-item data, so its holder is an empty marker kept as the tag.
         * Each call sets a click listener that opens SearchActivity with the trony_circle type.
         */
        private View getSearchView(int position, View convertView) {
            SearchViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new SearchViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_home_search, null);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SearchViewHolder) convertView.getTag();
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("type", "trony_circle");
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows of type CWL use the item_trony layout through getTronyView, and any other type
            // gets the search row. ListView hands back recycled views only for the same view type,
            // so a convertView here always comes from the same branch.
            int type = getItemViewType(position);
            if (type == CWL) {
                return getTronyView(position, convertView);
            }
            return getSearchView(position, convertView);
        }

        /**
         * Field names and ids must match those set by its ViewBinder, and every bound id must
         * exist in the inflated layout or the constructor throws.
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

            public CircleHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Binds a circle into the item_comment_dyna layout. Because views are recycled,
         * visibilities and listeners are set again on each call.
         */
        private View getCircleView(int position, View convertView) {
            CircleHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_comment_dyna, null);
                viewHolder = new CircleHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CircleHolder) convertView.getTag();
            }

            final Circle comment = (Circle) datas.get(position).get("data");

            viewHolder.refeRootView.setVisibility(View.GONE);
            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            viewHolder.tvDate.setText(DateUtils.getDateString(comment.getCreateDate()));

            final Member member = comment.getMember();

            // The default avatar is set first so a recycled view does not keep the previous row's
            // avatar while Picasso loads; an empty avatar path skips the load.
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(mContext).load(API.getImageRoot(member.getAvatar())).fit()
                        .placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            viewHolder.btnReply.setVisibility(View.GONE);

            if (comment.getImageList() != null && !comment.getImageList().isEmpty()) {
                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                // Small and large URLs are collected into parallel lists from each image map's url
                // and largeUrl keys, index for index.
                List<String> urls = new ArrayList<>();
                List<String> larageUrls = new ArrayList<>();
                for (int i = 0; i < comment.getImageList().size(); i++) {
                    Map<String, Object> map = comment.getImageList().get(i);
                    urls.add((String) map.get("url"));
                    larageUrls.add((String) map.get("largeUrl"));
                }

                ImageUtils.initImageContentView(mContext, viewHolder.imageRootView, urls, layoutInflater, imageLoader, larageUrls);
            } else {
                viewHolder.imageRootView.setVisibility(View.GONE);
            }
            //删除
            if (GlobalModel.getInstance().getMember() != null && (member.getUserId() == (GlobalModel.getInstance().getMember().getUserId()))) {
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.getInstance().setContext(mContext);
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
            if (comment.getCommentList() != null) {
                viewHolder.tvReplyName.setText("");
            }

            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUtils.toInfoActivity(mContext, member);
                }
            });

            //点赞区域
            if (comment.getMemberList() != null && !comment.getMemberList().isEmpty()) {
                // The likes area is rebuilt from scratch: removeAllViews, then an 8dp like icon,
                // then one clickable name per member that opens that member's UserInfoActivity.
                viewHolder.zanContentView.removeAllViews();
                viewHolder.zanContentRootView.setVisibility(View.VISIBLE);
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
                    ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolder.zanContentView.addView(textView, layoutParams2);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                            intent.putExtra("userId", memberZan.getUserId());
                            startActivity(intent);
                        }
                    });
                }
            } else {
                viewHolder.zanContentRootView.setVisibility(View.GONE);
            }

            viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                            {
                                    SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.SINA,
                                    SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE
                            };
                    // The share uses the author's avatar as its image and the circle's shareUrl as
                    // its link. The cast requires the adapter's context to be an Activity.
                    UMImage shareImage = new UMImage(getActivity(), API.getImageRoot(member.getAvatar()));
                    new ShareAction((android.app.Activity) context).setDisplayList(displaylist)
                            .withText(comment.getContent())
                            .withTitle("示例应用")
                            .withMedia(shareImage)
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
                            })
                            .open();
                }
            });

            // A final copy so the click handlers below can reach this row's views.
            final CircleHolder finalViewHolder = viewHolder;
            viewHolder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles this row's panel and records it in mMoreRootView so a scroll can
                    // close it.
                    if (finalViewHolder.moreRootView.getVisibility() == View.GONE) {
                        finalViewHolder.moreRootView.setVisibility(View.VISIBLE);
                    } else {
                        finalViewHolder.moreRootView.setVisibility(View.GONE);
                    }
                    mMoreRootView = finalViewHolder.moreRootView;
                }
            });

            if (comment.isPraise()) {
                viewHolder.tvBtnZan.setText("取消");
            } else {
                viewHolder.tvBtnZan.setText("赞");
            }

            viewHolder.tvBtnZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is changed locally before the request: isPraise flips, and
                    // unliking removes the first member whose user id matches the logged-in
                    // member, while liking appends the logged-in member. This needs a logged-in
                    // member and a non-null memberList.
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
                        comment.getMemberList().add(GlobalModel.getInstance().getMember());
                    }
                    like(comment.getId());
                    finalViewHolder.moreRootView.setVisibility(View.GONE);
                }
            });

            // Opens the circle in DynaActivity with type 2 and closes the panel.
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
         * Binds a circle into the item_trony layout: an avatar with 30dp rounded corners, a cover
         * image, comment and like counts, and a play icon.
         */
        private View getTronyView(int position, View convertView) {
            TronyHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_trony, null);
                viewHolder = new TronyHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TronyHolder) convertView.getTag();
            }

            Circle comment = (Circle) datas.get(position).get("data");
            viewHolder.tvContent.setText(comment.getContent());

            Member member = comment.getMember();
            // The default avatar is set first so a recycled row does not show the previous row's
            // avatar while the new one loads.
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);

            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(30)
                    .oval(false)
                    .build();
            Picasso.with(mContext).load(API.getImageRoot(member.getAvatar())).transform(transformation)
                    .fit().placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);

            viewHolder.tvName.setText(member.getName());

            // The cover is the first image's url, or the author's avatar when the circle has no
            // images.
            if (comment.getImageList() != null && !comment.getImageList().isEmpty()) {
                String url = (String) comment.getImageList().get(0).get("url");
                Picasso.with(mContext).load(API.getImageRoot(API.getImageRoot(url))).fit()
                        .placeholder(R.drawable.def_640x380).into(viewHolder.ivContent);
            } else {
                Picasso.with(mContext).load(API.getImageRoot(API.getImageRoot(member.getAvatar()))).fit()
                        .placeholder(R.drawable.def_640x380).into(viewHolder.ivContent);
            }

            viewHolder.tvComment.setText(comment.getCommentCount() + "人评论");
            viewHolder.tvZan.setText(comment.getPraiseCount() + "人点赞");

            // When a broadcast exists, its image is loaded into the same ImageView after the cover
            // request; Picasso cancels the earlier request for that target, so the broadcast image
            // is the one shown.
            if (comment.getBroadcast() != null) {
                Picasso.with(mContext).load(API.getImageRoot(API.getImageRoot(comment.getBroadcast().getImage()))).fit()
                        .placeholder(R.drawable.def_640x380).into(viewHolder.ivContent);
            }

            // The play icon follows the same broadcast test and is set either way, so a recycled
            // row does not keep it.
            if (comment.getBroadcast() != null) {
                viewHolder.ivPlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivPlay.setVisibility(View.GONE);
            }
            return convertView;
        }

        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Replaces the list reference only; the caller must call notifyDataSetChanged, as loadData
         * does.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the row's "type" key; a row without that key throws when the value is unboxed.
            int type = (int) datas.get(position).get("type");
            return type;
        }
    }
}
