/*
 * Shows a paged, pull-to-refresh list of live broadcasts and recorded videos, with the screen
 * title and the set of rows chosen by live_type. loadData sends a GET for pageNumber with a page
 * size of 20. On success it turns the reply into a list of maps, each carrying an Integer "type"
 * and, for most rows, a "data" object, and AllActivityAdapter reads that type to pick one of four
 * row layouts. pageNumber is shared by the refresh listeners, loadData's reply handler and
 * deleteVideo; a page-1 reply replaces the adapter, while later pages append to it. Row buttons
 * open other screens, share a broadcast, toggle likes through like and remove the user's own
 * videos through deleteVideo.
 */
package com.zalbelix.app.fragment.live;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.CreateLiveActivity;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.WatchLiveActivity;
import com.zalbelix.app.activity.live.VideoListActivity;
import com.zalbelix.app.fragment.BaseFragment;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Live;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.LiveData;
import com.zalbelix.app.model.dto.LiveDto;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 益播频道
 */
public class AllLiveFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Looked up in initView rather than bound, and used by loadData's callbacks to end the refresh
     * indicator.
     */
    private PullToRefreshListView pListView;
    /**
     * Null until the first successful reply. It is replaced on page 1, extended on later pages,
     * and also redrawn by like's response.
     */
    private AllActivityAdapter mAdapter;
    /**
     * Holds only the rows built from the most recent reply. Later pages are appended to the
     * adapter's own list, so this field never holds the full list after page 1.
     */
    private List<Map<String,Object>> datas;
    private LiveDto dto;
    /**
     * The 1-based page the next loadData asks for. Pull-down and a successful delete set it to 1,
     * pull-up raises it, and a non-success reply lowers it again, but never below 1.
     */
    private int pageNumber = 1;
    /**
     * One of the TYPE_ constants. It picks the screen title, the request URL, the rows loadData
     * builds and whether the more button is shown. onCreateView reads it from the arguments, which
     * overrides the constructor's value.
     */
    private int live_type;
    private Activity activity;
    /**
     * Overlay over rootView with loading, normal and error states. Its retry click only reloads
     * while the overlay shows the error state.
     */
    private RequestLoadingWeb requestLoading;
    /**
     * These values serve as live_type and as the "type" extra sent to VideoListActivity. TYPE_ALL
     * builds the combined list with both section titles, TYPE_LIVE shows only live rows,
     * TYPE_HISTORY shows only recorded rows, and TYPE_MY_HISTORY shows the user's own videos from
     * a separate URL.
     */
    public static int TYPE_ALL = 0;
    public static int TYPE_LIVE = 1;
    public static int TYPE_HISTORY = 2;
    public static int TYPE_MY_HISTORY = 3;

    /**
     * Filled by ButterKnife.bind in onCreateView. initBackBtn looks the same id up again before it
     * attaches its click handler.
     */
    @Bind(R.id.backBtn)
    RelativeLayout backBtn;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;
    /**
     * Shown only when the adapter's list is empty after a successful reply.
     */
    @Bind(R.id.tvNoBody)
    TextView tvNoBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // rootView is the inherited field that initView, the loading overlay and initBackBtn all
        // read, so it must be set before initView runs.
        rootView = inflater.inflate(R.layout.activity_live_list, container ,false);
        // Binding must come before initView, which writes to navigationBar and backBtn.
        ButterKnife.bind(this, rootView);
        // The argument value wins over the constructor's field, so a fragment rebuilt through the
        // empty constructor keeps its type.
        if (getArguments() != null) {
            live_type = getArguments().getInt("live_type");
        }
        initView();
        return rootView;
    }

    /**
     * Leaves live_type at 0, which gives the combined TYPE_ALL layout, unless the arguments of a
     * recreated fragment name another type.
     */
    public AllLiveFragment(){
    }

    public AllLiveFragment(int type){
        live_type = type;
        // Kept in the arguments too, for the empty constructor the system uses when it recreates
        // the fragment.
        Bundle arguments = new Bundle();
        arguments.putInt("live_type", type);
        setArguments(arguments);
    }

    /**
     * Sets the title and back button for the chosen type, prepares the loading overlay and the
     * list, then starts the first request. For TYPE_ALL no title is set, and the back button keeps
     * the visibility the layout gives it.
     */
    public void initView(){
        if(live_type == TYPE_LIVE){
            navigationBar.setTitleText("全部益播");
            initBackBtn();
            backBtn.setVisibility(View.VISIBLE);
        }else if(live_type == TYPE_HISTORY){
            initBackBtn();
            backBtn.setVisibility(View.VISIBLE);
            navigationBar.setTitleText("精彩回放");
        }else if(live_type == TYPE_MY_HISTORY){
            initBackBtn();
            backBtn.setVisibility(View.VISIBLE);
            navigationBar.setTitleText("我的益播");
        }

        // The overlay is put in the loading state at the end of initView, and loadData's callbacks
        // move it to normal or error.
        requestLoading = new RequestLoadingWeb(rootView);
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 2: loading failed
                if(requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
        // BOTH lets the user pull down for page 1 and pull up for the next page, and both gestures
        // reach the listener below.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the reply replace the adapter instead of appending, so
                // pull-down is a full refresh.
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

        // The first load uses pageNumber 1, so its reply creates mAdapter.
        requestLoading.statuesToInLoading();
        loadData();
    }

    /**
     * Requests one page and rebuilds the rows from it. Row type 0 is a recorded video, 1 a section
     * title whose text is its data, 2 a head row that opens CreateLiveActivity, and 3 a live
     * broadcast; these must match the adapter's constants. Example, TYPE_ALL page 1 with two live
     * items and five recorded ones: title, live, live, title, then five type-0 rows, nine rows in
     * all. With no live items, the two live rows become one head row, giving eight.
     */
    private void loadData(){
        Map<String,String> params = new HashMap<String,String>();
        params.put("pageNumber",String.valueOf(pageNumber));
        // The page size is fixed at 20.
        params.put("pageSize",String.valueOf(20));
        // The user id is added only for a logged-in user, so a guest request carries just the two
        // page parameters.
        if(UserUtils.getInstance().isLogin()){
            UserUtils.putUserIdParams(params);
        }

        String url = API.VIDEO_LIST;
        // Only the user's own list uses another URL. Every other type shares VIDEO_LIST and
        // differs only in how the reply is turned into rows.
        if(live_type == TYPE_MY_HISTORY){
            url = API.MY_VIDEO_LIST;
        }

        GsonRequest<LiveDto> gsonRequest = new GsonRequest<LiveDto>(
                Request.Method.GET, API.getRoot(url),params, LiveDto.class,
                new Response.Listener<LiveDto>() {
                    @Override
                    public void onResponse(LiveDto data) {
                        Log.d("TAG",data.toString());
                        // The overlay returns to normal on any reply, success or not. Only a
                        // network error sets it to error.
                        requestLoading.statuesToNormal();
                            // A response whose type is not "success" shows a toast. The
                            // adapter is left as it was and onRefreshComplete is also called.
                            if (data.getType().equals("success")) {
                                dto = data;
                                datas = new LinkedList<Map<String,Object>>();
                                // Both lists come from the same reply: videoList feeds the
                                // recorded rows and list feeds the live rows.
                                List<Live> historyList = ((LiveData) data.getMap()).getVideoList();
                                List<Live> liveList = ((LiveData) data.getMap()).getList();
                                // TYPE_LIVE uses only the live list. On page 1 the head row
                                // appears when that list is null or empty, so an empty first page
                                // still shows one row.
                                if(live_type == TYPE_LIVE){
                                    if(pageNumber == 1) {
                                        if(liveList == null || liveList.isEmpty()) {
                                            Map<String, Object> headMap = new HashMap<String, Object>();
                                            headMap.put("type", 2);//HeadViewHolder
                                            datas.add(headMap);
                                        }
                                    }

                                        // A null liveList has only the head row added above.
                                        if (liveList != null)
                                        for (Live live : liveList) {
                                            Map<String, Object> showActMap = new HashMap<String, Object>();
                                            showActMap.put("type", 3);//LiveViewHolder
                                            showActMap.put("data", live);
                                            datas.add(showActMap);
                                        }
                                }else if(live_type == TYPE_MY_HISTORY){
                                    // Only the recorded list is used here, with no title rows on
                                    // any page.
                                    for(Live live : historyList){
                                        Map<String, Object> showActMap = new HashMap<String, Object>();
                                        showActMap.put("type", 0);//ContentViewHolder
                                        showActMap.put("data", live);
                                        datas.add(showActMap);
                                    }
                                }else{
                                    //全部益播
                                    if(pageNumber == 1 && live_type != TYPE_HISTORY){
                                        Map<String, Object> titleMap = new HashMap<String, Object>();
                                        titleMap.put("type", 1);//TitleViewHolder
                                        // getTitleView compares this same text on click to decide
                                        // which list screen to open.
                                        titleMap.put("data", "精彩直播");
                                        datas.add(titleMap);

                                        if(liveList == null || liveList.isEmpty()) {
                                            Map<String, Object> headMap = new HashMap<String, Object>();
                                            headMap.put("type", 2);//HeadViewHolder
                                            datas.add(headMap);
                                        }

                                        if(liveList != null)
                                        for(Live live : liveList){
                                            Map<String, Object> showActMap = new HashMap<String, Object>();
                                            showActMap.put("type", 3);//LiveViewHolder
                                            showActMap.put("data", live);
                                            datas.add(showActMap);
                                        }

                                        Map<String, Object> titleMap2 = new HashMap<String, Object>();
                                        titleMap2.put("type", 1);//TitleViewHolder
                                        titleMap2.put("data", "精彩回放");
                                        datas.add(titleMap2);
                                    }

                                    // Runs for TYPE_ALL and TYPE_HISTORY on every page.
                                    for(Live live : historyList){
                                        Map<String, Object> showActMap = new HashMap<String, Object>();
                                        showActMap.put("type", 0);//ContentViewHolder
                                        showActMap.put("data", live);
                                        datas.add(showActMap);
                                    }
                                }



                                // Page 1 replaces the adapter, which discards any rows already
                                // shown. Later pages append to the existing adapter's list, or
                                // create mAdapter if no page-1 response has created it yet.
                                if(pageNumber == 1 || mAdapter == null){

                                    mAdapter = new AllActivityAdapter(getActivity(),datas,imageLoader);
                                    pListView.setAdapter(mAdapter);
                                }else
                                {
                                    mAdapter.getDatas().addAll(datas);
                                }

                                // Page 1 of TYPE_ALL always holds the two title rows, and page 1
                                // of TYPE_LIVE holds at least the head row. So on page 1 the label
                                // can only appear for TYPE_HISTORY and TYPE_MY_HISTORY.
                                if(mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0){
                                    tvNoBody.setVisibility(View.VISIBLE);
                                }else{
                                    tvNoBody.setVisibility(View.GONE);
                                }

                                // Needed on both paths: an appended page changes the list in place
                                // without the adapter being told.
                                mAdapter.notifyDataSetChanged();
                                // Ends the pull indicator. Every branch of both callbacks calls
                                // it, so no path leaves the list stuck refreshing.
                                pListView.onRefreshComplete();
                            } else {
                                // The rows already shown are kept as they are.
                                ToastUtil.show(getResources().getString(R.string.network_slow),getActivity());
                                if(pageNumber > 1){
                                    pageNumber--;
                                }
                                pListView.onRefreshComplete();
                            }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only this path switches the overlay to error, which enables the retry click set
                // up in initView. pageNumber is not changed here.
                Log.e("TAG",error.getMessage(),error);
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });

        // The reply callbacks run later and read pageNumber as it is at that moment, not as it was
        // when the request was built.
        mQueue.add(gsonRequest);
    }

    /**
     * An inner, non-static class, so its row code can call the fragment's getActivity,
     * startActivity, like and deleteVideo and can read live_type. It draws each row according to
     * the Integer "type" in that row's map.
     */
    public class AllActivityAdapter extends BaseAdapter{

        /**
         * These must match the numbers loadData writes and stay within 0 to getViewTypeCount() -
         * 1.
         */
        public static final int TITLE = 1;
        public static final int HEAD = 2;
        public static final int LIVE = 3;
        /**
         * Type 0 rows are drawn by getContentView.
         */
        public static final int CWL = 0;
        private Context context;
        /**
         * The same list object the fragment appends later pages to through getDatas.
         */
        private List<Map<String,Object>> datas;
        private ImageLoader imageLoader;
        private LayoutInflater layoutInflater;

        public AllActivityAdapter(Context context ,List<Map<String,Object>> datas,ImageLoader imageLoader){
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return datas == null ? 0 : datas.size();
        }
        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes when rows are replaced.
            return position;
        }
        @Override
        public int getViewTypeCount() {
            // ListView keeps one recycling pool per type. Four covers types 0 to 3, and a type of
            // 4 or more would be out of range.
            return 4;
        }
        @Override
        public int getItemViewType(int position) {
            // Unboxes the Integer that loadData stored, so a row map without "type" would fail
            // here with a null.
            int type = (Integer)datas.get(position).get("type");
            return type;
        }
        @Override
        public View getView(int position, View convertView, final ViewGroup parent){
            // ListView only hands back a recycled view from the pool of the same type, so each
            // helper can cast the tag to its own holder class.
            int type = getItemViewType(position);
            if(type == CWL){
                convertView = getContentView(position, convertView);
            }else if(type == TITLE){
                convertView = getTitleView(position, convertView);
            }else if(type == HEAD){
                convertView = getHeadView(position, convertView);
            }else if(type == LIVE){
                convertView = getLiveView(position, convertView);
            }
            return convertView;
        }


        private View getTitleView(int position, View convertView) {
            TitleViewHolder viewHolder ;
            if(convertView == null){
                // The holder is stored as the view's tag, so a recycled view skips the id lookups.
                convertView = layoutInflater.inflate(R.layout.item_video_title, null);
                viewHolder = new TitleViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (TitleViewHolder) convertView.getTag();
            }

            final String name = (String) datas.get(position).get("data");
            viewHolder.tvName.setText(name);
            // The listener is replaced on every call, so it always captures the current row's
            // name.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext,VideoListActivity.class);
                    // Only the first section title opens the live list. Any other title, including
                    // the second one, opens the recorded videos.
                    if(name.equals("精彩直播")) {
                        intent.putExtra("type", TYPE_LIVE);
                    }else {
                        intent.putExtra("type", TYPE_HISTORY);
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private View getHeadView(int position, View convertView) {
            HeadViewHolder viewHolder ;
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.item_video_head, null);
                viewHolder = new HeadViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (HeadViewHolder) convertView.getTag();
            }

            Map<String, Object> map = datas.get(position);
            // The new screen is started through mContext, the inherited field, rather than through
            // the fragment.
            viewHolder.btnLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext,CreateLiveActivity.class);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }

        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder ;
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.item_video, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (CwlViewHolder) convertView.getTag();
            }

            final Live live = (Live) datas.get(position).get("data");

            Member member =  live.getMember();
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if((live.getMember().getAvatar() != null) && !StringUtils.isEmpty(live.getMember().getAvatar())){
                    Transformation transformation = new RoundedTransformationBuilder()
                            .cornerRadiusDp(25)
                            .oval(false)
                            .build();
                    Picasso.with(getActivity()).load(API.getImageRoot(member.getAvatar())).fit().transform(transformation).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
                }

                Picasso.with(getActivity()).load(API.getImageRoot(live.getBroadcast().getImage())).fit().into(viewHolder.ivContent);
                viewHolder.tvName.setText(member.getName());
                viewHolder.tvTitle.setText(live.getBroadcast().getName());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),WatchLiveActivity.class);
                    intent.putExtra("live",live);
                    startActivity(intent);
                }
            });

            return convertView;
        }
        /**
         * Fills a live row from its Live and wires the row click, the share button and the message
         * button. Draws with item_video_live.
         */
        private View getLiveView(int position, View convertView) {
            LiveViewHolder viewHolder ;
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.item_video_live, null);
                viewHolder = new LiveViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (LiveViewHolder) convertView.getTag();
            }

            final Live live = (Live) datas.get(position).get("data");

            Member member =  live.getMember();
            // Cancels any avatar load still pending for this recycled view. Otherwise, when this
            // row has no avatar, a previous row's image could arrive after the default is set.
            Picasso.with(getActivity()).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            // The remote avatar replaces the default only when the member's avatar path is
            // non-null and non-empty.
            if((live.getMember().getAvatar() != null) && !StringUtils.isEmpty(live.getMember().getAvatar())){
                Picasso.with(getActivity()).load(API.getImageRoot(member.getAvatar())).fit().placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }

            // The cover is loaded on every bind. into() on the same view replaces any earlier
            // request for it.
            Picasso.with(getActivity()).load(API.getImageRoot(live.getBroadcast().getImage())).fit().into(viewHolder.ivContent);
            viewHolder.tvName.setText(member.getName());
            // Both name labels show the broadcast name.
            viewHolder.tvName2.setText(live.getBroadcast().getName());
            viewHolder.tvTitle.setText(live.getBroadcast().getName());
            // The address is cleared when the member has no area, so a recycled view does not keep
            // the last row's address.
            if(live.getMember().getArea() != null) {
                viewHolder.tvAdress.setText(live.getMember().getArea().getFullName());
            }else{
                viewHolder.tvAdress.setText("");
            }
            // Example: a memberCount of 12 gives "12人看过" here and "12" in tvCount2.
            viewHolder.tvCount.setText(live.getMemberCount() + "人看过");
            viewHolder.tvCount2.setText(live.getMemberCount()+"");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),WatchLiveActivity.class);
                    // The "type" extra tells WatchLiveActivity this is a live broadcast; content
                    // rows send "video" instead.
                    intent.putExtra("type","live");
                    intent.putExtra("live",live);
                    startActivity(intent);
                }
            });
            viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (live == null)
                        return;
                    // The share panel offers these five platforms in this order.
                    final SHARE_MEDIA[] displaylist = {
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
                    UMImage umImage = new UMImage(getActivity(), live.getBroadcast().getImage());
                    // The text is the broadcast name, the title is the member name followed by a
                    // fixed invitation, and the link is the Live's share URL. Success shows a
                    // toast, while errors and cancels are only logged.
                    new ShareAction(getActivity()).setDisplayList(displaylist)
                            .withText(live.getBroadcast().getName())
                            .withTitle(live.getMember().getName()+"在双闪公益直播,快来看看吧!")
                            .withMedia(umImage)
                            .withTargetUrl(live.getShareUrl())
                            .setListenerList(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastUtil.show("分享成功!",getActivity());
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Log.i("share",share_media.toString()+","+throwable.toString());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Log.i("share",share_media.toString());
                                }
                            })
                            .open();
                }
            });

            viewHolder.btnMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),DynaActivity.class);
                    // Passes type 3 with the broadcast id to DynaActivity; content rows send the
                    // same pair.
                    intent.putExtra("type",3);
                    intent.putExtra("id",live.getBroadcast().getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Fills a recorded-video row from item_video2: the like state and the share and message
         * buttons, plus, for the owner, a more menu that deletes the video.
         */
        private View getContentView(int position, View convertView) {
            ContentViewHolder viewHolder ;
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.item_video2, null);
                viewHolder = new ContentViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ContentViewHolder) convertView.getTag();
            }

            final Live live = (Live) datas.get(position).get("data");

            Member member =  live.getMember();
            // The same recycling guard as in getLiveView.
            Picasso.with(getActivity()).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if((live.getMember().getAvatar() != null) && !StringUtils.isEmpty(live.getMember().getAvatar())){
                Picasso.with(getActivity()).load(API.getImageRoot(member.getAvatar())).fit().placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }

            Picasso.with(getActivity()).load(API.getImageRoot(live.getBroadcast().getImage())).fit().into(viewHolder.ivContent);
            viewHolder.tvName.setText(member.getName());
            viewHolder.tvName2.setText(live.getBroadcast().getName());
            viewHolder.tvTitle.setText(live.getBroadcast().getName());
            if(live.getMember().getArea() != null) {
                viewHolder.tvAdress.setText(live.getMember().getArea().getFullName());
            }else{
                viewHolder.tvAdress.setText("");
            }
            // Unlike the live row, this row has no second count label.
            viewHolder.tvCount.setText(live.getMemberCount() + "人看过");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),WatchLiveActivity.class);
                    // Opens the watch screen in recorded-video mode.
                    intent.putExtra("type","video");
                    intent.putExtra("live",live);
                    startActivity(intent);
                }
            });

            // The icon is chosen from the Live's own flag on every bind, so flipping that flag and
            // redrawing is enough to change it.
            if(live.isLike()){
                viewHolder.btnLike.setImageResource(R.drawable.video_like_selected);
            }else{
                viewHolder.btnLike.setImageResource(R.drawable.video_like_unselected);
            }

            viewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped locally before the request, and like's response then
                    // redraws the list so the icon follows. The Live is the same object held in
                    // the adapter's list, so the change survives recycling.
                    live.setLike(!live.isLike());
                    like(true,live.getBroadcast().getId());
                }
            });

            viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (live == null)
                        return;
                    final SHARE_MEDIA[] displaylist = {
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
                    UMImage umImage = new UMImage(getActivity(), live.getBroadcast().getImage());
                    new ShareAction(getActivity()).setDisplayList(displaylist)
                            .withText(live.getBroadcast().getName())
                            .withTitle(live.getMember().getName()+"在双闪公益直播,快来看看吧!")
                            .withMedia(umImage)
                            .withTargetUrl(live.getShareUrl())
                            .setListenerList(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastUtil.show("分享成功!",getActivity());
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Log.i("share",share_media.toString()+","+throwable.toString());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Log.i("share",share_media.toString());
                                }
                            })
                            .open();
                }
            });

            viewHolder.btnMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),DynaActivity.class);
                    intent.putExtra("type",3);
                    intent.putExtra("id",live.getBroadcast().getId());
                    startActivity(intent);
                }
            });

            // In TYPE_HISTORY and TYPE_ALL, only the video's owner sees the more button. For the
            // other types its visibility is left as the layout sets it.
            if(live_type == TYPE_HISTORY || live_type == TYPE_ALL) {
                if(UserUtils.getInstance().getUserId() == live.getMember().getUserId()){
                    viewHolder.btnMore.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.btnMore.setVisibility(View.GONE);
                }
            }

            viewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // rebuilt per click so the delete targets this item's video
                    mActionSheetDialog = new ActionSheetDialog(getActivity());
                    mActionSheetDialog.addMenuItem("删除");
                    mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
                        @Override
                        public void onItemSelected(int i, String item) {
                            // Any selection deletes, since the menu has only the one entry.
                            deleteVideo(String.valueOf(live.getBroadcast().getId()));
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(getActivity(), "取消", Toast.LENGTH_SHORT).show();
                        }
                    });

                    mActionSheetDialog.show();
                }
            });
            return convertView;
        }

        /**
         * Returns the list itself. The fragment appends later pages through it and must then call
         * notifyDataSetChanged.
         */
        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        /**
         * Swaps the list without redrawing, so the caller must notify.
         */
        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        /**
         * ButterKnife.bind in the constructor fills these fields and needs every listed id in
         * item_video2.
         */
        class ContentViewHolder {
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.btnLike)
            ImageView btnLike;
            @Bind(R.id.btnShare)
            ImageView btnShare;
            @Bind(R.id.btnMsg)
            ImageView btnMsg;
            @Bind(R.id.btnMore)
            ImageView btnMore;
            @Bind(R.id.tvName2)
            TextView tvName2;
            @Bind(R.id.tvAdress)
            TextView tvAdress;
            @Bind(R.id.tvCount)
            TextView tvCount;
            @Bind(R.id.ivContent)
            ImageView ivContent;
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvName)
            TextView tvName;

            public ContentViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
        /**
         * Has the same ids as the content holder plus tvCount2 and minus btnMore, matching
         * item_video_live.
         */
        class LiveViewHolder {
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.btnLike)
            ImageView btnLike;
            @Bind(R.id.btnShare)
            ImageView btnShare;
            @Bind(R.id.btnMsg)
            ImageView btnMsg;
            @Bind(R.id.tvCount)
            TextView tvCount;
            @Bind(R.id.tvCount2)
            TextView tvCount2;
            @Bind(R.id.tvAdress)
            TextView tvAdress;
            @Bind(R.id.tvName2)
            TextView tvName2;
            @Bind(R.id.ivContent)
            ImageView ivContent;
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvName)
            TextView tvName;

            public LiveViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
        class CwlViewHolder {
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.ivContent)
            ImageView ivContent;
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvName)
            TextView tvName;

            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
        /**
         * Holds the clickable area that opens the create-broadcast screen.
         */
        class HeadViewHolder {
            @Bind(R.id.btnLive)
            RelativeLayout btnLive;

            public HeadViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Shows a section title, whose text also decides where a click on it leads.
         */
        class TitleViewHolder {
            @Bind(R.id.tvName)
            TextView tvName;

            public TitleViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Posts a like toggle for one broadcast with the user's id. The reply's content is not read;
     * its arrival is only the signal to redraw, because the caller already flipped the local flag.
     */
    private void like(boolean isLike,long id){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("broadcastId", String.valueOf(id));
        UserUtils.putUserIdParams(params);

        String url = API.getRoot(API.VIDEO_LIKE);
        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST,url, params, BaseDto.class, new
                Response.Listener<BaseDto>() {
                    @Override
                    public void onResponse(BaseDto baseDto) {
                        // Posts the redraw to the UI thread, unless the fragment has left its
                        // activity before the response arrived.
                        if (getActivity() == null) {
                            return;
                        }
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
                // A failed request is only logged, and the locally flipped flag stays as it is.
                Log.i("test", volleyError.toString());
            }
        }
        );
        // Goes through the NetWork singleton's queue rather than the inherited mQueue.
        NetWork.getInstance().getRequestQueue().add(request);
    }

    /**
     * Asks the server to delete one broadcast. On success it resets to page 1 and reloads, which
     * replaces the adapter and drops the deleted row.
     */
    private void deleteVideo(String id) {

        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("broadcastId", id);

        GsonRequest<BaseDto> gsonRequest = new GsonRequest<BaseDto>(
                Request.Method.POST, API.getRoot(API.DELECT_LIVE_VIDEO),params, BaseDto.class,
                new Response.Listener<BaseDto>() {
                    @Override
                    public void onResponse(BaseDto data) {
                        // Hides the inherited loading view on any reply.
                        hidenLoadingView();
                        if (data.getType().equals("success")) {
                            pageNumber = 1;
                            loadData();
                        } else {
                            // Shows the server's own message when it refuses the delete.
                            ToastUtil.show(data.getContent(), getActivity());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged, and the list is left unchanged.
                Log.e("TAG", error.getMessage(), error);
            }
        });

        mQueue.add(gsonRequest);
    }

    /**
     * Holds the most recently opened action sheet; each more-button click replaces it.
     */
    ActionSheetDialog mActionSheetDialog;
    /**
     * Looks the back button up in rootView again and makes it finish the host activity. initView
     * calls it for every type except TYPE_ALL.
     */
    protected void initBackBtn() {

        backBtn = (RelativeLayout)rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Finishing the activity closes the whole screen, not only this fragment.
                getActivity().finish();
            }
        });
    }

}
