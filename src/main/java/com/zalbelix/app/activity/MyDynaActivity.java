/*
 * Shows a paged, pull-to-refresh list of circle posts fetched from the user-info endpoint, and
 * lets the user open a post or delete one. initView wires the loading overlay and the list's pull
 * listeners, then starts loadData. Each successful reply turns the returned circles into map rows.
 * On page 1 those rows seed a new AllActivityAdapter; on later pages they are appended to the
 * adapter's list. After every load the datas field and the adapter hold the same list, so
 * onItemClick and delCircle index and edit exactly the rows on screen. Deleting runs through a
 * confirm dialog in the row, then delCircle posts the request and removes the matching row on
 * success.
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
import com.zalbelix.app.R;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.UserInfoData;
import com.zalbelix.app.model.dto.UserInfoDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DialogUtil;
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

public class MyDynaActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LayoutInflater layoutInflater;
    private PullToRefreshListView pListView;
    /**
     * Rows shown by the list, each a map with a "type" and the Circle under "data"; after each
     * successful load this is the adapter's own list.
     */
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    private RequestLoadingWeb requestLoading;
    /**
     * One-based page requested by the next loadData call; pull-down resets it to 1 and pull-up
     * advances it.
     */
    private int pageNumber = 1;
    private Activity activity;
    /**
     * Keeps the last successful reply; a non-success or failed request leaves it unchanged.
     */
    private UserInfoDto dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    public void initView() {
        setContentView(R.layout.activity_my_dyna);

        initBackBtn();

        layoutInflater = getLayoutInflater();
        activity = (Activity) getIntent().getSerializableExtra("activity");

        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only from the error state, so tapping the overlay while it is loading or
                // hidden sends no extra request.
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });
        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // BOTH enables the two gestures: pulling down reloads from page 1, pulling up fetches the
        // next page.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the reply build a fresh adapter, replacing every row
                // instead of appending.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before the request is made and is rolled back on a
                // non-success reply; after an error, the retry asks for it again. Without an
                // adapter yet, page 1 is loaded instead.
                if (mAdapter != null) {
                    pageNumber++;
                }
                loadData();
            }
        });
        // The overlay starts in its loading state and is switched to normal by the first reply of
        // any type.
        requestLoading.statuesToInLoading();
        loadData();
    }


    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        // Page size is fixed at 20 rows per request.
        params.put("pageSize", String.valueOf(20));

        // User identifiers are added only for a logged-in user; otherwise the request carries just
        // the paging values.
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
            params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        }

        GsonRequest<UserInfoDto> gsonRequest = new GsonRequest<>(Request.Method.GET, API.getRoot(API
                .GET_USER_INFO), params, UserInfoDto.class, new Response.Listener<UserInfoDto>() {
            @Override
            public void onResponse(UserInfoDto data) {
                Log.d("TAG", data.toString());
                requestLoading.statuesToNormal();
                if (data.getType().equals("success")) {
                    dto = data;
                    datas = new LinkedList<>();
                    // Each circle is wrapped in a map with type 3 and the Circle under "data", the
                    // shape that getCircleView, onItemClick and delCircle read back.
                    List<Circle> memberList = ((UserInfoData) data.getMap()).getCircleList();
                    for (Circle member : memberList) {
                        Map<String, Object> showActMap = new HashMap<>();
                        showActMap.put("type", 3);
                        showActMap.put("data", member);
                        datas.add(showActMap);
                    }

                    // Example: after page 1, a pull-up sets pageNumber to 2, and the 20 new rows
                    // are appended after the first 20. A pull-down sets it back to 1, and a new
                    // adapter replaces all 40.
                    if (pageNumber == 1) {
                        mAdapter = new AllActivityAdapter(MyDynaActivity.this, datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.getDatas().addAll(datas);
                        // keep the full list so item clicks and deletions see every loaded page
                        datas = mAdapter.getDatas();
                    }

                    mAdapter.notifyDataSetChanged();
                    // Refreshing must always be completed here, or the pull indicator keeps
                    // spinning. The error paths complete it as well.
                    pListView.onRefreshComplete();


                } else {
                    // Example: a pull-up moved the page from 2 to 3 and the reply is not
                    // "success", so the page goes back to 2. Page 1 is never lowered to 0.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    pListView.onRefreshComplete();
                    ToastUtil.show(getResources().getString(R.string.network_slow), MyDynaActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Putting the overlay into the error state is what lets its retry tap call
                // loadData again.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();

            }
        });

        mQueue.add(gsonRequest);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is one higher than the row's index in datas, so one is subtracted before
        // the lookup.
        Circle circle = (Circle) datas.get(position - 1).get("data");
        Intent intent = new Intent(this, DynaActivity.class);
        intent.putExtra("dyna", circle);

        // A "detailsType" of "org" opens DynaActivity with type 0; every other value uses type 1.
        if (((String) circle.getParams().get("detailsType")).equals("org")) {
            intent.putExtra("type", 0);
        } else {
            intent.putExtra("type", 1);
        }
        startActivity(intent);
    }


    public class AllActivityAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;
        private List<Map<String, Object>> datas;
        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader
                imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list rather than failing.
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
            return getCircleView(position, convertView);
        }

        private View getCircleView(int position, View convertView) {
            CircleHolder viewHolder;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in the view's tag is reused, so every field below must be reset for the new
            // position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_comment, null);
                viewHolder = new CircleHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CircleHolder) convertView.getTag();
            }

            final Circle comment = (Circle) datas.get(position).get("data");
            // The reference block is always hidden in this list, as is the reply button further
            // down.
            viewHolder.refeRootView.setVisibility(View.GONE);

            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            Map<String, Object> member = (Map<String, Object>) comment.getParams().get("member");

            // Cancelling first stops a load still pending for the previous row bound to this
            // recycled view from replacing this row's avatar when it finishes.
            Picasso.with(MyDynaActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // A remote avatar is requested only for a non-null, non-empty path; otherwise the
            // default image set just above stays.
            if (member.get("avatar") != null && !StringUtils.isEmpty((String) member.get("avatar")
            )) {
                Picasso.with(MyDynaActivity.this).load(API.getImageRoot((String) member.get
                        ("avatar"))).placeholder(R.drawable.def_avatar).into(viewHolder
                        .ivAvatar);
            }
            viewHolder.tvName.setText((String) member.get("name"));

            viewHolder.btnReply.setVisibility(View.GONE);

            if (comment.getImageList() != null && !comment.getImageList().isEmpty()) {
                viewHolder.imageRootView.setVisibility(View.VISIBLE);

                // Collects each image map's "url" in list order for the image grid.
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < comment.getImageList().size(); i++) {
                    urls.add((String) ((Map<String, Object>) comment.getImageList().get(i))
                            .get("url"));
                }
                initImageContentView(viewHolder.imageRootView, urls);
            } else {
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            boolean isSelfPublish = false;
            if (comment.getParams() != null && comment.getParams().containsKey("isSelfPublish")) {
                // Boolean.valueOf of the text gives true only for "true" in any letter case; any
                // other value keeps the button hidden.
                isSelfPublish = Boolean.valueOf(comment.getParams().get("isSelfPublish")
                        .toString());
            }
            // The delete button shows when the post has no params or is marked as self-published.
            // Its listener is set again on every bind so that it captures this row's comment.
            if (comment.getParams() == null || isSelfPublish) {
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().setContext(MyDynaActivity.this);
                        // Confirming closes the dialog and deletes; cancelling only closes it.
                        // setCancelable(false) means only these two buttons can close it.
                        DialogUtil.getInstance().createAlertDiaog("提示", "确认要删除吗?",
                                0, "确定", new View.OnClickListener
                                        () {

                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                        delCircle(comment);
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                    }
                                }).setCancelable(false);
                    }
                });
            } else {
                viewHolder.btnDel.setVisibility(View.GONE);
            }

            return convertView;
        }

        public List<Map<String, Object>> getDatas() {
            // Returns the adapter's live list, which loadData appends to for later pages.
            return datas;
        }

        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        /**
         * Holder for one row's views; the generated ViewBinder fills these fields when the
         * constructor calls ButterKnife.bind.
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

            public CircleHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    private void initImageContentView(LinearLayout imageContent, List<String> list) {
        // Returns without touching the container when there are no URLs, so its earlier content
        // stays; callers hide the container in that case.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (imageContent != null) {
            // Clears rows left from an earlier bind, since the container belongs to a recycled
            // list row.
            imageContent.removeAllViews();
        }
        // Rows of three images, rounded up. Example: 7 URLs give 7 / 3 = 2 with remainder 1, so 3
        // rows, and the last row holds only URL index 6.
        int count = list.size() / 3;
        if (list.size() % 3 != 0) {
            count++;
        }
        for (int i = 0; i < count; i++) {
            LinearLayout imageGroup = (LinearLayout) layoutInflater.inflate(R.layout
                    .item_image_content, null);

            NetworkImageView iv0 = (NetworkImageView) imageGroup.findViewById(R.id.iv0);
            NetworkImageView iv1 = (NetworkImageView) imageGroup.findViewById(R.id.iv1);
            NetworkImageView iv2 = (NetworkImageView) imageGroup.findViewById(R.id.iv2);

            // The first slot of a row is always filled; the second and third are filled and made
            // visible only when their index is within the list.
            String url0 = list.get(3 * i);
            iv0.setImageUrl(API.getImageRoot(url0), imageLoader);
            if (3 * i + 1 < list.size()) {
                String url1 = list.get(3 * i + 1);
                iv1.setImageUrl(API.getImageRoot(url1), imageLoader);
                iv1.setVisibility(View.VISIBLE);
            }
            if (3 * i + 2 < list.size()) {
                String url2 = list.get(3 * i + 2);
                iv2.setImageUrl(API.getImageRoot(url2), imageLoader);
                iv2.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row gets a 5dp top margin, and only the last row also gets a 5dp bottom
            // margin.
            params.topMargin = L.dip2px(this, 5);
            if (i == count - 1) {
                params.bottomMargin = L.dip2px(this, 5);
            }
            imageContent.addView(imageGroup, params);
        }
    }

    private void delCircle(final Circle comment) {
        if (comment == null) {
            return;
        }
        // The loading view is shown before the request and hidden again in both the success and
        // the error listener.
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        UserUtils.putUserIdParams(params);
        params.put("type", "activity");
        // The request sends the user identifiers, the fixed type "activity" and the circle's id.
        params.put("circleId", String.valueOf(comment.getId()));

        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<>(Request.Method.POST, API
                .getRoot(API.DEL_CIRCLE), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {
                hidenLoadingView();
                if (data.getType().equals("success")) {
                    // Removes the first row whose circle id matches the deleted one, then stops,
                    // because removing shifts the later indices. Since datas is the adapter's
                    // list, notifyDataSetChanged shows the removal directly.
                    for (int i = 0; i < datas.size(); i++) {
                        Map<String, Object> item = datas.get(i);
                        int type = (int) item.get("type");
                        Circle circle = (Circle) item.get("data");
                        if (circle.getId() == comment.getId()) {
                            datas.remove(item);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A non-success reply shows the server's message, and the row stays in the
                    // list.
                    ToastUtil.show(data.getContent(), MyDynaActivity.this);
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
