/*
 * Shows a pull-to-refresh list of members fetched page by page, with a search row at the top of
 * the first page and a follow toggle on each member row. onCreateView inflates the layout and
 * calls initView, which wires the retry and pull listeners and makes the first request. loadData
 * sends a GET through mQueue; on success it turns the members into type-tagged maps that either
 * replace the adapter (page 1) or are appended to its list. pageNumber, datas and mAdapter are
 * shared between the request callbacks, the pull listeners and onItemClick. Tapping a row opens
 * the search screen or the member's profile, and the follow button flips the member's flag locally
 * and posts an add or delete request.
 */
package com.zalbelix.app.fragment;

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
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.SearchActivity;
import com.zalbelix.app.activity.UserInfoActivity;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.MemberListData;
import com.zalbelix.app.model.dto.MemberListDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.NavigationBar;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PersonListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set by PersonListFragment$$ViewBinder.bind and cleared by its unbind.
     */
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    private PullToRefreshListView pListView;
    private AllActivityAdapter mAdapter;
    /**
     * Rebuilt on every successful reply, so it holds only that reply's rows, plus the search row
     * on page 1; the adapter keeps its own list.
     */
    private List<Map<String, Object>> datas;
    private RequestLoadingWeb requestLoading;
    private Activity activity;
    /**
     * Picks the title wording in setData: 0 gives one wording, and any other value gives the
     * other.
     */
    private int type;
    private Member member;
    /**
     * The 1-based page sent with each request. It is reset to 1 on pull-down and incremented on
     * pull-up.
     */
    private int pageNumber = 1;
    /**
     * The most recent reply whose type was "success".
     */
    private MemberListDto dto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initView runs, because initView finds the list and the
        // loading view under it.
        rootView = inflater.inflate(R.layout.activity_member_list, container, false);
        initView();


        return rootView;
    }

    private void setData() {
        // member must be non-null here, because its name goes into either title.
        if (type == 0) {
            navigationBar.setTitleText("关注" + member.getName() + "的");
        } else {
            navigationBar.setTitleText(member.getName() + "的关注");
        }

    }

    public void initView() {

        requestLoading = new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 2: the previous load failed, retry
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }

            }
        });


        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // BOTH enables pull-down and pull-up gestures, which OnRefreshListener2 reports through
        // separate callbacks.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);


        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the reply rebuild the adapter with the search row on
                // top, instead of appending.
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

        // The loading state stays until the first reply or error switches it to normal or error.
        requestLoading.statuesToInLoading();
        loadData();

    }


    /**
     * Requests one page of 20 members. For example, with pageNumber 3 it sends pageNumber=3 and
     * pageSize=20, plus the user id when logged in. The reply is parsed into a MemberListDto.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();


        String url = "";
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        // Guests get the same request without user parameters.
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        url = API.GET_ORG_MEMBERLIST;


        // Volley delivers both listeners on the main thread, so they can update the views
        // directly.
        GsonRequest<MemberListDto> gsonRequest = new GsonRequest<>(Request.Method.GET,
                API.getRoot(url), params, MemberListDto.class, new Response.Listener<MemberListDto>() {
            @Override
            public void onResponse(MemberListDto data) {
                Log.d("TAG", data.toString());
                // The loading overlay is cleared for any parsed reply, even one whose type is not
                // "success".
                requestLoading.statuesToNormal();
                // Any type other than "success" shows a toast, ends the pull spinner and steps the
                // page back. The list and adapter are left as they were.
                if (data.getType().equals("success")) {
                    dto = data;
                    datas = new LinkedList<Map<String, Object>>();
                    // The search row is added only for the first page, so it appears once, at the
                    // top.
                    if (pageNumber==1){
                        Map<String, Object> searchMap = new HashMap<String, Object>();
                        searchMap.put("type", AllActivityAdapter.SEARCH);
                        datas.add(searchMap);
                    }

                    // getMap is expected to hold a MemberListData for this endpoint; the cast
                    // fails otherwise.
                    List<Member> memberList = ((MemberListData) data.getMap()).getMemberList();
                    for (Member member : memberList) {
                        Map<String, Object> showActMap = new HashMap<String, Object>();
                        // getItemViewType reads "type" to choose the row layout, and getCwlView
                        // reads the Member stored under "data".
                        showActMap.put("type", AllActivityAdapter.CWL);// 首先放入类型
                        showActMap.put("data", member);// 然后放入这里的数据
                        datas.add(showActMap);
                    }


                    // Page 1, or no adapter yet, replaces the whole list. On page 1 the adapter
                    // shares this same datas list. A later page with 20 members appends 20 rows to
                    // the adapter's list instead.
                    if(pageNumber==1 || mAdapter==null){
                        mAdapter = new AllActivityAdapter(getActivity(), datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    }else {
                        mAdapter.getDatas().addAll(datas);
                    }

                    mAdapter.notifyDataSetChanged();
                    // Ends the pull spinner for either gesture.
                    pListView.onRefreshComplete();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow),getActivity());
                    // Keeps the page from dropping below 1. A failed page 3 returns to 2, so the
                    // next pull-up asks for 3 again.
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
                pListView.onRefreshComplete();
                // The error status is what lets the retry listener from initView call loadData.
                requestLoading.statuesToError();
            }
        });
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing datas. The row found must carry
        // a Member under "data", or the getUserId call fails.
        Member member = (Member) datas.get(position - 1).get("data");
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("userId", member.getUserId());
        startActivity(intent);
    }

    /**
     * Serves two row kinds chosen by each map's "type" entry: member rows (CWL) and one search row
     * (SEARCH).
     */
    public class AllActivityAdapter extends BaseAdapter {
        /**
         * ListView uses these values as recycle-bin indexes, so they must stay between 0 and
         * getViewTypeCount() - 1.
         */
        public static final int CWL = 0;
        public static final int SEARCH = 1;
        private Context context;
        private List<Map<String, Object>> datas;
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
            // Must match the number of distinct "type" values, CWL and SEARCH.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any type other than CWL is drawn as the search row.
            int type = getItemViewType(position);// 得到布局的类型
            if (type == CWL) {
                return getCwlView(position, convertView);
            } else {
                return getSearchView(position, convertView);
            }
        }

        private View getSearchView(final int position, View convertView) {
            SearchViewHolder searchViewHolder;
            if (convertView == null) {
                searchViewHolder = new SearchViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_home_search, null);
                convertView.setTag(searchViewHolder);
            } else {
                searchViewHolder = (SearchViewHolder) convertView.getTag();
            }
            // Set on every call, so a recycled view gets this listener. It opens the search screen
            // with type "member".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("type","member");
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        private View getCwlView(final int position, View convertView) {
            CwlViewHolder cwlViewHolder;
            if (convertView == null) {
                // Inflated without a parent; the holder then binds its seven views from this
                // layout.
                convertView = layoutInflater.inflate(R.layout.item_my_follow2, null);
                cwlViewHolder = new CwlViewHolder(convertView);
                convertView.setTag(cwlViewHolder);
            } else {
                cwlViewHolder = (CwlViewHolder) convertView.getTag();
            }

            final Member member = (Member) datas.get(position).get("data");

            // A recycled ImageView may still have a pending load for an earlier member. Cancelling
            // it and resetting to the default avatar stops that image from landing in this row.
            Picasso.with(getActivity()).cancelRequest(cwlViewHolder.ivAvatar);
            cwlViewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);

            // With no avatar path, the default image set above stays.
            if(member.getAvatar()!=null&& !StringUtils.isEmpty(member.getAvatar())) {
                // Rounded 6dp corners, not an oval crop.
                Transformation transformation = new RoundedTransformationBuilder()
                        .cornerRadiusDp(6)
                        .oval(false)
                        .build();
                Picasso.with(getActivity())
                        .load(API.getImageRoot(member.getAvatar()))
                        .fit()
                        .transform(transformation)
                        .placeholder(R.drawable.def_avatar)
                        .into(cwlViewHolder.ivAvatar);
            }
            cwlViewHolder.tvName.setText(member.getName());
            // For example, a detailsCount of 5 gives "动态:5条".
            cwlViewHolder.tvDetailCount.setText("动态:"+member.getDetailsCount()+"条");
            // A sex of 1 gets the male icon and the c6f95e0 colour. Any other value, including 0,
            // gets the female icon and ce6658a.
            if (member.getSex()==1){
                cwlViewHolder.ivSex.setImageResource(R.drawable.male);
                cwlViewHolder.viewGender.setBackgroundResource(R.color.c6f95e0);
            }else{
                cwlViewHolder.ivSex.setImageResource(R.drawable.female);
                cwlViewHolder.viewGender.setBackgroundResource(R.color.ce6658a);
            }


            if (member.isFollow()) {
                cwlViewHolder.btnFollow.setText("取消关注");
                cwlViewHolder.btnFollow.setSelected(true);
            } else {
                cwlViewHolder.btnFollow.setText("立即关注");
                cwlViewHolder.btnFollow.setSelected(false);

            }

            // An empty description is written as "" so that a recycled row doesn't keep the
            // previous member's text.
            if (StringUtils.isEmpty(member.getDescription())){
                cwlViewHolder.tvContent.setText("");
            }else {
                cwlViewHolder.tvContent.setText(member.getDescription());
            }


            // The anonymous listener needs a final reference to this row's holder.
            final CwlViewHolder finalViewHolder = cwlViewHolder;
            // Re-set on each bind, so the listener acts on the member now shown in the row, not
            // the one the view first held.
            cwlViewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to the login screen, and nothing else changes.
                    if (!UserUtils.getInstance().isLogin()) {
                        Intent intent = new Intent(context,
                                LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        boolean flag;
                        // flag is the new state: the opposite of the current isFollow.
                        if (!member.isFollow()) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        // The local flag and the button change right away; follow's reply is not
                        // checked.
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

            // Tapping anywhere on the member row opens that member's profile by userId.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("userId", member.getUserId());
                    startActivity(intent);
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
            @Bind(R.id.ivSex)
            ImageView ivSex;
            @Bind(R.id.tvDetailCount)
            TextView tvDetailCount;
            @Bind(R.id.btnFollow)
            Button btnFollow;
            @Bind(R.id.viewGender)
            View viewGender;

            public CwlViewHolder(View view) {
                // Fills the @Bind fields through the generated CwlViewHolder binder.
                ButterKnife.bind(this, view);
            }
        }

        class SearchViewHolder {

        }


        /**
         * Returns the live list, so rows appended through it appear after notifyDataSetChanged.
         */
        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Each map must hold an Integer under "type"; a missing entry fails on unboxing.
            return (Integer) datas.get(position).get("type");
        }

    }

    /**
     * Posts followId and the user id to the add-follow URL when b is true, or to the delete-follow
     * URL when b is false. It uses NetWork's shared queue rather than mQueue. A success reply is
     * ignored and an error is only logged.
     */
    private void follow(boolean b, long memberId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("followId", String.valueOf(memberId));
        UserUtils.putUserIdParams(map);
        String url = API.getRoot(API.ADD_FOLLOW);
        if (!b)
            url = API.getRoot(API.DEL_FOLLOW);

        GsonRequest<BaseDto> request = new GsonRequest<>(Request.Method.POST, url, map,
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

        NetWork.getInstance().getRequestQueue().add(request);
    }
}
