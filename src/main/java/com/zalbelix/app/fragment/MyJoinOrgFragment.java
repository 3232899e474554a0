/*
 * Shows a paged list of the organizations the user has joined, loaded from the server twenty at a
 * time. Pulling down resets to page one and pulling up moves to the next page. Both go through
 * loadData, whose reply either replaces the adapter (on page one) or appends to the adapter's
 * list. The loading view covers the first load and, after a network error, offers a retry that
 * reloads the current page. The inner adapter draws each row with an avatar, name, description,
 * member count and a join button whose label and click action follow the row's join state.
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
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.JoinOrgActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.OrgDetailActivity;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.AllOrgData;
import com.zalbelix.app.model.dto.AllOrgDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyJoinOrgFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private View rootView;
    private RequestLoadingWeb requestLoading;
    private PullToRefreshListView pListView;
    private AllActivityAdapter mAdapter;
    private AllOrgDto dto;
    /**
     * Rows built from the latest successful page only, each a map with "type" set to 3 and the
     * organization under "data".
     */
    private List<Map<String,Object>> datas;


    /**
     * One-based page to request next: pulling down sets it to 1, pulling up increments it, and a
     * non-success reply rolls it back.
     */
    private int pageNumber=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_my_create_act, container,
                false);
        initView();
        return  rootView;
    }

    public void initView(){
        ButterKnife.bind(rootView);

        // The retry click reloads only while the loading view is in its error state, which only
        // the error listener sets.
        requestLoading=new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(requestLoading.getStatus()==RequestLoadingWeb.STATUS_ERROR){
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // BOTH turns on pull-down refresh and pull-up loading of the next page.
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
                // The page is incremented before the request is sent; after an error, the retry
                // asks for it again.
                pageNumber++;
                loadData();
            }
        });

        // The first load shows the in-progress state, and the success listener switches it back to
        // normal.
        requestLoading.statuesToInLoading();
        loadData();

    }

    private void loadData(){
        // The query sends the page number, a fixed page size of 20, the user id when signed in,
        // and type join; two pull-ups after the first load ask for pageNumber=3 with pageSize=20.
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));

        if(UserUtils.getInstance().isLogin()){
            UserUtils.putUserIdParams(params);
        }

        params.put("type", "join");
        GsonRequest<AllOrgDto> gsonRequest=new GsonRequest<AllOrgDto>(
                Request.Method.GET, API.getRoot(API.GET_MY_JON_ORG_LIST), params, AllOrgDto.class,
                new Response.Listener<AllOrgDto>() {
                    @Override
                    public void onResponse(AllOrgDto data) {
                        Log.d("TAG",data.toString());
                        // The reply can arrive after the fragment has been detached, and without
                        // this return the getResources and getActivity calls below would have no
                        // host.
                        if(getActivity()==null){
                            return;
                        }

                        requestLoading.statuesToNormal();


                        // A non-success type leaves the list as it is, rolls the page back and
                        // shows a slow-network toast.
                        if(data.getType().equals("success")){
                            dto=data;
                            datas=new LinkedList<>();
                            // The reply's map is cast to AllOrgData, so a success reply must carry
                            // that shape; each organization becomes one row map.
                            List<Organization> activityList=((AllOrgData) dto.getMap()).getOrgList();
                            for(Organization activity:activityList){
                                Map<String,Object> showActMap=new HashMap<>();
                                showActMap.put("type", 3);
                                showActMap.put("data",activity);
                                datas.add(showActMap);
                            }

                            //如果是第一页按首次加入处理
                            if(pageNumber==1 || mAdapter==null){
                                // The new adapter keeps a reference to this page's list, so later
                                // pages appended through getDatas grow that same list.
                                mAdapter = new AllActivityAdapter(getActivity(), datas,imageLoader);
                                pListView.setAdapter(mAdapter);

                            }else{
                                mAdapter.getDatas().addAll(datas);

                            }

                            mAdapter.notifyDataSetChanged();
                            // This ends the pull-to-refresh spinner on a success reply.
                            pListView.onRefreshComplete();
                        }else{
                            ToastUtil.show(getResources().getString(R.string.network_slow), getActivity());
                            // The page is rolled back only when it is past page one: a failed
                            // pull-up to page 4 returns it to 3, so the next pull-up asks for 4
                            // again, while page 1 stays at 1.
                            if(pageNumber>1){
                                pageNumber--;
                            }
                            pListView.onRefreshComplete();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG",error.getMessage(),error);
                // The error state shows the failure and enables the retry handler set up in
                // initView; the spinner is also stopped here so the list can be pulled again.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();

            }
        });
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the list view run one ahead of the row list, so position 1 reads the
        // first entry of datas.
        Activity activity= (Activity) datas.get(position-1).get("data");
        Intent intent=new Intent(getActivity(), ActContentActivity.class);
        intent.putExtra("activity",activity);
        startActivity(intent);
    }


    /**
     * Adapter over row maps whose "data" entry is an Organization; every row uses the same item
     * layout and is drawn by getCwlView.
     */
    public class AllActivityAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String,Object>> datas;
        private LayoutInflater layoutInflater;
        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<Map<String,Object>> datas,ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader=imageLoader;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
         * 组织列表项
         */
        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder;
            // A recycled view keeps its holder in its tag, so views are looked up only once per
            // inflated row.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_org, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }
            final Organization member = (Organization) datas.get(position).get("data");
            // Cancelling any pending Picasso load for this recycled image view and resetting it to
            // the default avatar stops an image requested for an earlier row from showing on this
            // one.
            Picasso.with(getActivity()).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // Only a non-empty avatar path is loaded, resolved against the image root.
            if(member.getAvatar() != null && ! StringUtils.isEmpty(member.getAvatar())){
                Picasso.with(getActivity()).load(API.getImageRoot(member.getAvatar())).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            if(member.isOfficial()){
                viewHolder.btnFollow.setText("已经加入");
                viewHolder.btnFollow.setSelected(true);
            }else{
                viewHolder.btnFollow.setText("申请加入");
                viewHolder.btnFollow.setSelected(false);
            }
            // An empty description clears the text, because a recycled row may still be showing
            // another organization's description.
            if(StringUtils.isEmpty(member.getDescription())){
                viewHolder.tvContent.setText("");
            }else{
                viewHolder.tvContent.setText(member.getDescription());
            }
            final CwlViewHolder finalViewHolder = viewHolder;

            // Tapping anywhere on the row opens the organization's detail screen, with the
            // organization passed as the org extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrgDetailActivity.class);
                    intent.putExtra("org", member);
                    startActivity(intent);
                }
            });
            // The member count is read from the params map as a double and truncated for display,
            // so 12.0 shows as 共12人.
            double memberCount = (double) member.getParams().get("memberCount");
            viewHolder.tvJoinCount.setText("共"+(int)memberCount+"人");
            // joinState is applied after the isOfficial setting above and overrides it: joined
            // shows the joined label as selected, unapply shows the apply label unselected, and
            // any other value shows the reapply label unselected.
            final String state=(String)member.getParams().get("joinState");
            if(state.equals("joined")){
                finalViewHolder.btnFollow.setText("已经加入");
                finalViewHolder.btnFollow.setSelected(true);
            }else if(state.equals("unapply")){
                finalViewHolder.btnFollow.setText("申请加入");
                finalViewHolder.btnFollow.setSelected(false);
            }else{
                finalViewHolder.btnFollow.setText("重新申请");
                finalViewHolder.btnFollow.setSelected(false);
            }

            // A signed-out user is sent to the login screen, and a signed-in user can start an
            // application only from the unapply state; taps in any other state do nothing. state
            // and member are captured each time the row is bound, so a recycled row acts on its
            // latest values.
            viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!UserUtils.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        if(state.equals("unapply")){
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
         * Returns the adapter's own list rather than a copy, and loadData appends later pages to
         * it directly.
         */
        public List<Map<String,Object>> getDatas() {
            return datas;
        }
        public void setDatas(List<Map<String,Object>> datas) {
            this.datas = datas;
        }

        /**
         * Holds the five row views, which ButterKnife fills from the item layout in the
         * constructor.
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

            public CwlViewHolder(View convertView) {
                ButterKnife.bind(this,convertView);
            }
        }



    }
}
