/*
 * Shows one post, or one comment, with a paged list of the comments under it, and lets the user
 * add, reply to, delete and like entries over HTTP. The int extra "type" picks the request keys
 * and the endpoint in loadData, sendText and delComment, so those three if-chains must stay in
 * step when a type is added. Each server page becomes a list of maps, each map holding an Integer
 * "type" and a "data" model. AllActivityAdapter reads that Integer to choose one of four row
 * layouts. Page 1 rebuilds the adapter and later pages append to it. The parent field carries a
 * reply target from a comment row's reply button to the next send.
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
import android.widget.EditText;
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
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.eventbus.RefreshCommentCountEvent;
import com.zalbelix.app.eventbus.SendDynaCommentEvent;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.Comment;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Live;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.CommentData;
import com.zalbelix.app.model.dto.CommentDto;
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
import com.zalbelix.app.view.NavigationBar;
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
import org.json.JSONObject;

/**
 * 动态详情及评论列表
 */
public class DynaActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    /**
     * The post passed under the "dyna" extra. It is shown as the DYNA header row, and its id is
     * sent as circleId by loadData and sendText. It must be present for every type except
     * TYPE_LIVE and TYPE_ACT_COMMENT, because those other branches call dyna.getId() without a
     * check.
     */
    private Circle dyna;
    /**
     * One-based page index. Pull-down sets it to 1, and pull-up raises it before loading. A
     * non-success reply lowers it by one, but never below 1. A network error leaves it unchanged,
     * so a retry asks for the same page again.
     */
    private int pageNumber = 1;
    private NavigationBar navigationBar;
    private PullToRefreshListView pListView ;
    private RequestLoadingWeb requestLoading;
    private AllActivityAdapter mAdapter;
    /**
     * Holds the comments of the most recent successful page only, because each successful load
     * replaces it. onEventMainThread adds new comments to the front of this list and rebuilds the
     * comment rows from it.
     */
    List<Comment> commentList ;
    /**
     * Row maps built by the latest successful response. On page 1, or when no adapter exists yet,
     * this same list becomes the adapter's list. On later pages its entries are copied into the
     * adapter's list, so the two are then separate lists and changes to one do not show in the
     * other.
     */
    private List<Map<String,Object>> datas;
    /**
     * The last successful CommentDto. It is only read inside the same response callback that
     * stores it.
     */
    private CommentDto dto;
    private Context mContext;
    /**
     * Input bar that holds the comment field and the send button; both are looked up inside it.
     */
    RelativeLayout inputRootView ;
    EditText etInput;
    Button btnSend ;
    /**
     * The comment the next send replies to. A comment row's reply button sets it, sendText sends
     * its id as parentId, and it is cleared only after a send succeeds. Null means a top-level
     * comment, which is sent with an empty parentId.
     */
    private Comment parent;
    /**
     * One of the TYPE_ constants, read from the intent with TYPE_ORG as the default. It selects
     * the query key and the endpoint for loading, sending and deleting. A value with no branch of
     * its own falls through to the org endpoints in each chain.
     */
    private int type;
    /**
     * The "id" extra, defaulting to 0. It is sent as broadcastId for TYPE_LIVE and as commentId
     * for TYPE_ACT_COMMENT, and other types do not read it.
     */
    private long id;
    /**
     * The "act" extra. Only sendText reads it, for TYPE_ACT_COMMENT, where act.getId() becomes
     * activityId, so that type needs it to be present.
     */
    private Activity act;
    /**
     * Starts as the "comment" extra. Each TYPE_ACT_COMMENT response replaces it with the comment
     * taken from the response, and sendText sends its id as commentId.
     */
    private Comment commentInfo;

    /**
     * Values of the "type" extra. Each value maps to one branch in the request chains; for
     * example, 3 loads with broadcastId from GET_VIDEO_COMMENT and draws no header row.
     */
    public static final int TYPE_ORG = 0;
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_MEMBER = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_ACT_COMMENT = 4;
    public static final int TYPE_TRONY = 5;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // mContext has to be set before initView, because the adapter's click listeners and
        // Picasso calls use it.
        mContext = this ;
        ButterKnife.bind(this);
        // Registration comes before the first load so that a SendDynaCommentEvent can reach
        // onEventMainThread. The unregister call in onDestroy releases the bus's reference to this
        // activity.
        EventBus.getDefault().register(this);
        initView();
    }

    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sets the layout, reads the intent extras, wires the input bar, the retry handler and the
     * pull-to-refresh list, and then starts the first page load. The extras have to be read before
     * loadData, because loadData branches on type, id and dyna.
     */
    public void initView(){
        setContentView(R.layout.activity_dyna);
        initBackBtn();
        // The input field and send button are searched for inside this view, so it must be found
        // first.
        inputRootView = (RelativeLayout)findViewById(R.id.inputRootView);
        navigationBar = (NavigationBar)findViewById(R.id.navbar);
        etInput = (EditText)inputRootView.findViewById(R.id.input);
        btnSend = (Button)inputRootView.findViewById(R.id.sendBtn);
        // The activity is the send listener, and onClick forwards to sendClick and then sendText.
        btnSend.setOnClickListener(this);
        dyna = (Circle)getIntent().getSerializableExtra("dyna");
        type = getIntent().getIntExtra("type",TYPE_ORG);
        id = getIntent().getLongExtra("id",0);
        act = (Activity)getIntent().getSerializableExtra("act");
        commentInfo = (Comment)getIntent().getSerializableExtra("comment");
        // Only the live and TYPE_TRONY types replace the bar title; every other type keeps the
        // title set by the layout.
        if(type == TYPE_LIVE){
            navigationBar.setTitleText("评论");
        }else if(type == TYPE_TRONY){
            navigationBar.setTitleText("创益详情");
        }
        // Loading overlay over the window. The code moves it between three states: in loading,
        // normal and error.
        requestLoading= new RequestLoadingWeb(this.getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // status 2: the last load failed
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR){
                    loadData();
                }
            }
        });
        pListView = (PullToRefreshListView)findViewById(R.id.pListView);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Setting page 1 makes the response build a new adapter instead of appending to
                // the old one.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The increment happens before the request. For example, after page 1 a pull-up
                // asks for page 2, and if that reply is not a success the handler puts the index
                // back to 1.
                pageNumber++;
                loadData();
            }
        });
        // Shows the loading state before the first request. A response then moves the overlay to
        // normal, and a network error moves it to error, which turns on the retry handler.
        requestLoading.statuesToInLoading();
        loadData();
    }
    /**
     * Builds the GET query for the current page and type, picks the endpoint, and queues a Volley
     * request on mQueue. The result arrives later in the listeners, which rebuild or extend the
     * adapter rows.
     */
    private void loadData(){
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(pageNumber));
        // Page size is fixed at 20 rows per request.
        params.put("pageSize", String.valueOf(20));
        // The user id is added only when someone is logged in, so an anonymous user can still read
        // comments.
        if(UserUtils.getInstance().isLogin()){
            UserUtils.putUserIdParams(params);
        }
        // The key that names the target depends on the type: broadcastId for live, commentId for a
        // comment's replies, and circleId taken from dyna for all other types.
        if(type == TYPE_LIVE){
            params.put("broadcastId", String.valueOf(id));
        }else if(type == TYPE_ACT_COMMENT){
            params.put("commentId",String.valueOf(id));
        }else{
            params.put("circleId", String.valueOf(dyna.getId()));
        }
        // Defaults to the org endpoint. For example, type 2 (TYPE_MEMBER) sends circleId to
        // GET_MEMBER_CIRCLE_COMMENT, and type 0 keeps GET_ORG_CIRCLE_COMMENT.
        String url = API.GET_ORG_CIRCLE_COMMENT;
        if(type == TYPE_ACTIVITY){
            url = API.GET_ACTIVITY_CIRCLE_COMMENT;
        }else if(type == TYPE_MEMBER){
            url = API.GET_MEMBER_CIRCLE_COMMENT;
        }else if(type == TYPE_LIVE){
            url = API.GET_VIDEO_COMMENT;
        }else if(type==TYPE_ACT_COMMENT){
            url = API.ACT_COMMENT_GET;
        }else if(type==TYPE_TRONY){
            url = API.GET_TRONT_COMMENT;
        }
        // GsonRequest parses the body into a CommentDto. Both listeners are Volley callbacks, so
        // they run after loadData has already returned.
        GsonRequest<CommentDto> gsonRequest = new GsonRequest<CommentDto>(Request.Method.GET, API.getRoot(url), params,
                CommentDto.class, new Response.Listener<CommentDto>() {
            @Override
            public void onResponse(CommentDto data) {
                Log.d("TAG",data.toString());
                requestLoading.statuesToNormal();
                // Any type other than "success" keeps the current rows and shows a toast. Note
                // that onRefreshComplete is also called on this path.
                if (data.getType().equals("success")) {
                    dto = data;
                    // A fresh list is built for every response. Its rows are laid out as an
                    // optional header, then a title row, then one COMMENT row per comment.
                    datas = new LinkedList<Map<String,Object>>();
                    // For comment replies, the header is the parent comment taken from the
                    // response as a COMMENT_INFO row, which also refreshes commentInfo. For other
                    // non-live types, the header is dyna from the intent as a DYNA row. Live pages
                    // have no header and no title row.
                    if(type==TYPE_ACT_COMMENT){
                        // The response map must be a CommentData, or the cast throws.
                        commentInfo = ((CommentData)dto.getMap()).getCommentMap();
                        Map<String,Object> dynaMap = new HashMap<String, Object>();
                        dynaMap.put("type",DynaActivity.AllActivityAdapter.COMMENT_INFO);
                        dynaMap.put("data",commentInfo);
                        datas.add(dynaMap);

                        Map<String,Object> titleMap = new HashMap<String, Object>();
                        titleMap.put("type",DynaActivity.AllActivityAdapter.TITLE);
                        datas.add(titleMap);

                        // Replies and live comments come from getResultList and are guarded
                        // against null. The other types read getCommentList and loop over it
                        // directly, so that list must be present in their responses.
                        commentList = ((CommentData)data.getMap()).getResultList();
                        if(commentList!=null){
                            for (Comment comment:commentList){
                                Map<String,Object> showActMap = new HashMap<String,Object>();
                                showActMap.put("type",DynaActivity.AllActivityAdapter.COMMENT);
                                showActMap.put("data",comment);
                                datas.add(showActMap);
                            }
                        }
                    }else if(type!=TYPE_LIVE){
                        Map<String,Object> dynaMap = new HashMap<String, Object>();
                        dynaMap.put("type",DynaActivity.AllActivityAdapter.DYNA);
                        dynaMap.put("data",dyna);
                        datas.add(dynaMap);

                        Map<String,Object> titleMap = new HashMap<String, Object>();
                        titleMap.put("type",DynaActivity.AllActivityAdapter.TITLE);
                        datas.add(titleMap);

                        commentList = ((CommentData)data.getMap()).getCommentList();
                        for (Comment comment:commentList){
                            Map<String,Object> showActMap = new HashMap<String,Object>();
                            showActMap.put("type",DynaActivity.AllActivityAdapter.COMMENT);
                            showActMap.put("data",comment);
                            datas.add(showActMap);
                        }
                    }else{
                        commentList = ((CommentData)data.getMap()).getResultList();
                        if(commentList!=null){
                            for (Comment comment:commentList){
                                Map<String,Object> showActMap = new HashMap<String,Object>();
                                showActMap.put("type",DynaActivity.AllActivityAdapter.COMMENT);
                                showActMap.put("data",comment);
                                datas.add(showActMap);
                            }
                        }
                    }


                    //如果当前页等于1 则重新创建适配器
                    if(pageNumber==1 || mAdapter==null) {
                        // The adapter keeps this exact list, so datas and the adapter's rows are
                        // the same object until a later page is appended.
                        mAdapter = new DynaActivity.AllActivityAdapter(DynaActivity.this,datas, imageLoader);
                        pListView.setAdapter(mAdapter);
                        //如果当前页不为1 则直接将数据添加至适配器进行刷新
                    }else{
                        // Copies the new rows into the adapter's own list, which grows; datas
                        // stays a separate, shorter list.
                        mAdapter.getDatas().addAll(datas);
                    }
                    // Called on both branches so the list view redraws from the current rows.
                    mAdapter.notifyDataSetChanged();
                    // Ends the pull indicator. The success, failure and network-error paths each
                    // call it, so the list never stays stuck refreshing.
                    pListView.onRefreshComplete();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), DynaActivity.this);
                    // Steps the index back so the next pull-up asks for the same page again. For
                    // example, a failed page 3 leaves pageNumber at 2, and the next pull-up
                    // requests 3 once more.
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
                // The error state is what lets the retry handler call loadData again, with the
                // unchanged page index.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });
        mQueue.add(gsonRequest);
    }

    /**
     * Inner adapter that draws rows from a list of maps. The "type" value picks the layout and
     * "data" holds a Circle, a Comment or nothing. As an inner class it shares the activity's
     * fields and uses them directly, including type, parent, etInput and mAdapter.
     */
    public class AllActivityAdapter extends BaseAdapter {
        /**
         * Row kinds stored under the "type" key and returned as-is by getItemViewType. They must
         * stay within 0 to 3 to match getViewTypeCount, because the list view recycles views by
         * these values.
         */
        public final static int DYNA = 0;
        public final static int COMMENT = 1;
        public final static int TITLE = 2;
        public final static int COMMENT_INFO = 3;

        private LayoutInflater layoutInflater;
        private List<Map<String,Object>> datas;
        private Context context;
        private ImageLoader imageLoader;


        /**
         * Keeps the given list by reference rather than copying it, so rows the activity adds to
         * it show up after notifyDataSetChanged.
         */
        public AllActivityAdapter(Context context, List<Map<String,Object>> datas, ImageLoader imageLoader){
            this.context = context;
            this.datas=datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null list counts as zero rows.
            return datas == null ? 0:datas.size();
        }

        public Object getItem(int i) {
            return datas.get(i);
        }

        public long getItemId(int i) {
            // The position doubles as the row id; ids are not stable across reloads.
            return i;
        }

        @Override
        public int getViewTypeCount() {

            // Must equal the number of distinct type values, which is four. Because recycling is
            // done per type, each getXView can safely cast a recycled view's tag to its own holder
            // class.
            return 4;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // DYNA rows go to getCircleViewNew, COMMENT rows to getCommentView and COMMENT_INFO
            // rows to getCommentInfoView. Every other value, including TITLE, goes to
            // getTitleView.
            int type = getItemViewType(position);
            return type==DYNA?getCircleViewNew(position, convertView):type==COMMENT ? getCommentView(position, convertView):type==COMMENT_INFO ?
                    getCommentInfoView(position,convertView):getTitleView(position, convertView);
        }

        /**
         * Holds the avatar, name and content views of the item_join_member layout, for getCwlView.
         */
        class CwlViewHolder {

            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvContent)
            TextView tvContent;

            public CwlViewHolder(View view){ButterKnife.bind(this, view);}
        }

        /**
         * Binds nothing. It exists so that title rows carry a tag object like the other row kinds.
         */
        class TitleViewHolder{
            public TitleViewHolder(View view){ButterKnife.bind(this, view);}
        }

        /**
         * Draws a member row. The row's "data" must be a Member whose avatar and name are shown.
         */
        private View getCwlView(int position,View convertView){
            CwlViewHolder viewHolder;
            if(convertView==null){
                convertView = layoutInflater.inflate(R.layout.item_join_member, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (CwlViewHolder)convertView.getTag();
            }

            final Member member = (Member)datas.get(position).get("data");

            // Resets to the default avatar before loading, so a recycled view does not show the
            // previous row's picture while the new one loads.
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if(member.getAvatar()!=null&&!StringUtils.isEmpty(member.getAvatar())){
                Picasso.with(DynaActivity.this).load(API.getImageRoot(member.getAvatar())).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            return convertView;
        }

        /**
         * Title rows show static content from item_user_title; no row data is read.
         */
        private View getTitleView(int position,View convertView){
            TitleViewHolder viewHolder ;
            if(convertView==null){
                convertView = layoutInflater.inflate(R.layout.item_user_title, null);
                viewHolder = new TitleViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (TitleViewHolder)convertView.getTag();
            }
            return convertView;
        }

        /**
         * View references for the item_comment_dyna layout, used by getCircleView.
         */
        class CircleHolder{
            @Bind(R.id.btnShare)
            ImageView btnShare;
            @Bind(R.id.viewUrl)
            View viewUrl;
            @Bind(R.id.tvUrlDetail)
            TextView tvUrlDetail;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvReplyName)
            TextView tvReplyName;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.zanContentView)
            WordWrapView zanContentView;
            @Bind(R.id.zanContentRootView)
            RelativeLayout zanContentRootView;

            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView ;
            @Bind(R.id.tvRefName)
            TextView tvRefName ;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent ;
            @Bind(R.id.imageRootView)
            LinearLayout imageRootView ;

            public CircleHolder(View view){
                ButterKnife.bind(this,view);
            }
        }

        /**
         * Draws a post row from a Circle: its text, date, rounded avatar, images, link, likers,
         * and the delete and share controls.
         */
        private View getCircleView(int position, View convertView){
            CircleHolder viewHolder;
            if(convertView==null){
                convertView = layoutInflater.inflate(R.layout.item_comment_dyna, null);
                viewHolder = new CircleHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (CircleHolder)convertView.getTag();
            }

            final Circle comment=(Circle)datas.get(position).get("data");
            viewHolder.refeRootView.setVisibility(View.GONE);
            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            // This second call replaces the raw date set just above, so the formatted date from
            // DateUtils is what shows.
            viewHolder.tvDate.setText(DateUtils.getDateString(comment.getCreateDate()));

            final Member member = comment.getMember();
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if(member.getAvatar()!=null&&!StringUtils.isEmpty(member.getAvatar())){
                // Rounded corners of 30 dp, not an oval. The shape is applied after fit() scales
                // the image to the view.
                RoundedTransformationBuilder transformationBuilder = new RoundedTransformationBuilder();
                transformationBuilder.cornerRadiusDp(30);
                transformationBuilder.oval(false);
                Transformation transformation = transformationBuilder.build();
                Picasso.with(mContext).load(API.getImageRoot(member.getAvatar())).
                        fit().transform(transformation).
                        placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            viewHolder.btnReply.setVisibility(View.GONE);

            if(comment.getImageList()!=null&&!comment.getImageList().isEmpty()){

                viewHolder.imageRootView.setVisibility(View.VISIBLE);
		        // Builds two parallel lists, so index i in urls and in larageUrls refers to the
		        // same picture. Each image entry must be a map with "url" and "largeUrl" keys.
		        List<String> urls= new ArrayList<String>();
		        List<String> larageUrls = new ArrayList<String>();
		        for(int i=0;i<comment.getImageList().size();i++){
			        Map<String,Object> map = (Map<String,Object>)comment.getImageList().get(i);
			        urls.add((String)map.get("url"));
			        larageUrls.add((String)map.get("largeUrl"));
		        }
		        ImageUtils.initImageContentView(mContext,viewHolder.imageRootView,
                        urls,layoutInflater,imageLoader,larageUrls);
            }else{
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            boolean isSelfPublish = false ;
            // Reads the flag through toString, so both a Boolean true and the string "true" (any
            // case) count as true, and any other value counts as false.
            if(comment.getParams()!=null&&comment.getParams().containsKey("isSelfPublish")){
                isSelfPublish = Boolean.valueOf(comment.getParams().get("isSelfPublish").toString());
            }
            // Delete is offered when the author's user id matches the logged-in member, or when
            // the server flag isSelfPublish is set.
            if((GlobalModel.getInstance().getMember()!=null&&member.getUserId()==GlobalModel.getInstance().getMember().getUserId())
                    ||isSelfPublish){
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.getInstance().setContext(mContext);
                        DialogUtil.getInstance().createAlertDiaog("提示", "确认要删除吗?",
                                0, "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                        // The dialog closes before delCircle runs. A successful
                                        // delete then closes this whole screen.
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
            }else{
                viewHolder.btnDel.setVisibility(View.GONE);
            }

            // The link row and its click listener appear only when the post has a url. Without one
            // the row is hidden, and a listener from a recycled view stays on the hidden row.
            if(!StringUtils.isEmpty(comment.getUrl())){
                viewHolder.tvUrlDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,BaseWebActivity.class);
                        intent.putExtra("url", comment.getUrl());
                        startActivity(intent);
                    }
                });
                viewHolder.viewUrl.setVisibility(View.VISIBLE);
            }else{
                viewHolder.viewUrl.setVisibility(View.GONE);
            }


            viewHolder.btnReply.setVisibility(View.VISIBLE);

            if(comment.getCommentList()!=null){
                viewHolder.tvReplyName.setText("");
            }
            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUtils.toInfoActivity(mContext,member);

                }
            });

            if(comment.getMemberList()!=null&&!comment.getMemberList().isEmpty()){
                // Clears the old children first because a recycled view may still hold names from
                // another row. The first child is an 8 dp like icon, followed by one name per
                // liker.
                viewHolder.zanContentView.removeAllViews();
                viewHolder.zanContentRootView.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(L.d2p(mContext,8),
                        L.d2p(mContext,8));
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.dyna_like);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.zanContentView.addView(imageView,layoutParams);

                for(int i=0;i<comment.getMemberList().size();i++){
                    // Each liker's name opens UserInfoActivity with that member's userId.
                    final Member memberZan = comment.getMemberList().get(i);
                    TextView textView = new TextView(mContext);
                    textView.setText(memberZan.getName());
                    textView.setTextSize(13);
                    textView.setTextColor(getResources().getColor(R.color.c427bb6));
                    ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolder.zanContentView.addView(textView,layoutParams2);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext,UserInfoActivity.class);
                            intent.putExtra("userId",memberZan.getUserId());
                            startActivity(intent);
                        }
                    });
                }
            }else{
                viewHolder.zanContentRootView.setVisibility(View.GONE);
            }
            viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The share sheet offers these five targets, with the author's avatar as the
                    // image and the post's share url as the link.
                    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                            {SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,
                                    SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE };

                    UMImage shareImage = new UMImage(mContext
                            , API.getImageRoot(member.getAvatar()));
                    // context was passed in as DynaActivity.this, so casting it to an Activity
                    // works.
                    new ShareAction((android.app.Activity)context).setDisplayList(displaylist)
                            .withText(comment.getContent())
                            .withTitle("双闪创益")
                            .withMedia(shareImage)
                            .withTargetUrl(comment.getShareUrl())
                            .setListenerList(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastUtil.show("分享成功!", mContext);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Log.i("share",share_media.toString()+","+throwable.toString());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Log.i("share",share_media.toString());
                                }
                            }).open();
                }
            });
            // Share and reply are hidden after their listeners are set, so on this row both
            // controls end up hidden.
            viewHolder.btnShare.setVisibility(View.GONE);
            viewHolder.btnReply.setVisibility(View.GONE);

            return convertView ;
        }
        /**
         * Same view ids as CircleHolder. It is a separate class because each row kind casts its
         * tag to its own holder type.
         */
        class CommentInfoHolder{
            @Bind(R.id.btnShare)
            ImageView btnShare;
            @Bind(R.id.viewUrl)
            View viewUrl;
            @Bind(R.id.tvUrlDetail)
            TextView tvUrlDetail;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvReplyName)
            TextView tvReplyName;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.zanContentView)
            WordWrapView zanContentView;
            @Bind(R.id.zanContentRootView)
            RelativeLayout zanContentRootView;

            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView ;
            @Bind(R.id.tvRefName)
            TextView tvRefName ;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent ;
            @Bind(R.id.imageRootView)
            LinearLayout imageRootView ;

            public CommentInfoHolder(View view){
                ButterKnife.bind(this,view);
            }
        }

        /**
         * Draws the parent comment at the top of a TYPE_ACT_COMMENT page, using the same
         * item_comment_dyna layout as the post header.
         */
        private View getCommentInfoView(int position, View convertView){
            CommentInfoHolder viewHolder;
            if(convertView==null){
                convertView = layoutInflater.inflate(R.layout.item_comment_dyna, null);
                viewHolder = new CommentInfoHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (CommentInfoHolder)convertView.getTag();
            }

            final Comment comment=(Comment)datas.get(position).get("data");
            viewHolder.refeRootView.setVisibility(View.GONE);
            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            viewHolder.tvDate.setText(DateUtils.getDateString(comment.getCreateDate()));

            final Member member = comment.getMember();
            // Cancels any Picasso load still pending for this recycled view, so an older, slower
            // image cannot land after the new row is bound.
            Picasso.with(mContext).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if(member.getAvatar()!=null&&!StringUtils.isEmpty(member.getAvatar())){
                RoundedTransformationBuilder transformationBuilder = new RoundedTransformationBuilder();
                transformationBuilder.cornerRadiusDp(30);
                transformationBuilder.oval(false);
                Transformation transformation = transformationBuilder.build();
                Picasso.with(mContext).load(API.getImageRoot(member.getAvatar())).
                        fit().transform(transformation).
                        placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            viewHolder.btnReply.setVisibility(View.GONE);

            if(comment.getImageList()!=null&&!comment.getImageList().isEmpty()){

                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                List<String> urls= new ArrayList<String>();
                List<String> larageUrls = new ArrayList<String>();
                for(int i=0;i<comment.getImageList().size();i++){
                    Map<String,Object> map = (Map<String,Object>)comment.getImageList().get(i);
                    urls.add((String)map.get("url"));
                    larageUrls.add((String)map.get("largeUrl"));
                }
                ImageUtils.initImageContentView(mContext,viewHolder.imageRootView,
                        urls,layoutInflater,imageLoader,larageUrls);
            }else{
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            // The delete control is offered only to the author. Its confirm button only closes the
            // dialog and sends no request.
            if(GlobalModel.getInstance().getMember()!=null&&member.getUserId()==GlobalModel.getInstance().getMember().getUserId()){
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.getInstance().setContext(mContext);
                        DialogUtil.getInstance().createAlertDiaog("提示", "确认要删除吗?",
                                0, "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                    }
                                }).setCancelable(false);
                    }
                });
            }else{
                viewHolder.btnDel.setVisibility(View.GONE);
            }

            viewHolder.viewUrl.setVisibility(View.GONE);

            viewHolder.btnReply.setVisibility(View.GONE);

            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUtils.toInfoActivity(mContext, member);
                }
            });

            // These calls run after every branch above, so on this row delete, share and reply
            // always end up hidden.
            viewHolder.btnDel.setVisibility(View.GONE);
            viewHolder.btnShare.setVisibility(View.GONE);
            viewHolder.btnReply.setVisibility(View.GONE);

            return convertView ;
        }

        /**
         * View references for item_comment, including a quote block for the comment being replied
         * to and a floor label.
         */
        class CommentHolder{

            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.tvFollor)
            TextView tvFollor;
            @Bind(R.id.tvLocation)
            TextView tvLocation;

            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView ;
            @Bind(R.id.tvRefName)
            TextView tvRefName ;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent ;

            public CommentHolder(View view){ButterKnife.bind(this,view);}
        }

        /**
         * Draws one comment. It quotes the parent when there is one and resolves the author from
         * one of three sources. It also wires reply, delete and avatar clicks and switches the row
         * to its deleted form when needed.
         */
        private View getCommentView(int position, View convertView){
            CommentHolder viewHolder;
            if(convertView==null){
                convertView = layoutInflater.inflate(R.layout.item_comment, null);
                viewHolder = new CommentHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (CommentHolder)convertView.getTag();
            }

            // A new Gson on each bind converts the loose "member" map in params into a Member
            // object.
            final Gson gson = new Gson();
            final Comment comment = (Comment)datas.get(position).get("data");

            // The quote block appears only for a parent with a non-zero id; a parent with id 0 is
            // treated as no parent.
            if(comment.getParent()!=null&&comment.getParent().getId()!=0){
                viewHolder.refeRootView.setVisibility(View.VISIBLE);
                Comment parent = comment.getParent();
                if(parent.getParams()!=null){
                    // Converts the map to a JSONObject and then to JSON text, so that Gson can
                    // parse it into a Member.
                    JSONObject jo = new JSONObject((Map)parent.getParams().get("member"));
                    final Member parentMember = gson.fromJson(jo.toString(), Member.class);
                    viewHolder.tvRefName.setText(parentMember.getName());
                }else{
                    // Without params, the name comes from the parent's own member. If that is
                    // missing, the logged-in member's name is shown; if there is no login either,
                    // the recycled text is left as it was.
                    Member myMember = parent.getMember();
                    if(myMember!=null){
                        viewHolder.tvRefName.setText(myMember.getName());
                    }else if(GlobalModel.getInstance().getMember()!=null){
                        viewHolder.tvRefName.setText(GlobalModel.getInstance().getMember().getName());
                    }
                }
                viewHolder.tvRefContent.setText(parent.getContent());
                // For a deleted parent, the quoted text is replaced with its deleteContent.
                if(parent.isDeleted()){
                    viewHolder.tvRefContent.setText(parent.getDeleteContent());
                }
            }else{
                viewHolder.refeRootView.setVisibility(View.GONE);
            }
            viewHolder.tvContent.setText(comment.getContent());
            // The raw date is shown here, while the header rows format it with DateUtils.
            viewHolder.tvDate.setText(comment.getCreateDate());
            // Final so the click listeners below can capture it. It comes from the params member,
            // then the comment's member, then the logged-in member, and is 0 when none of them
            // exists.
            final long memberId ;
            if(comment.getParams()!=null){
                JSONObject jo = new JSONObject((Map)comment.getParams().get("member"));
                Member member = gson.fromJson(jo.toString(), Member.class);
                Picasso.with(DynaActivity.this).cancelRequest(viewHolder.ivAvatar);
                viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
                if(member!=null&&!StringUtils.isEmpty(member.getAvatar())){
                    Picasso.with(DynaActivity.this).load(API.getImageRoot(member.getAvatar())).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
                }
                viewHolder.tvName.setText(member.getName());
                memberId = member.getUserId();
            }else{
                Picasso.with(DynaActivity.this).cancelRequest(viewHolder.ivAvatar);
                viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
                Member myMember = comment.getMember();
                if(myMember!=null){
                    if(myMember.getAvatar()!=null&&!StringUtils.isEmpty(myMember.getAvatar())){
                        Picasso.with(DynaActivity.this).load(API.getImageRoot(myMember.getAvatar())).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
                    }
                    viewHolder.tvName.setText(myMember.getName());
                    memberId = myMember.getUserId();
                }else if(GlobalModel.getInstance().getMember()!=null){
                    viewHolder.tvName.setText(GlobalModel.getInstance().getMember().getName());
                    memberId = GlobalModel.getInstance().getMember().getUserId();
                    // The logged-in member's avatar is loaded here with no empty check, unlike the
                    // two branches above.
                    Picasso.with(DynaActivity.this).load(API.getImageRoot(GlobalModel.getInstance().getMember().getAvatar())).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
                }else{
                    memberId = 0 ;
                }
            }

            // Reply stores this comment in the activity's parent field and opens the keyboard on
            // the input, so the next send goes out with this comment's id as parentId.
            viewHolder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parent = comment;
                    etInput.requestFocus();
                    showSoftKB();
                }
            });
            // Delete is offered only when the resolved author id equals the logged-in member's id.
            // For example, a memberId of 0 never matches a real user.
            if(GlobalModel.getInstance().getMember()!=null&&memberId==GlobalModel.getInstance().getMember().getUserId()){
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.getInstance().setContext(DynaActivity.this);
                        DialogUtil.getInstance().createAlertDiaog("提示", "确认要删除该评论吗?",
                                0, "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                        // On success, delComment marks the row as deleted in place
                                        // rather than removing it.
                                        delComment(comment);
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                    }
                                }).setCancelable(false);
                    }
                });
            }else{
                viewHolder.btnDel.setVisibility(View.GONE);
            }

            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the profile by id, using the memberId resolved above.
                    UserUtils.toInfoActivity(DynaActivity.this, memberId);
                }
            });

            // Runs last, so a deleted comment's placeholder text and hidden delete and reply
            // controls override the visibility set earlier in this bind.
            if(comment.isDeleted()){
                viewHolder.tvContent.setText(comment.getDeleteContent());
                viewHolder.btnDel.setVisibility(View.GONE);
                viewHolder.btnReply.setVisibility(View.GONE);
            }

            if(comment.getFloors()!=null){
                viewHolder.tvFollor.setText(comment.getFloors());
            }

            return convertView ;
        }

        /**
         * Returns the adapter's own list, not a copy, so the activity's addAll changes the rows
         * directly.
         */
        public List<Map<String,Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String,Object>> datas) {
            this.datas = datas;
        }

        /***
         * Get the type of View that will be created by getView(int, View, ViewGroup)
         *
         * @param position The position of the item within the adapter's data set whose view type we
         *                 want.
         * @return An integer representing the type of View. Two views should share the same type if one
         * can be converted to the other in getView().
         */
        @Override
        public int getItemViewType(int position) {
            // Every row map must hold an Integer under "type"; the cast and unboxing throw
            // otherwise.
            int type = ((Integer)datas.get(position).get("type")).intValue();
            return type ;
        }

        /**
         * Deletes one comment. The endpoint and "type" param follow the activity type: for
         * example, TYPE_LIVE posts to DEL_COMMENT1 with "broadcastComment", TYPE_ORG posts to
         * DEL_COMMENT with "orgCircle", and TYPE_ACTIVITY takes DEL_COMMENT with no type param. A
         * null comment sends nothing.
         */
        private void delComment(final Comment comment){
            if (comment != null) {
                showLoadingView();
                Map<String, String> params = new HashMap<String, String>();
                UserUtils.putUserIdParams(params);
                String url = API.DEL_COMMENT;
                if(type==TYPE_ORG){
                    params.put("type","orgCircle");
                }else if(type==TYPE_MEMBER){
                    url =API.DELETE_PERSION_CIRCLE_COMMENT;
                }else if(type==TYPE_LIVE){
                    url = API.DEL_COMMENT1;
                    params.put("type","broadcastComment");
                }else if(type==TYPE_ACT_COMMENT){
                    url = API.DEL_COMMENT1;
                    params.put("type","comComment");
                }else if(type==TYPE_TRONY){
                    url=API.DEL_TRONT_COMMENT;
                    params.put("type","");
                }
                // commentId is added after the branches, so every type sends it.
                params.put("commentId", String.valueOf(comment.getId()));
                GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<>(
                        Request.Method.POST,
                        API.getRoot(url), params,
                        AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();
                        if (data.getType().equals("success")) {

                            // Searches the COMMENT rows by id and stops at the first match. The
                            // row stays in the list, so positions do not move, and getCommentView
                            // then draws it in its deleted form.
                            for (int i = 0; i < datas.size(); i++) {
                                Map<String, Object> map = datas.get(i);
                                // This local type holds the row kind and hides the activity's type
                                // field inside the loop.
                                int type = (Integer) map.get("type");
                                if (type == COMMENT) {
                                    Comment commentData = (Comment) map.get("data");
                                    if (commentData.getId() == comment.getId()) {
                                        commentData.setDeleted(true);
                                        commentData.setDeleteContent("评论已删除...");
                                        break;
                                    }
                                }
                            }
                            // Notifies the activity's current adapter, which redraws the row that
                            // was just marked deleted.
                            mAdapter.notifyDataSetChanged();
                        }else{
                            // On failure the server's own message is shown to the user.
                            ToastUtil.show(data.getContent(), DynaActivity.this);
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

        /**
         * View references for the post header row, adding the more panel, like and comment
         * buttons, the like label and the video preview.
         */
        class CircleNewHolder{
            @Bind(R.id.moreRootView)
            LinearLayout moreRootView;
            @Bind(R.id.btnShare)
            ImageView btnShare;
            @Bind(R.id.viewUrl)
            View viewUrl;
            @Bind(R.id.tvUrlDetail)
            TextView tvUrlDetail;
            @Bind(R.id.btnReply)
            RelativeLayout btnReply;
            @Bind(R.id.btnDel)
            TextView btnDel;
            @Bind(R.id.ivAvatar)
            ImageView ivAvatar;
            @Bind(R.id.tvLocation)
            TextView tvLocation;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvReplyName)
            TextView tvReplyName;
            @Bind(R.id.tvDate)
            TextView tvDate;
            @Bind(R.id.zanContentView)
            WordWrapView zanContentView;
            @Bind(R.id.zanContentRootView)
            RelativeLayout zanContentRootView;

            @Bind(R.id.refeRootView)
            RelativeLayout refeRootView ;
            @Bind(R.id.tvRefName)
            TextView tvRefName ;
            @Bind(R.id.tvRefContent)
            TextView tvRefContent ;
            @Bind(R.id.imageRootView)
            LinearLayout imageRootView ;

            @Bind(R.id.btnZan2)
            RelativeLayout btnZan2 ;
            @Bind(R.id.btnComment2)
            RelativeLayout btnComment2 ;
            @Bind(R.id.tvBtnZan)
            TextView tvBtnZan ;
            @Bind(R.id.rootPlay)
            RelativeLayout rootPlay ;
            @Bind(R.id.ivLive)
            ImageView ivLive ;

            public CircleNewHolder(View view){
                ButterKnife.bind(this,view);
            }
        }

        /**
         * Draws the DYNA header row. It also wires the more panel: reply toggles it, like updates
         * the in-memory likers and calls like(), and comment focuses the input. A post with a
         * broadcast gets a preview that opens the player.
         */
        private View getCircleViewNew(int position, View convertView){
            // Final so the click listeners can reach moreRootView after this method returns.
            final CircleNewHolder viewHolder;
            if(convertView==null){
                convertView = layoutInflater.inflate(R.layout.item_comment_dyna, null);
                viewHolder = new CircleNewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (CircleNewHolder)convertView.getTag();
            }

            final Circle comment=(Circle)datas.get(position).get("data");
            viewHolder.refeRootView.setVisibility(View.GONE);
            viewHolder.tvContent.setText(comment.getContent());
            viewHolder.tvDate.setText(comment.getCreateDate());
            viewHolder.tvDate.setText(DateUtils.getDateString(comment.getCreateDate()));

            final Member member = comment.getMember();
            Picasso.with(mContext).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if(member.getAvatar()!=null&&!StringUtils.isEmpty(member.getAvatar())){
                // The avatar here is scaled with fit() but gets no rounded shape, unlike the other
                // header layouts.
                Picasso.with(mContext).load(API.getImageRoot(member.getAvatar())).
                        fit().
                        placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText(member.getName());
            viewHolder.btnReply.setVisibility(View.GONE);

            if(comment.getImageList()!=null&&!comment.getImageList().isEmpty()){

                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                List<String> urls= new ArrayList<String>();
                List<String> larageUrls = new ArrayList<String>();
                for(int i=0;i<comment.getImageList().size();i++){
                    Map<String,Object> map = (Map<String,Object>)comment.getImageList().get(i);
                    urls.add((String)map.get("url"));
                    larageUrls.add((String)map.get("largeUrl"));
                }
                ImageUtils.initImageContentView(mContext,viewHolder.imageRootView,
                        urls,layoutInflater,imageLoader,larageUrls);
            }else{
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            if(GlobalModel.getInstance().getMember()!=null&&member.getUserId()==GlobalModel.getInstance().getMember().getUserId()){
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.getInstance().setContext(mContext);
                        DialogUtil.getInstance().createAlertDiaog("提示", "确认要删除吗?",
                                0, "确定",
                                new View.OnClickListener() {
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
            }else{
                viewHolder.btnDel.setVisibility(View.GONE);
            }

            if(!StringUtils.isEmpty(comment.getUrl())){
                viewHolder.tvUrlDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,BaseWebActivity.class);
                        intent.putExtra("url", comment.getUrl());
                        startActivity(intent);
                    }
                });
                viewHolder.viewUrl.setVisibility(View.VISIBLE);
            }else{
                viewHolder.viewUrl.setVisibility(View.GONE);
            }


            // The reply control stays visible on this row and works as the toggle for the more
            // panel.
            viewHolder.btnReply.setVisibility(View.VISIBLE);

            if(comment.getCommentList()!=null){
                viewHolder.tvReplyName.setText("");
            }
            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUtils.toInfoActivity(mContext,member);

                }
            });

            if(comment.getMemberList()!=null&&!comment.getMemberList().isEmpty()){
                viewHolder.zanContentView.removeAllViews();
                viewHolder.zanContentRootView.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(L.d2p(mContext,8),
                        L.d2p(mContext,8));
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.dyna_like);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.zanContentView.addView(imageView,layoutParams);

                for(int i=0;i<comment.getMemberList().size();i++){
                    final Member memberZan = comment.getMemberList().get(i);
                    TextView textView = new TextView(mContext);
                    textView.setText(memberZan.getName());
                    textView.setTextSize(13);
                    textView.setTextColor(getResources().getColor(R.color.c427bb6));
                    ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolder.zanContentView.addView(textView,layoutParams2);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext,UserInfoActivity.class);
                            intent.putExtra("userId",memberZan.getUserId());
                            startActivity(intent);
                        }
                    });
                }
            }else{
                viewHolder.zanContentRootView.setVisibility(View.GONE);
            }
            viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                            {SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,
                                    SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE };

                    UMImage shareImage = new UMImage(mContext
                            , API.getImageRoot(member.getAvatar()));
                    new ShareAction((android.app.Activity)context).setDisplayList(displaylist)
                            .withText(comment.getContent())
                            .withTitle("双闪创益")
                            .withMedia(shareImage)
                            .withTargetUrl(comment.getShareUrl())
                            .setListenerList(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastUtil.show("分享成功!", mContext);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Log.i("share",share_media.toString()+","+throwable.toString());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Log.i("share",share_media.toString());
                                }
                            }).open();
                }
            });
            viewHolder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap switches the more panel between hidden and shown.
                    if(viewHolder.moreRootView.getVisibility()==View.GONE){
                        viewHolder.moreRootView.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.moreRootView.setVisibility(View.GONE);
                    }
                }
            });
            // The label follows the current like state on every bind.
            if(comment.isPraise()){
                viewHolder.tvBtnZan.setText("取消");
            }else{
                viewHolder.tvBtnZan.setText("赞");
            }
            viewHolder.tvBtnZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no logged-in member the tap does nothing: no state change and no
                    // request.
                    if(GlobalModel.getInstance().getMember()==null){
                        return;
                    }
                    // The flag is flipped first, and the branch below reads the new value. For
                    // example, an unliked post becomes liked, so the logged-in member is appended
                    // to the liker list.
                    comment.setPraise(!comment.isPraise());

                    if(!comment.isPraise()) {
                        // Unliking removes the first liker whose user id matches the logged-in
                        // member.
                        List<Member> ms = comment.getMemberList();
                        for(int i=0;i<ms.size();i++){
                            if(ms.get(i).getUserId()==GlobalModel.getInstance().getMember().getUserId()){
                                ms.remove(ms.get(i));
                                break;
                            }
                        }
                    }else{
                        // Creates the liker list on the first like, so that the add below has a
                        // list to go into.
                        if(comment.getMemberList()==null) {
                            comment.setMemberList(new ArrayList<Member>());
                        }
                        comment.getMemberList().add(GlobalModel.getInstance().getMember());
                    }

                    // The same like() request is sent in both directions, carrying only circleId
                    // and the user id. The likers row redraws when that request answers.
                    like(comment.getId());
                    viewHolder.moreRootView.setVisibility(View.GONE);

                }
            });

            viewHolder.btnComment2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the keyboard on the input without changing parent, so a reply target
                    // picked earlier on a comment row is still used.
                    showSoftKB();
                    viewHolder.moreRootView.setVisibility(View.GONE);
                    etInput.requestFocus();

                }
            });
            // With a broadcast, the preview is shown and the whole row opens WatchLiveActivity.
            // The "type" extra is "live" when the broadcast is enabled and "video" otherwise.
            if(comment.getBroadcast()!=null) {
                viewHolder.rootPlay.setVisibility(View.VISIBLE);
                if(comment.getBroadcast()!=null){
                    Picasso.with(mContext).load(API.getImageRoot(API.getImageRoot(comment.getBroadcast().getImage()))).fit().placeholder(R.drawable.def_640x380).into(viewHolder.ivLive);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Live live = new Live();
                        live.setBroadcast(comment.getBroadcast());
                        live.setMember(comment.getMember());
                        Intent intent = new Intent(DynaActivity.this, WatchLiveActivity.class);
                        if(comment.getBroadcast().isEnable()){
                            intent.putExtra("type","live");
                        }else{
                            intent.putExtra("type","video");
                        }
                        intent.putExtra("live", live);
                        startActivity(intent);
                    }
                });
            }else{
                viewHolder.rootPlay.setVisibility(View.GONE);
            }

            return convertView ;
        }
    }

    /**
     * Row clicks are handled by listeners on the views inside each row, so the list-level click
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Only the send button is registered with this listener, so every call here is a send.
     */
    @Override
    public void onClick(View view) {
        sendClick();
    }

    public void sendClick(){
        sendText();
    }

    /**
     * Checks that the input is not empty, builds the POST params and endpoint from the type, and
     * queues the request. Empty input only shows a toast and sends nothing.
     */
    public void sendText() {

        if (StringUtils.isEmpty(etInput.getText())) {
            ToastUtil.show("请填写评论内容", this);
        } else {
            showLoadingView();
            Map<String, String> params = new HashMap<String, String>();
            UserUtils.putUserIdParams(params);
            // Live comments name the broadcast by id. Replies under a comment send the activity id
            // from act, plus commentInfo's id when it is present.
            if(type==TYPE_LIVE){
                params.put("broadcastId",String.valueOf(id));
            }else if(type==TYPE_ACT_COMMENT){
                params.put("activityId", String.valueOf(act.getId()));

                if(commentInfo!=null){
                    params.put("commentId", String.valueOf(commentInfo.getId()));
                }
            }else{
                // Every post type names the post, as loadData does.
                params.put("circleId", String.valueOf(dyna.getId()));
            }
            // parentId is always sent, as an empty string for a top-level comment.
            if (parent == null) {
                params.put("parentId", "");
            } else {
                params.put("parentId", String.valueOf(parent.getId()));
            }
            params.put("content", etInput.getText().toString());
            // Defaults to the org endpoint. For example, TYPE_MEMBER posts to ADD_PERSON_DYNA and
            // TYPE_LIVE to ADD_VIDEO_COMMENT.
            String url = API.ADD_ORG_CIRCLE_COMMENT;
            if(type==TYPE_ACTIVITY){
                url = API.ADD_ACTIVITY_CIRCLE_COMMENT;
            }else if(type==TYPE_MEMBER){
                url = API.ADD_PERSON_DYNA;
            }else if(type==TYPE_LIVE){
                url = API.ADD_VIDEO_COMMENT;
            }else if(type==TYPE_ACT_COMMENT){
                url = API.ACT_COMMENT_ADD;
            }else if(type==TYPE_TRONY){
                url = API.ADD_TRONT_COMMENT;
            }
            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<>(
                    Request.Method.POST,
                    API.getRoot(url), params,
                    AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    // On success the keyboard closes, the reply target and input are cleared, and
                    // the list reloads from page 1, so the new comment arrives in a freshly built
                    // adapter. Only TYPE_ACTIVITY also posts RefreshCommentCountEvent.
                    if (data.getType().equals("success")) {
                        hidenSoftKB();
                        parent = null;
                        etInput.setText("");
                        pageNumber=1;
                        loadData();
                        if(type==TYPE_ACTIVITY){
                            EventBus.getDefault().post(new RefreshCommentCountEvent());
                        }
                    }else{
                        // A non-success reply leaves the input text and the reply target as they
                        // were, so the user can send again.
                        ToastUtil.show(getResources().getString(R.string.network_slow), DynaActivity.this);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    // A network error only hides the loading view; the input and the reply target
                    // are kept.
                    hidenLoadingView();
                }
            });
            mQueue.add(gsonRequest);
        }
    }


    @Subscribe
    public void onEventMainThread(SendDynaCommentEvent event){
        if (commentList != null) {
            commentList.add(0,event.getComment());
        }


        // The matching rows are collected first and removed in one step, so the index loop never
        // runs over a list that is shrinking.
        List<Map<String,Object>> remove = new ArrayList<>();
        for(int i=0;i<datas.size();i++){
            Map<String,Object> data = datas.get(i);
            int type = (Integer)data.get("type");
            if(type == DynaActivity.AllActivityAdapter.COMMENT){
                remove.add(data);
            }
        }
        datas.removeAll(remove);
        if(commentList!=null&&!commentList.isEmpty()) {
            for (int i = 0; i < commentList.size(); i++) {
                Map<String, Object> objectMap = new HashMap<String, Object>();
                objectMap.put("type", DynaActivity.AllActivityAdapter.COMMENT);
                objectMap.put("data", commentList.get(i));
                datas.add(objectMap);
            }
        }
        // mAdapter must already exist, which means a load has succeeded before the event arrives.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the whole post by circleId through DELETE_TRONT. On success the screen finishes,
     * since the post it shows no longer exists; on failure the server message is shown.
     */
    private void delCircle(final Circle comment){
        if (comment != null) {
            showLoadingView();
            Map<String, String> params = new HashMap<String, String>();
            UserUtils.putUserIdParams(params);
            params.put("circleId", String.valueOf(comment.getId()));
            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<>(
                    Request.Method.POST,
                    API.getRoot(API.DELETE_TRONT), params,
                    AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    if (data.getType().equals("success")) {
                        finish();
                    }else{
                        ToastUtil.show(data.getContent(), DynaActivity.this);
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

    /**
     * 点赞动态
     */
    private void like(long id) {
        // Posts circleId and the user id to CIRCLE_ZAN. The caller has already changed isPraise
        // and the liker list in memory.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("circleId", String.valueOf(id));
        UserUtils.putUserIdParams(params);
        String url = API.getRoot(API.CIRCLE_ZAN);
        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, url,
                params, BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {
                // Redraws the rows so the changed liker list and like label show, whatever the
                // response body says.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request is only logged, so the in-memory like state stays flipped.
                Log.i("test", volleyError.toString());
            }
        });
        // This request goes on NetWork's shared queue rather than on mQueue, which the other
        // requests here use.
        NetWork.getInstance().getRequestQueue().add(request);
    }
}
