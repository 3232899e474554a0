/*
 * Shows a paged, pull-to-refresh list of organizations fetched from the server, with a search
 * entry as the first row. onCreateView inflates the layout and calls initView, which wires the
 * loading/retry overlay and the pull listeners and then requests page 1. loadData sends a GET with
 * pageNumber and pageSize; on success, page 1 rebuilds the shared datas list (one search row plus
 * one row per organization) and a new adapter, while later pages append to the same list. The
 * adapter picks a row layout from each map's "type" entry, and its organization rows label the
 * join button from the joinState and isFounder params. Taps on a row or its button open the
 * detail, search, login or join screens.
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
import com.zalbelix.app.activity.JoinOrgActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.OrgDetailActivity;
import com.zalbelix.app.activity.SearchActivity;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.OrgListData;
import com.zalbelix.app.model.dto.OrgListDto;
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

public class OrgFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Holds the most recent successful list response; it is replaced on every successful load, not
     * merged.
     */
    private OrgListDto dto;
    /**
     * Row models shared with the adapter: index 0 is always the search entry, and each later entry
     * holds "type" CWL and the Organization under "data". It stays null until the first successful
     * response.
     */
    private List<Map<String, Object>> datas;
    /**
     * One-based page index, written by the pull listeners before each request and lowered again in
     * the response handler when the server reports a non-success type.
     */
    private int pageNumber = 1;

    private PullToRefreshListView pListView;
    private AllActivityAdapter mAdapter;


    private int type;
    private Activity activity;
    private Member member;
    private RequestLoadingWeb requestLoading;

   @Bind(R.id.navbar)
    NavigationBar navigationBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_org_list, container, false);


        initView();

        return rootView;
    }

    /**
     * Builds the navigation title from member's name, with the wording chosen by type: 0 gives one
     * phrasing, and any other value gives the reversed one.
     */
    private void setData() {
        if (type == 0) {
            navigationBar.setTitleText("关注" + member.getName() + "的");
        } else {
            navigationBar.setTitleText(member.getName() + "的关注");
        }
    }

    /**
     * Sets up the retry overlay and the pull listeners, shows the loading state and then fires the
     * first request. It needs rootView to be inflated already.
     */
    public void initView() {
        requestLoading = new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap only reloads while the overlay shows the error state, so taps during
                // loading or after success do nothing.
                if (OrgFragment.this.requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same list.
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
                // Before any page has loaded, a pull-up requests page 1 rather than page 2. After
                // page 1 has loaded, a pull-up requests pageNumber + 1, e.g. 2.
                pageNumber = datas == null ? 1 : pageNumber + 1;
                loadData();
            }
        });


        // The overlay starts in loading. The success listener moves it to normal and the error
        // listener to error, which is what enables the retry tap.
        requestLoading.statuesToInLoading();

        loadData();
    }

    /**
     * Requests the page in pageNumber and turns the reply into rows in datas. The listener decides
     * from pageNumber whether to replace the list or append to it, so pageNumber must be set
     * before this is called and must not change until the reply arrives.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(pageNumber));
        // The page size is fixed at 20 rows per request.
        params.put("pageSize", String.valueOf(20));
        if (UserUtils.getInstance().isLogin()) {
            // The user id is sent only for a logged-in user, so anonymous requests carry just the
            // paging parameters.
            UserUtils.putUserIdParams(params);
        }
        String url;

        url = API.GET_ORG_LIST2;
        GsonRequest<OrgListDto> gsonRequest = new GsonRequest<OrgListDto>(Request.Method.GET,
                API.getRoot(url), params, OrgListDto.class,
                new Response.Listener<OrgListDto>() {
                    @Override
                    public void onResponse(OrgListDto data) {
                        Log.d("TAG", data.toString());
                        requestLoading.statuesToNormal();

                        if (data.getType().equals("success")) {
                            dto = data;
                            // Page 1 starts a fresh list with the search row at index 0 and
                            // creates a new adapter, so a pull-down discards every page appended
                            // before it.
                            if (pageNumber == 1) {
                                datas = new LinkedList<Map<String, Object>>();
                                Map<String, Object> searchMap = new HashMap<String, Object>();
                                searchMap.put("type", AllActivityAdapter.SEARCH);
                                datas.add(searchMap);
                                // The response map is cast to OrgListData to reach the
                                // organization list.
                                List<Organization> memberList = ((OrgListData) data.getMap()).getOrganizationList();
                                for (Organization member : memberList) {
                                    Map<String, Object> showActMap = new HashMap<String, Object>();
                                    showActMap.put("type", AllActivityAdapter.CWL);
                                    showActMap.put("data", member);
                                    datas.add(showActMap);
                                }
                                mAdapter = new AllActivityAdapter(getActivity(), datas, imageLoader);
                                pListView.setAdapter(mAdapter);

                            } else {
                                // Later pages add organizations to the end of the list the adapter
                                // already holds. For example, after pages 1 and 2 with 20
                                // organizations each, datas has 41 entries, counting the search
                                // row.
                                List<Organization> memberList = ((OrgListData) data.getMap()).getOrganizationList();
                                for (Organization member : memberList) {
                                    Map<String, Object> showActMap = new HashMap<String, Object>();
                                    showActMap.put("type", AllActivityAdapter.CWL);
                                    showActMap.put("data", member);
                                    datas.add(showActMap);
                                }
                                mAdapter.setDatas(datas);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Ends the pull animation. On a non-success type, the toast is shown
                            // and the pull animation is ended as well.
                            pListView.onRefreshComplete();

                        } else {
                            ToastUtil.show(getResources().getString(
                                    R.string.network_slow), getActivity());
                            // Rolling back keeps the next pull-up on the same page. A failed pull
                            // from 2 to 3 returns pageNumber to 2, so the next pull-up asks for 3
                            // again. Page 1 is never lowered.
                            if (pageNumber > 1) pageNumber--;
                            pListView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport error, the overlay switches to error so the retry tap becomes
                // active, and the pull animation is ended.
                Log.e("TAG", error.getMessage(), error);
                requestLoading.statuesToError();
                pListView.onRefreshComplete();

            }
        });
        // The request goes on mQueue, which is inherited from BaseFragment.
        mQueue.add(gsonRequest);
    }


    /**
     * @param position 列表带有一个header,所以需要-1
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
         // The position is shifted by one before indexing datas. If the shifted index lands on the
         // search entry at index 0, which has no "data" key, the cast yields null.
         Organization organization= (Organization)datas.get(position-1).get("data");

    }

    /**
     * Posts a follow or unfollow for followId together with the user id, sending it to ADD_FOLLOW
     * when follow is true and to DEL_FOLLOW otherwise. The reply is ignored, errors are only
     * logged, and the request uses the NetWork singleton's queue instead of mQueue.
     */
    private void follow(boolean follow, long followId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("followId", String.valueOf(followId));
        UserUtils.putUserIdParams(params);
        String url = API.getRoot(API.ADD_FOLLOW);
        if (!follow) {
            url = API.getRoot(API.DEL_FOLLOW);
        }
        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, url,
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
        NetWork.getInstance().getRequestQueue().add(request);
    }

    /**
     * Renders datas as two kinds of row, chosen by each entry's "type": SEARCH rows open the
     * search screen, and CWL rows show one organization.
     */
    public class AllActivityAdapter extends BaseAdapter {
        /**
         * These values are returned by getItemViewType and must stay within
         * 0..getViewTypeCount()-1, so both must be below 2.
         */
        public static final int CWL = 0;
        public static final int SEARCH = 1;
        private Context context;
        private LayoutInflater layoutInflater;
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
            // An adapter with no list reports zero rows instead of failing.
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

        @Override
        public View getView(final int position,
                            View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            if (type == CWL) {
                return getCwlView(position, convertView);
            } else {
                return getSearchView(position, convertView);
            }

        }

        /**
         * The search row has no bound views; the empty holder is set as the tag only so that a
         * recycled view can be told apart. A click always opens SearchActivity with "type" set to
         * "org".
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
                    intent.putExtra("type","org");
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Fills a recycled or new organization row. The avatar, texts, button state and listeners
         * are all reset on every call, so nothing left from a previously shown organization
         * survives recycling.
         */
        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_org, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }
            final Organization member = (Organization) datas.get(position).get("data");
            // Cancelling any pending image load into this ImageView stops an earlier row's avatar
            // from arriving after recycling. The default image is then shown until a new load
            // completes.
            Picasso.with(OrgFragment.this.getActivity()).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // 加载网络图
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Transformation transformation = new RoundedTransformationBuilder()
                        .cornerRadiusDp(30f)
                        .oval(false)
                        .build();

                Picasso.with(OrgFragment.this.getActivity())
                        .load(API.getImageRoot(member.getAvatar())).fit()
                        .transform(transformation)
                        .placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);

            }

            viewHolder.tvName.setText(member.getName());

            // This label from isOfficial is provisional, because the joinState and isFounder
            // checks below always overwrite it.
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

            final CwlViewHolder finalViewHolder = viewHolder;
            // Tapping anywhere on the row opens the organization's detail screen, with the
            // organization passed as the "org" extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OrgFragment.this.getActivity(), OrgDetailActivity.class);
                    intent.putExtra("org", member);
                    OrgFragment.this.startActivity(intent);
                }
            });



            // The member count is read from the params map as a Double and truncated for display,
            // e.g. 12.0 is shown as 共12人. isFounder goes through toString, so both a Boolean true
            // and the string "true" count as true.
            double memberCount = (Double) member.getParams().get("orgPersonCount");
            boolean isFounder = Boolean.valueOf(member.getParams().get("isFounder").toString());


            viewHolder.tvJoinCount.setText("共" + (int) memberCount + "人");
            // Kept final so that the button's click listener sees this row's join state when it is
            // tapped.
            final String state = (String) member.getParams().get("joinState");

            // joined gives the selected "joined" label, unapply gives "apply", and any other state
            // gives "reapply". A founder is then forced to "joined" whatever the state, e.g.
            // unapply plus isFounder true ends as 已经加入 and selected.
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

            if (isFounder) {
                finalViewHolder.btnFollow.setText("已经加入");
                finalViewHolder.btnFollow.setSelected(true);
            }


            viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    // Without a login the button opens the login screen. A logged-in user reaches
                    // the join screen only in the unapply state, and taps in any other state do
                    // nothing.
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

        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Replaces the adapter's list reference. The caller still has to call notifyDataSetChanged
         * for the list view to redraw.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // Every entry must carry an Integer under "type", or the unboxing here fails.
            type = (Integer) datas.get(position).get("type");
            return type;
        }


        class SearchViewHolder {
        }

        class CwlViewHolder {
            @Bind(R.id.ivAvatar) ImageView ivAvatar;
            @Bind(R.id.tvName) TextView tvName;
            @Bind(R.id.tvContent) TextView tvContent;
            @Bind(R.id.btnFollow) Button btnFollow;
            @Bind(R.id.tvJoinCount) TextView tvJoinCount;

            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
