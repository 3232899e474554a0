/*
 * Drives the home screen list. Each entry of datas is a map whose "type" integer selects one of
 * seven row layouts and whose "data" value carries that row's model. getView dispatches on
 * getItemViewType to a builder for that type, which inflates its layout once, keeps a holder in
 * the view's tag and refills it on reuse. A Timer owned by the adapter advances the ad carousel
 * every INTERVAL milliseconds; it shares adsPager and scrollState with the ad row's page listener,
 * so it moves the pager only while no swipe is in progress. startTimer runs from the constructor
 * and stopTimer cancels the timer. Tapping the favourite icon on an activity row flips the model's
 * flag and posts a collect or uncollect request through Volley.
 */
package com.zalbelix.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.AddActActivity;
import com.zalbelix.app.activity.AllActActivity;
import com.zalbelix.app.activity.AllShowActActivity;
import com.zalbelix.app.activity.AllTronyActivity;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.SearchActivity;
import com.zalbelix.app.fragment.live.AllLiveFragment;
import com.zalbelix.app.model.CarouselFigure;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.HomeTitle;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.ShowActivity;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.LUtils;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.UserUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rows are inflated with a null parent throughout, which lint flags; this annotation silences that
 * warning for the class.
 */
@SuppressLint("InflateParams")
public class HomeAdapter extends BaseAdapter {

    /**
     * Row type codes read from each map's "type" key. getItemViewType returns them directly, so
     * they must stay within 0..6 to fit the count of 7 that getViewTypeCount reports.
     */
    public static final int ADS     = 0;
    public static final int NAV     = 1;
    public static final int TIT     = 2;
    public static final int CWL     = 3;
    public static final int ACT     = 4;
    public static final int SEARCH  = 5;
    public static final int CIRCLE = 6;

    /**
     * Milliseconds used both as the timer's first delay and as its period: the carousel first
     * moves 3 s after startTimer, then every 3 s.
     */
    public static final int INTERVAL = 3000;

    private LayoutInflater layoutInflater;

    private ImageLoader imageLoader;

    /**
     * Row maps as handed to the constructor. Every map needs a "type" Integer, and every row other
     * than nav and search rows also needs a "data" value.
     */
    private List<Map<String, Object>> datas;
    private Context context;

    private TimerTask task;
    private Timer timer;

    /**
     * Pager of the most recently built ad row. It stays null until such a row is built, which
     * keeps the timer idle, and it is read from both the UI thread and the timer thread.
     */
    ViewPager adsPager;

    /**
     * Last ViewPager scroll state reported by the ad row's listener. 0 is the idle state, the only
     * state in which the timer advances a page.
     */
    private int scrollState = 0;

    /**
     * The context must be an Activity, because the timer task casts it to post page changes onto
     * the UI thread. The timer starts here, before any row exists.
     */
    public HomeAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
        this.context          = context;
        this.datas            = datas;
        this.imageLoader      = imageLoader;
        this.layoutInflater = LayoutInflater.from(context);
        startTimer();
    }

    public void startTimer(){
        // Creates a task only when one of the two objects is missing. A second call while the
        // timer runs does nothing, and a call after stopTimer starts afresh.
        if(task == null || timer == null){
            task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. It skips a tick while a swipe is in
                    // progress, or before any ad row has set adsPager.
                    if(scrollState == 0 && adsPager != null){
                        int index = adsPager.getCurrentItem()+1;
                        // Wraps past the last page: with 4 pages and page 3 showing, index 4 is
                        // not below 4, so it becomes 0.
                        if(index>=adsPager.getAdapter().getCount()){
                            index = 0;
                        }
                        final int finalIndex = index;
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adsPager.setCurrentItem(finalIndex, true);
                            }
                        });
                    }
                }
            };
            timer = new Timer();
            timer.schedule(task, INTERVAL, INTERVAL);
        }
    }

    /**
     * Cancels and forgets both objects so startTimer can rebuild them. A repeated call finds both
     * null and does nothing more.
     */
    public void stopTimer(){
        if(task!=null){
            task.cancel();
            task = null;
        }
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the row's model.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Each type code has its own builder, and ListView hands back a convertView only of the same
     * type, so each builder can cast the tag to its own holder. A code with no branch returns
     * convertView as it was received.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if(type == ADS){
            convertView = getAdView(position, convertView);
        }else if(type == NAV){
            convertView = getNavView(position, convertView);
        }else if(type == TIT){
            convertView = getTitleView(position, convertView);
        }else if(type == CWL){
            convertView = getCwlView(position, convertView);
        }else if(type == ACT){
            convertView = getActViewNew(position, convertView);
        }else if(type == SEARCH){
            convertView = getSearchView(position, convertView);
        }else if(type == CIRCLE){
            convertView = getTronyView(position, convertView);
        }
        return convertView;

    }
    /**
     * Pages, dots and the page listener are created only when the row is first inflated. A reused
     * view is returned as it was built, without reading its map again.
     */
    private View getAdView(int position, View convertView){
        final AdViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new AdViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_home_ads, null);
            viewHolder.dotContainer = (LinearLayout)convertView.findViewById(R.id.dotContainer);
            viewHolder.adsPager     = (ViewPager)convertView.findViewById(R.id.adsPager);
            viewHolder.adNameTv     = (TextView)convertView.findViewById(R.id.adNameTv);

            // Every dot shares this one params object: LUtils.d2p(context, 13) wide and
            // wrap-content high.
            RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(LUtils.d2p(context, 13), ViewGroup.LayoutParams.WRAP_CONTENT);

            //填充数据
            Map<String, Object> map = datas.get(position);
            // "data" holds the page views and "data2" the CarouselFigure entries. onPageSelected
            // indexes the figures by page position, so data2 needs at least one entry per page, in
            // the same order.
            final List<View> views = (List<View>)map.get("data");
            final List<CarouselFigure> carouselFigures = (List<CarouselFigure>)map.get("data2");
            // With no figures, the caption keeps whatever text the layout gives it.
            if(carouselFigures!=null && !carouselFigures.isEmpty()){
                viewHolder.adNameTv.setText(carouselFigures.get(0).getName());
            }
            final List<ImageView> dots = new LinkedList<>();
            // One dot per page; dot 0 starts selected because a new pager shows page 0.
            for(int index = 0; index< views.size(); index++){
                ImageView dotImg = new ImageView(context);
                if(index == 0){
                    dotImg.setImageResource(R.drawable.home_dot_selected);
                }else{
                    dotImg.setImageResource(R.drawable.home_dot_unselected);
                }
                dotImg.setLayoutParams(dotParams);
                viewHolder.dotContainer.addView(dotImg);
                dots.add(dotImg);
            }
            GuideAdapter vpAdapter = new GuideAdapter(views, context);
            viewHolder.adsPager.setAdapter(vpAdapter);
            // Publishing the pager here is what lets the timer start moving it; a later ad row
            // replaces it.
            adsPager = viewHolder.adsPager;
            ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {
                    // Feeds the timer's idle check, so auto-advance pauses while the user drags or
                    // the pager settles.
                    scrollState = i;
                }

                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Highlights only the dot at the selected position: with 3 dots and page 1
                    // chosen, dot 1 gets the selected image and dots 0 and 2 get the unselected
                    // one.
                    for(int i=0; i<dots.size(); i++){
                        if(position == i){
                            dots.get(i).setImageResource(R.drawable.home_dot_selected);
                        }else{
                            dots.get(i).setImageResource(R.drawable.home_dot_unselected);
                        }
                    }
                    CarouselFigure carouselFigure = carouselFigures.get(position);
                    viewHolder.adNameTv.setText(carouselFigure.getName());
                }
            };
            viewHolder.adsPager.setOnPageChangeListener(onPageChangeListener);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AdViewHolder)convertView.getTag();
        }
        return convertView;
    }
    /**
     * Of the four layouts stored in the holder, only addActLayout gets a listener here. The
     * listener is set on every call and opens AddActActivity.
     */
    private View getNavView(int position, View convertView){
        NavViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new NavViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_home_nav, null);
            viewHolder.addActLayout = (LinearLayout)convertView.findViewById(R.id.addActLayout);
            viewHolder.memberLayout = (LinearLayout)convertView.findViewById(R.id.memberLayout);
            viewHolder.nearByActLayout = (LinearLayout)convertView.findViewById(R.id.nearByActLayout);
            viewHolder.remindActLayout = (LinearLayout)convertView.findViewById(R.id.remindActLayout);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (NavViewHolder)convertView.getTag();
        }
        //发起活动按钮
        viewHolder.addActLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddActActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Fills a title row from a HomeTitle stored under "data". Its showTv opens AllShowActActivity
     * when the name equals one fixed title, and AllActActivity otherwise. The name must be
     * non-null, because equals is called on it at click time.
     */
    private View getTitView(int position, View convertView){
        TitViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new TitViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_home_tit, null);
            viewHolder.nameTv = (TextView)convertView.findViewById(R.id.nameTv);
            viewHolder.showTv = (TextView)convertView.findViewById(R.id.showTv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (TitViewHolder)convertView.getTag();
        }
        final HomeTitle title = (HomeTitle) datas.get(position).get("data");
        viewHolder.nameTv.setText(title.getName());
        viewHolder.showTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(title.getName().equals("公益活动")){
                    context.startActivity(new Intent(context, AllShowActActivity.class));
                }else{
                    context.startActivity(new Intent(context, AllActActivity.class));
                }
            }
        });
        return convertView;
    }
    /**
     * The holder has no fields and only marks the tag; tapping anywhere on the row opens
     * SearchActivity.
     */
    private View getSearchView(int position, View convertView){
        SearchViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new SearchViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_home_search, null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (SearchViewHolder)convertView.getTag();
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Fills a ShowActivity row with its name, poster name, creation date and a Volley-loaded
     * background, which shows def_640x380 while loading and on error.
     */
    private View getCwlView(int position, View convertView){
        CwlViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new CwlViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_home_cwl, null);
            viewHolder.showActNameTv = (TextView)convertView.findViewById(R.id.showActNameTv);
            viewHolder.usernameTv = (TextView)convertView.findViewById(R.id.usernameTv);
            viewHolder.createDateTv = (TextView)convertView.findViewById(R.id.createDateTv);
            viewHolder.backgroundImageIv = (NetworkImageView)convertView.findViewById(R.id.backgroundImageIv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (CwlViewHolder)convertView.getTag();
        }
        ShowActivity showAct = (ShowActivity)datas.get(position).get("data");
        viewHolder.showActNameTv.setText(showAct.getName());
        if(showAct.getActivity()!=null && showAct.getActivity().getParams()!=null){
            Map<String, Object> member = (Map<String, Object>)showAct.getActivity().getParams().get("member");
            if(member!=null){
                viewHolder.usernameTv.setText((String)member.get("name"));
            }
        }
        // This is set after the params lookup above, so getMemberName is what the row finally
        // shows.
        viewHolder.usernameTv.setText(showAct.getMemberName());
        viewHolder.createDateTv.setText(showAct.getCreateDate());
        viewHolder.backgroundImageIv.setDefaultImageResId(R.drawable.def_640x380);
        viewHolder.backgroundImageIv.setErrorImageResId(R.drawable.def_640x380);
        viewHolder.backgroundImageIv.setImageUrl(API.getImageRoot(showAct.getPath()), imageLoader);
        viewHolder.backgroundImageIv.setScaleType(ImageView.ScaleType.FIT_XY);
        return convertView;
    }

    /**
     * Fills the older activity row layout from an Activity model. getArea() and getParams() must
     * be non-null, because both are dereferenced without a check.
     */
    private View getActView(int position, View convertView){
        ActViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ActViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_home_act, null);
            viewHolder.backgroundImageIv = (NetworkImageView)convertView.findViewById(R.id.backgroundImageIv);
            viewHolder.actNameTv         = (TextView)convertView.findViewById(R.id.actNameTv);
            viewHolder.createDateTv      = (TextView)convertView.findViewById(R.id.createDateTv);
            viewHolder.areaTv            = (TextView)convertView.findViewById(R.id.areaTv);
            viewHolder.descriptionTv     = (TextView)convertView.findViewById(R.id.descriptionTv);
            viewHolder.praiseCountTv     = (TextView)convertView.findViewById(R.id.praiseCountTv);
            viewHolder.commentCountTv    = (TextView)convertView.findViewById(R.id.commentCountTv);
            viewHolder.shareCountTv      = (TextView)convertView.findViewById(R.id.shareCountTv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ActViewHolder)convertView.getTag();
        }
        com.zalbelix.app.model.Activity act = (com.zalbelix.app.model.Activity) datas.get(position).get("data");

        viewHolder.backgroundImageIv.setDefaultImageResId(R.drawable.def_640x380);
        viewHolder.backgroundImageIv.setErrorImageResId(R.drawable.def_640x380);
        viewHolder.backgroundImageIv.setImageUrl(API.getImageRoot(act.getPath()), imageLoader);
        viewHolder.backgroundImageIv.setScaleType(ImageView.ScaleType.FIT_XY);

        viewHolder.actNameTv.setText(act.getName());
        // Keeps only the text before the first space of the creation date, so a value "a b" shows
        // as "a".
        String date = act.getCreateDate().split(" ")[0];
        viewHolder.createDateTv.setText(date);
        viewHolder.areaTv.setText(act.getArea().getFullName());
        viewHolder.descriptionTv.setText(act.getDescription());
        // Each count is shown as the number followed by a fixed suffix.
        viewHolder.praiseCountTv.setText(act.getPraiseCount()+"赞");
        viewHolder.commentCountTv.setText(act.getCommentCount()+"评论");
        viewHolder.shareCountTv.setText(act.getShareCount()+"分享");


        Map<String, Object> member = (Map<String, Object>)act.getParams().get("member");

        return convertView;
    }

    /**
     * Plain holder, filled by findViewById in getActView.
     */
    static class ActViewHolder {
        private NetworkImageView backgroundImageIv;
        private TextView actNameTv;
        private TextView createDateTv;
        private TextView areaTv;
        private TextView descriptionTv;
        private TextView praiseCountTv;
        private TextView commentCountTv;
        private TextView shareCountTv;
    }

    class TronyHolder{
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
            ButterKnife.bind(this,view);
        }
    }


    /**
     * Holder for the newer activity row; the ivAvatar view lands in roundImageView, where the
     * rounded avatar is drawn.
     */
    static class ActViewHolderNew {
        @Bind(R.id.ivAvatar)
        ImageView roundImageView;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.ivContent)
        NetworkImageView ivContent;
        @Bind(R.id.tvActName)
        TextView tvActName;
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.tvLocation)
        TextView tvLocation;
        @Bind(R.id.ivFav)
        ImageView ivFav;

        public ActViewHolderNew(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**主题*/
    class TitleViewHolder {
        /**
         * Bound from item_video_title, the layout that getTitleView inflates.
         */
        @Bind(R.id.tvName)
        TextView tvName;

        public TitleViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    static class NavViewHolder{
        private LinearLayout addActLayout;
        private LinearLayout nearByActLayout;
        private LinearLayout memberLayout;
        private LinearLayout remindActLayout;
    }

    static class TitViewHolder {
        private TextView nameTv;
        private TextView showTv;
    }

    static class CwlViewHolder {
        private TextView showActNameTv;
        private TextView usernameTv;
        private NetworkImageView backgroundImageIv;
        private TextView createDateTv;
    }

    /**
     * Holds the ad row's views; the pager's listener and the dots exist only in the closures that
     * getAdView creates.
     */
    static class AdViewHolder{
        private LinearLayout dotContainer;
        private ViewPager adsPager;
        private TextView adNameTv;
    }

    static class SearchViewHolder{
    }

    /**
     * Unboxes the row's "type" Integer. A map without that key throws on unboxing, and the value
     * must be one of the seven codes.
     */
    @Override
    public int getItemViewType(int position) {
        int type = (Integer)datas.get(position).get("type");
        return type;
    }

    /**
     * Fills the newer activity row and wires its favourite toggle. The avatar and name come from
     * the first organization when the activity has any, and otherwise from its member. getMember()
     * must be non-null in both cases, because its avatar is read first.
     */
    private View getActViewNew(final int position, View convertView){
        ActViewHolderNew viewHolder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_home_act_new, null);
            viewHolder = new ActViewHolderNew(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ActViewHolderNew)convertView.getTag();
        }
        final com.zalbelix.app.model.Activity act = (com.zalbelix.app.model.Activity) datas.get(position).get("data");
        Member member = act.getMember();
        String avatar = member.getAvatar() ;
        viewHolder.tvName.setText(member.getName());
        final boolean isCollection = act.isCollect();
        // Rounded-corner transform of 30 dp rather than an oval; a new one is built on each bind.
        Transformation transform = new RoundedTransformationBuilder()
                .cornerRadiusDp(30)
                .oval(false)
                .build();

        viewHolder.ivContent.setDefaultImageResId(R.drawable.def_640x380);
        viewHolder.ivContent.setErrorImageResId(R.drawable.def_640x380);
        // ivContent shows def_640x380 until the cover loads, and again when loading fails.
        viewHolder.ivContent.setImageUrl(API.getImageRoot(act.getCoverImage()), imageLoader);

        viewHolder.tvActName.setText(act.getName());
        viewHolder.tvTime.setText(act.getCreateDate());
        viewHolder.tvLocation.setText(act.getAddress());

        if (act.getOrgList() != null && act.getOrgList().size() > 0) {
            // Takes the first element of the organization collection's array form; the name set
            // from the member above is replaced.
            Organization org = (Organization) act.getOrgList().toArray()[0];
            viewHolder.tvName.setText(org.getName());
            Picasso.with(context).load(API.getImageRoot(org.getAvatar()))
                    .placeholder(R.drawable.avatar_icon)
                    .fit()
                    .transform(transform)
                    .into(viewHolder.roundImageView);
        }else{
            viewHolder.tvName.setText(member.getName());
            Picasso.with(context).load(API.getImageRoot(avatar))
                    .placeholder(R.drawable.def_avatar)
                    .fit()
                    .transform(transform)
                    .into(viewHolder.roundImageView);
        }


        // Set on every bind from the model, so a recycled row does not keep the previous row's
        // icon.
        if (isCollection) {
            viewHolder.ivFav.setImageResource(R.drawable.fav_selected);
        } else {
            viewHolder.ivFav.setImageResource(R.drawable.fav);
        }

        final ActViewHolderNew finalViewHolder = viewHolder;

        // Reads the flag from act at click time rather than using the captured isCollection, so
        // successive taps alternate. A false flag becomes true, with the selected icon and an add
        // request; a true flag becomes false, with the plain icon and a delete request. Without a
        // login, a tap only opens LoginActivity and leaves the state unchanged.
        viewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = UserUtils.getInstance().isLogin();
                if(!flag){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else{
                    boolean flag1 = act.isCollect();
                    //更改状态进行赋值
                    act.setCollect(!flag1);
                    if(!flag1){
                        finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);

                    }else{
                        finalViewHolder.ivFav.setImageResource(R.drawable.fav);
                    }

                    //绑定的网络请求
                    collection(flag1?false:true, act.getId(), UserUtils.getInstance().getUserId());
                }
            }
        });


        return convertView;

    }


    /**
     * Fills a title row from a String stored under "data". Tapping the row opens AllTronyActivity
     * with "type" set to AllLiveFragment.TYPE_LIVE when the text equals one fixed title, and
     * AllShowActActivity otherwise.
     */
    private View getTitleView(int position, View convertView){
        TitleViewHolder viewHolder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_video_title, null);
            viewHolder = new TitleViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (TitleViewHolder)convertView.getTag();
        }
        final String name = (String)datas.get(position).get("data");
        viewHolder.tvName.setText(name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.equals("创益"))
                {
                    Intent intent =new Intent(context, AllTronyActivity.class);
                    intent.putExtra("type", AllLiveFragment.TYPE_LIVE);
                    context.startActivity(intent);
                }
                else
                {
                    context.startActivity(new Intent(context, AllShowActActivity.class));
                }
            }
        });
        return convertView;


    }

    /**
     * Fills a circle post row with the author's avatar and name, the text, the counts, and a
     * content image whose source depends on the post; getMember() must be non-null.
     */
    private View getTronyView(int position, View convertView){
        TronyHolder viewHolder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_trony, null);
            viewHolder = new TronyHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (TronyHolder)convertView.getTag();
        }
        final Circle comment = (Circle)datas.get(position).get("data");

        viewHolder.tvContent.setText(comment.getContent());
        Member member = comment.getMember();

        viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
        Transformation transform = new RoundedTransformationBuilder()
                .cornerRadiusDp(30)
                .oval(false)
                .build();

        // A null avatar is replaced by an empty path before it reaches API.getImageRoot.
        String avatarPath = "";
        if (member.getAvatar() != null) {
            avatarPath = member.getAvatar();
        }

        Picasso.with(context).load(API.getImageRoot(avatarPath))
                .transform(transform)
                .fit()
                .placeholder(R.drawable.def_avatar)
                .into(viewHolder.ivAvatar);

        viewHolder.tvName.setText(member.getName());


        // The content image is the "url" of the first entry in getImageList, or the member's
        // avatar when that list is null or empty.
        if(comment.getImageList() != null && !comment.getImageList().isEmpty()){
            Map<String, Object> map = (Map<String, Object>) comment.getImageList().get(0);
            String url = (String)map.get("url");
            Picasso.with(context).load(API.getImageRoot(API.getImageRoot(url)))
                    .fit()
                    .placeholder(R.drawable.def_640x380)
                    .into(viewHolder.ivContent);
        }else{
            Picasso.with(context).load(API.getImageRoot(API.getImageRoot(member.getAvatar())))
                    .fit()
                    .placeholder(R.drawable.def_640x380)
                    .into(viewHolder.ivContent);
        }
        viewHolder.tvComment.setText(comment.getCommentCount()+"人评论");
        viewHolder.tvZan.setText(comment.getPraiseCount()+"人点赞");
        // A broadcast's image is requested after the one above. Picasso cancels an earlier request
        // for the same ImageView, so the broadcast image is the one shown.
        if(comment.getBroadcast() != null){
            Picasso.with(context).load(API.getImageRoot(API.getImageRoot(comment.getBroadcast().getImage())))
                    .fit()
                    .placeholder(R.drawable.def_640x380)
                    .into(viewHolder.ivContent);
        }
        // The play icon appears only for posts that have a broadcast.
        if(comment.getBroadcast() != null){
            viewHolder.ivPlay.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivPlay.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynaActivity.class);
                // Passing the Circle as an extra requires it to be Serializable or Parcelable. The
                // receiving screen gets it under "dyna", with type 5.
                intent.putExtra("dyna", comment);
                intent.putExtra("type", 5);
                context.startActivity(intent);
            }
        });

        return convertView;


    }


    /**
     * Posts a collect or uncollect request for one activity: flag true uses ADD_COLLECT_ACTIVITY
     * and false uses DEL_COLLECT_ACTIVITY, with the same three form fields in both cases. The
     * response body is parsed as BaseDto and ignored, and the request runs on the shared Volley
     * queue from NetWork.
     */
    private void collection(boolean flag, long id, long memberId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(id));
        params.put("memberId", String.valueOf(memberId));
        params.put("type", "collect");
        String url = API.getRoot(API.ADD_COLLECT_ACTIVITY);
        if (!flag) {
            url = API.getRoot(API.DEL_COLLECT_ACTIVITY);
        }

        GsonRequest<BaseDto> collect = new GsonRequest<BaseDto>(Request.Method.POST, url, params, BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the model flag and icon flipped in the click
                // handler stay as they were set.
                Log.i("test", error.toString());
            }
        });
        NetWork.getInstance().getRequestQueue().add(collect);
    }


}
