/*
 * Shows a paged pull-to-refresh list of users from one of two follow lists, for a member passed in
 * the intent, and lets the signed-in user follow or unfollow each listed user. onCreate reads the
 * member and a type flag, initView sets up the list and starts the first load, and setData titles
 * the bar from the same flag. loadData picks the endpoint from type and fills the adapter. Row and
 * list clicks open the tapped user's profile. Follow button taps call follow, which posts to the
 * add or delete endpoint while the row updates its state at once.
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
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.FollowData;
import com.zalbelix.app.model.dto.FollowDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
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

public class AllFollowActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView pListView;
    private RequestLoadingWeb requestLoading;
    /**
     * Filled by ButterKnife.bind in onCreate and not usable before that call.
     */
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    private Activity activity;
    private FollowDto dto;
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    private Member member;
    /**
     * Read from the intent with a default of 0; setData tests it against 0 and loadData tests it
     * against 1.
     */
    private int type;
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_follow);
        // Must run after setContentView so the navbar exists in the inflated layout.
        ButterKnife.bind(this);
        // The intent must carry a "member" extra, because setData and every loadData call
        // dereference it.
        member = (Member) getIntent().getSerializableExtra("member");
        type = getIntent().getIntExtra("type", 0);
        initView();
        setData();
    }

    private void setData() {
        if(type == 0) {
            // Type 0 phrases the title as those who follow the member; any other type phrases it
            // as the member's own follows.
            navigationBar.setTitleText("关注" + member.getName() + "的");
        } else{
            navigationBar.setTitleText(member.getName() + "的关注");
        }
    }

    public void initView() {
        initBackBtn();
        activity = (Activity) getIntent().getSerializableExtra("activity");
        requestLoading = new RequestLoadingWeb(this.getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 2: the previous request failed
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR)
                    loadData();
            }
        });
        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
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

        requestLoading.statuesToInLoading();
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(20));
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        // Put after the login id, so if putUserIdParams wrote a "userId" key, it is replaced by
        // the listed member's id.
        params.put("userId", String.valueOf(member.getUserId()));

        String url = API.GET_MY_FOLLOW;
        // type 1 selects GET_FOLLOW_ME; any other value keeps GET_MY_FOLLOW.
        if(type == 1) {
            url = API.GET_FOLLOW_ME;
        }

        GsonRequest<FollowDto> gsonRequest = new GsonRequest<FollowDto>(
                Request.Method.GET, API.getRoot(url), params, FollowDto.class,
                new Response.Listener<FollowDto>() {
                    @Override
                    public void onResponse(FollowDto data) {
                        Log.d("TAG", data.toString());
                        requestLoading.statuesToNormal();
                        // Non-success responses only toast and end the pull indicator.
                        if (data.getType().equals("success")) {
                            dto = data;
                            datas = new LinkedList<Map<String, Object>>();


                            // Each Member becomes a row map with "type" 3 and the member under
                            // "data". The loop variable shadows the member field, so the field
                            // still refers to the intent's member.
                            List<Member> memberList = ((FollowData) data.getMap()).getFollows();
                            Map<String, Object> showActMap = null;
                            for (Member member : memberList) {
                                showActMap = new HashMap<String, Object>();
                                showActMap.put("type", 3);
                                showActMap.put("data", member);
                                datas.add(showActMap);
                            }

                            // Page 1, or a missing adapter, builds a new adapter from datas; later
                            // pages add datas to the adapter's existing list.
                            if (pageNumber == 1 || mAdapter == null) {
                                mAdapter = new AllActivityAdapter(AllFollowActivity.this, datas, imageLoader);
                                pListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.getDatas().addAll(datas);
                            }
                            mAdapter.notifyDataSetChanged();
                            pListView.onRefreshComplete();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), AllFollowActivity.this);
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
                // pageNumber stays as it is, so a retry from the overlay repeats the same page.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });

        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is shifted down by one before indexing, and it is looked up in datas, which
        // holds only the latest page's rows.
        Member member = (Member) datas.get(position - 1).get("data");
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userId", member.getUserId());
        startActivity(intent);
    }

    /**
     * Renders Member rows with item_my_follow2, using a ButterKnife-bound view holder, Picasso
     * avatars and a follow toggle.
     */
    public class AllActivityAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> datas;
        private LayoutInflater layoutInflater;
        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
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

        private View getCwlView(final int position, View convertView) {
            final CwlViewHolder viewHolder;
            if (convertView == null) {
                // The holder is built from the freshly inflated row and stored in its tag for
                // reuse.
                convertView = layoutInflater.inflate(R.layout.item_my_follow2, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }

            final Member member = (Member) datas.get(position).get("data");

            // Cancels any Picasso load still pending for this recycled ImageView, so an earlier
            // row's avatar cannot land here, then shows the default avatar.
            Picasso.with(AllFollowActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);

            // Only a non-empty avatar path is loaded; otherwise the row keeps the default avatar
            // set just above.
            if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
                Picasso.with(AllFollowActivity.this)
                        .load(API.getImageRoot(member.getAvatar()))
                        .placeholder(R.drawable.def_avatar)
                        .into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            // Shows the member's details count inside a fixed label.
            viewHolder.tvDetailCount.setText("动态:" + member.getDetailsCount() + "条");

            // Sex 1 gets the male icon and colour; every other value, 0 included, gets the female
            // ones.
            if (member.getSex() == 1) {
                viewHolder.ivSex.setImageResource(R.drawable.male);
                viewHolder.viewGender.setBackgroundResource(R.color.c6f95e0);
            } else {
                viewHolder.ivSex.setImageResource(R.drawable.female);
                viewHolder.viewGender.setBackgroundResource(R.color.ce6658a);
            }

            // The button is selected when the member is already followed, and its label then
            // offers to unfollow.
            if (member.isFollow()) {
                viewHolder.btnFollow.setText("取消关注");
                viewHolder.btnFollow.setSelected(true);
            } else {
                viewHolder.btnFollow.setText("立即关注");
                viewHolder.btnFollow.setSelected(false);
            }

            // Cleared explicitly so a recycled row does not keep the previous member's
            // description.
            if (StringUtils.isEmpty(member.getDescription())) {
                viewHolder.tvContent.setText("");
            } else {
                viewHolder.tvContent.setText(member.getDescription());
            }

            viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Users who are not signed in are sent to login, and nothing on the row
                    // changes.
                    if (!UserUtils.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // flag is the new follow state. It is true when the member is not followed
                        // yet, so tapping a followed member gives false and calls the delete
                        // endpoint.
                        boolean flag = false;
                        if (!member.isFollow()) {
                            flag = true;
                        }

                        follow(flag, member.getUserId());

                        // The member and the button flip right after the request is queued,
                        // without waiting for its reply. For example, tapping an unfollowed member
                        // posts to ADD_FOLLOW and shows the selected unfollow label at once.
                        member.setIsFollow(flag);

                        if (flag) {
                            viewHolder.btnFollow.setText("取消关注");
                            viewHolder.btnFollow.setSelected(true);
                        } else {
                            viewHolder.btnFollow.setText("立即关注");
                            viewHolder.btnFollow.setSelected(false);
                        }
                    }

                }
            });

            // A row tap opens the profile by user id, the same target as onItemClick.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AllFollowActivity.this, UserInfoActivity.class);
                    intent.putExtra("userId", member.getUserId());
                    startActivity(intent);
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

            /**
             * ButterKnife.bind fills the annotated fields from the row view.
             */
            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    // type 为true是关注，false取消关注
    private void follow(boolean type, long followId) {

        // followId is the target user's id. The caller's own id is added by putUserIdParams, which
        // this class reaches only after the login check in the click listener.
        HashMap<String, String> params = new HashMap<>();
        params.put("followId", String.valueOf(followId));
        UserUtils.putUserIdParams(params);

        String url = API.getRoot(API.ADD_FOLLOW);

        if (!type) {
            url = API.getRoot(API.DEL_FOLLOW);
        }

        // The reply is parsed as BaseDto and not read, and an error is only logged, so the row
        // keeps its new state whatever the server answers.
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

        // Uses the request queue from the NetWork singleton rather than the activity's mQueue.
        NetWork.getInstance().getRequestQueue().add(request);
    }
}
