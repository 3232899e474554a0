/*
 * Pages through show activities from the server and shows them in a pull-to-refresh list. initView
 * sets up the loading overlay and the list, then starts the first load. loadData sends a GET for
 * the current pageNumber, and its listeners either rebuild or extend the adapter. Pull-down resets
 * pageNumber to 1 and pull-up advances it, so pageNumber is the state shared between the refresh
 * callbacks and the response handler. Tapping a row opens that activity's detail screen.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.model.ShowActivity;
import com.zalbelix.app.model.dto.HomeData;
import com.zalbelix.app.model.dto.HomeDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AllActActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView pListView;
    private RequestLoadingWeb requestLoading;
    /**
     * Holds only the rows of the most recent successful page; the adapter keeps its own list,
     * which grows as pages are appended.
     */
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    /**
     * 1-based page index sent with each request; the success handler also reads it to choose
     * between replacing and appending rows.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setContentView(R.layout.activity_all_act);
        initBackBtn();

        // The overlay covers the window; the again listener below reloads only when the overlay is
        // in the error state.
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
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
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

        // Shown before the first request, so the window stays covered until onResponse or
        // onErrorResponse changes the status.
        requestLoading.statuesToInLoading();
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();

        // The user id is attached only when logged in; requests without a login still carry the
        // paging values.
        if(UserUtils.getInstance().isLogin()){
            UserUtils.putUserIdParams(params);
        }

        params.put("pageNumber", String.valueOf(pageNumber));
        // Fixed page size of 20 rows per request.
        params.put("pageSize", String.valueOf(20));

        // Volley delivers both listeners on the main thread, so they can touch views directly;
        // GsonRequest parses the body into HomeDto.
        GsonRequest<HomeDto> gsonRequest = new GsonRequest<HomeDto>(
                Request.Method.GET, API.getRoot(API.ALL_ACT), params, HomeDto.class,
                new Response.Listener<HomeDto>() {
                    @Override
                    public void onResponse(HomeDto data) {
                        Log.d("TAG", data.toString());
                        // The overlay goes back to normal on any parsed reply, success or not;
                        // only the error listener sets the error state.
                        requestLoading.statuesToNormal();
                        // Any type other than "success" shows the slow-network toast and ends
                        // the pull indicator.
                        if (data.getType().equals("success")) {
                            datas = new LinkedList<Map<String, Object>>();


                            // getMap is cast to HomeData; each ShowActivity becomes a row map with
                            // "type" 3 and the object under "data", which getCwlView reads back.
                            List<ShowActivity> showActList = ((HomeData) data.getMap()).getShowActivityList();
                            Map<String, Object> showActMap = null;
                            for (ShowActivity showAct : showActList) {
                                showActMap = new HashMap<String, Object>();
                                showActMap.put("type", 3);
                                showActMap.put("data", showAct);
                                datas.add(showActMap);
                            }

                            // Page 1 replaces the adapter, discarding earlier rows, so a pull-down
                            // reload does not duplicate items. A later page arriving before any
                            // adapter exists creates it instead.
                            if (pageNumber == 1 || mAdapter == null) {
                                mAdapter = new AllActivityAdapter(AllActActivity.this, datas, imageLoader);
                                pListView.setAdapter(mAdapter);
                            } else {
                                // Appends to the adapter's own list. For example, after pages 1
                                // and 2 the adapter holds up to 40 rows, while datas holds only
                                // page 2.
                                mAdapter.getDatas().addAll(datas);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Each of the three outcomes calls onRefreshComplete, so the pull
                            // header or footer stops in every case.
                            pListView.onRefreshComplete();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), AllActActivity.this);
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
                // pageNumber is left unchanged and the overlay switches to the error state, which
                // is what enables the again listener.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });

        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * Binds each row map to the item_home_cwl layout; every position uses this same layout.
     */
    public class AllActivityAdapter extends BaseAdapter {
        public static final int CWL = 0;

        private Context context;
        private List<Map<String, Object>> datas;
        private LayoutInflater layoutInflater;
        private ImageLoader imageLoader;

        /**
         * Stores the passed list reference itself, so later addAll calls through getDatas change
         * what the adapter shows after notifyDataSetChanged.
         */
        public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            this.layoutInflater = LayoutInflater.from(context);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCwlView(position, convertView);
        }

        /**
         * Reuses convertView when one is given, reading the holder stored in its tag. Only a fresh
         * row is inflated and has its child views looked up.
         */
        private View getCwlView(final int position, View convertView) {
            final CwlViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new CwlViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_home_cwl, null);

                viewHolder.showActNameTv = (TextView) convertView.findViewById(R.id.showActNameTv);
                viewHolder.usernameTv = (TextView) convertView.findViewById(R.id.usernameTv);
                viewHolder.createDateTv = (TextView) convertView.findViewById(R.id.createDateTv);
                viewHolder.backgroundImageIv = (NetworkImageView) convertView.findViewById(R.id.backgroundImageIv);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }

            Map<String, Object> data = datas.get(position);
            final ShowActivity showAct = (ShowActivity) data.get("data");

            viewHolder.showActNameTv.setText(showAct.getName());
            // The poster's name comes from the activity's params map under "member", itself a map
            // read for "name". When that map is absent, usernameTv is not touched.
            Map<String, Object> member = (Map<String, Object>) showAct.getActivity().getParams().get("member");
            if (member != null){
                viewHolder.usernameTv.setText((String) member.get("name"));
            }
            viewHolder.createDateTv.setText(showAct.getActivity().getCreateDate());
            // Default and error images are set on every bind, so a recycled view shows the
            // placeholder while the new URL loads or if it fails.
            viewHolder.backgroundImageIv.setDefaultImageResId(R.drawable.default_750x470);
            viewHolder.backgroundImageIv.setErrorImageResId(R.drawable.default_750x470);
            // The stored path is resolved through API.getImageRoot and loaded with the ImageLoader
            // passed to the adapter.
            viewHolder.backgroundImageIv.setImageUrl(API.getImageRoot(showAct.getPath()), imageLoader);
            viewHolder.backgroundImageIv.setScaleType(ImageView.ScaleType.FIT_XY);
            // A new listener is set on every bind, so a recycled row opens the activity for the
            // row it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActContentActivity.class);
                    intent.putExtra("activity", showAct.getActivity());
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

        /**
         * Holds the four child views, looked up once per inflated row.
         */
        class CwlViewHolder {
            private TextView showActNameTv, usernameTv, createDateTv;
            private NetworkImageView backgroundImageIv;
        }
    }
}
