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
import com.zalbelix.app.R;
import com.zalbelix.app.model.Live;
import com.zalbelix.app.model.NewMessageEvent;
import com.zalbelix.app.model.SystemMsg;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.SystemMsgData;
import com.zalbelix.app.model.dto.SystemMsgDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen listing the member's organisation messages, paged 20 at a time. Opening it also clears
 * the unread status of every conversation.
 */
public class SystemMsgActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private PullToRefreshListView pListView;
    private RequestLoadingWeb requestLoading;
    private int pageNumber = 1;
    private List<Map<String,Object>> datas;
    private SystemMsgDto dto;
    private AllActivityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setContentView(R.layout.activity_system_msg);

        initBackBtn();
        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 状态 2：加载失败
                if(requestLoading.getStatus()==RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });
        pListView = (PullToRefreshListView)findViewById(R.id.pListView);
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnItemClickListener(this);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over from the first page, which makes the response replace the
                // adapter.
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
        // The overlay shows loading before the first request. Later pull requests rely on the
        // list's own refresh indicator.
        requestLoading.statuesToInLoading();
        loadData();

        // 取得所有会话列表
        List<Conversation> conversations = RongIMClient.getInstance().getConversationList();
        // Every conversation from the IM client is marked read, not only system messages. The
        // unread count fetched below is not used.
        for(Conversation conversation : conversations) {
            // 获取某会话的未读条数
            conversation.getUnreadMessageCount();

            // 设置某会话ID中的未读消息为已读 ：指定消息会话类型和ID
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
        // This is posted right after the clear calls are started, so it can arrive before they
        // have finished.
        EventBus.getDefault().post(new NewMessageEvent(null));
    }
    private void loadData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(pageNumber));
        // The page size is fixed at 20. The type parameter limits the list to organisation
        // messages.
        params.put("pageSize", String.valueOf(20));
        params.put("type", "orgMessage");
        // A logged-out request is sent without a user id.
        if(UserUtils.getInstance().isLogin()){
            UserUtils.putUserIdParams(params);
        }
        GsonRequest<SystemMsgDto> gsonRequest = new GsonRequest<SystemMsgDto>(Request.Method.GET, API.getRoot(API.MSG_LIST), params, SystemMsgDto.class, new Response.Listener<SystemMsgDto>() {
            @Override
            public void onResponse(SystemMsgDto data) {
                Log.d("TAG", data.toString());
                // The loading overlay is cleared before the type check, so a non-success reply
                // still hides it and only shows a toast.
                requestLoading.statuesToNormal();
                if(data.getType().equals("success")) {
                    dto = data;
                    datas = new LinkedList<>();
                    List<SystemMsg> memberList = ((SystemMsgData)data.getMap()).getMessageList();
                    for(SystemMsg member : memberList) {
                        Map<String,Object> showActMap = new HashMap<String, Object>();
                        // getCellState() must be non-null here, since equals is called on it. This
                        // picks the row layout: the three apply states get the progress row, the
                        // three decision states get the confirm row, and broadcast_notice gets the
                        // live row. Every other state, including the org notice states handled in
                        // getCwlView, gets the text row.
                        if(member.getCellState().equals("applying") || member.getCellState().equals("apply_success")||member.getCellState().equals("apply_failed")) {
                            //显示进度控件
                            showActMap.put("type", AllActivityAdapter.TYPE_PROGRESS);
                        } else if (member.getCellState().equals("untreated") || member.getCellState().equals("agree")||member.getCellState().equals("reject")) {
                            //显示确认信息
                            showActMap.put("type", AllActivityAdapter.TYPE_CONFIRM);
                        }else if (member.getCellState().equals("broadcast_notice")) {
                            //显示直播信息
                            showActMap.put("type", AllActivityAdapter.TYPE_LIVE);
                        } else {
                            //显示文字信息
                            showActMap.put("type", AllActivityAdapter.TYPE_TEXT);
                        }
                        showActMap.put("data", member);
                        datas.add(showActMap);
                    }
                    // Page 1 builds a new adapter around this list. Later pages append to the list
                    // the adapter already holds, so rows accumulate. For example, pages 1 and 2
                    // give 40 rows.
                    if (pageNumber == 1 || mAdapter == null) {
                        mAdapter = new AllActivityAdapter(SystemMsgActivity.this, datas,  imageLoader);
                        pListView.setAdapter(mAdapter);
                    } else {
                        // getDatas() returns the list given to the constructor on page 1, so
                        // adding to it changes what the adapter shows.
                        mAdapter.getDatas().addAll(datas);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The refresh indicator is stopped here on success. After a failure or a
                    // non-success reply it is stopped as well.
                    pListView.onRefreshComplete();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), SystemMsgActivity.this);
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
                // This switches the overlay to its error state, which is status 2. The again
                // listener then allows a retry with the same pageNumber.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });
        mQueue.add(gsonRequest);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Adapter over maps, each holding "type" (a TYPE_ constant) and "data" (a SystemMsg).
     */
    public class AllActivityAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String,Object>> datas;
        private LayoutInflater layoutInflater;
        private ImageLoader imageLoader;
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_PROGRESS = 1;
        public static final int TYPE_CONFIRM = 2;
        public static final int TYPE_LIVE = 3;


        public AllActivityAdapter(Context context, List<Map<String,Object>> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // A null list shows as empty rather than failing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever rows are added ahead of an item.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // This must equal the number of TYPE_ constants. The list recycles rows per type
            // index, so type values must stay within 0 to 3.
            return 4; //返回需要几个layout
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            // Any type other than text, progress or live falls through to the confirm row. A new
            // type needs its own branch here.
            return itemViewType == TYPE_TEXT ? getCwlView(position, view) : itemViewType == TYPE_PROGRESS ? getProgressView(position, view) : itemViewType == TYPE_LIVE ? getLiveView(position, view) : getConfirmView(position, view);
        }

        private View getCwlView(int position, View view){
            CwlViewHolder cwlViewHolder = null;
            if(view == null){
                // The row is inflated without a parent, so layout params from the row's root are
                // not applied.
                view = layoutInflater.inflate(R.layout.item_msg_text, null);
                cwlViewHolder = new CwlViewHolder(view);
                view.setTag(cwlViewHolder);
            }else{
                cwlViewHolder = (CwlViewHolder)view.getTag();
            }
            final SystemMsg msg = (SystemMsg)datas.get(position).get("data");
            cwlViewHolder.tvContent.setText(msg.getContent());
            cwlViewHolder.tvDate.setText(msg.getCreateDate());
            // Only the two org activity notice states open ActContentActivity, passing the
            // message's activity.
            if(msg.getCellState().equals("org_activity_first_notice")||msg.getCellState().equals("org_activity_notice")){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent orgIntent = new Intent(SystemMsgActivity.this, ActContentActivity.class);
                        orgIntent.putExtra("activity", msg.getActivity());
                        startActivity(orgIntent);
                    }
                });
            }else if(!msg.getCellState().equals("broadcast_comment_noitice")){
                view.setOnClickListener(null);
            }
            return view;
        }

        private View getLiveView(int position, View view){
            CwlViewHolder cwlViewHolder = null;
            if(view == null){
                // Live rows reuse the text layout and its holder. That only works while both
                // layouts share tvContent and tvDate.
                view = layoutInflater.inflate(R.layout.item_msg_text, null);
                cwlViewHolder = new CwlViewHolder(view);
                view.setTag(cwlViewHolder);
            }else{
                cwlViewHolder = (CwlViewHolder)view.getTag();
            }
            final SystemMsg msg = (SystemMsg)datas.get(position).get("data");
            cwlViewHolder.tvContent.setText(msg.getContent());
            cwlViewHolder.tvDate.setText(msg.getCreateDate());

            // A live row always gets a listener. It builds a Live from the message's broadcast and
            // sender and opens WatchLiveActivity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Live live = new Live();
                    live.setBroadcast(msg.getBroadcast());
                    live.setMember(msg.getSender());
                    Intent orgIntent = new Intent(SystemMsgActivity.this, WatchLiveActivity.class);
                    orgIntent.putExtra("live", live);
                    startActivity(orgIntent);
                }
            });
            return view;
        }

        private View getProgressView(int position, View view) {
            ProgressHolder progressHolder = null;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_msg_progress, null);
                progressHolder = new ProgressHolder(view);
                view.setTag(progressHolder);
            } else {
                progressHolder = (ProgressHolder) view.getTag();
            }
            SystemMsg msg = (SystemMsg)datas.get(position).get("data");
            progressHolder.tvContent.setText(msg.getTitle());
            // Each state below sets only some fields. A recycled row keeps the texts, colours and
            // end image of the row it last showed for anything not set here.
            if(msg.getCellState().equals("applying")){
                //显示预计审核
                progressHolder.tvProgess3.setText("\u9884\u8ba1\u5ba1\u6838");
                progressHolder.tvProgess2.setTextColor(getResources().getColor(R.color.c77b546));
            }
            if(msg.getCellState().equals("apply_success")){
                //显示审核通过
                progressHolder.tvProgess3.setText("\u5ba1\u6838\u901a\u8fc7");
                progressHolder.tvProgess3.setTextColor(getResources().getColor(R.color.c77b546));

                progressHolder.ivEnd.setImageDrawable(getResources().getDrawable(R.drawable.msg_end_selected));
            }
            if(msg.getCellState().equals("apply_failed")){
                //显示审核不通过
                progressHolder.tvProgess3.setText("\u5ba1\u6838\u4e0d\u901a\u8fc7");
                progressHolder.tvProgess3.setTextColor(getResources().getColor(R.color.c77b546));

                progressHolder.ivEnd.setImageDrawable(getResources().getDrawable(R.drawable.msg_end_e));
            }
            // The first two dates both show the creation date. The third shows the modify date.
            progressHolder.tvDate3.setText(msg.getModifyDate());
            progressHolder.tvDate1.setText(msg.getCreateDate());
            progressHolder.tvDate2.setText(msg.getCreateDate());
            return view;
        }

        private View getConfirmView(int position, View view) {
            ConfirmHolder confirmHolder = null;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_msg_confirm, null);
                confirmHolder = new ConfirmHolder(view);
                view.setTag(confirmHolder);
            } else {
                confirmHolder = (ConfirmHolder) view.getTag();
            }
            final SystemMsg msg = (SystemMsg)datas.get(position).get("data");
            confirmHolder.tvContent.setText(msg.getTitle());
            confirmHolder.tvCase.setText(msg.getContent());
            // The visibility chosen by applyState is overridden by the lines that follow. The last
            // agree/reject chain decides what the row finally shows.
            if(msg.getApplyState().equals("createOrg")||msg.getApplyState().equals("joinOrg")||msg.getApplyState().equals("createOrgAct")){
                //显示未确认布局  隐藏已确认布局
                confirmHolder.viewAlreay.setVisibility(View.GONE);
                confirmHolder.viewUnConfirm.setVisibility(View.VISIBLE);
            }else{
                //显示已确认布局  隐藏未确认布局
                confirmHolder.viewAlreay.setVisibility(View.VISIBLE);
                confirmHolder.viewUnConfirm.setVisibility(View.GONE);
            }
            confirmHolder.viewUnConfirm.setVisibility(View.GONE);
            if(msg.getCellState().equals("agree")){
                confirmHolder.viewAlreay.setVisibility(View.VISIBLE);
                confirmHolder.viewUnConfirm.setVisibility(View.GONE);
                confirmHolder.btnContent.setText("\u5df2\u540c\u610f");
            }else{
                confirmHolder.btnContent.setText("\u5df2\u62d2\u7edd");
            }
            if(msg.getCellState().equals("agree")){
                confirmHolder.viewAlreay.setVisibility(View.VISIBLE);
                confirmHolder.viewUnConfirm.setVisibility(View.GONE);
                confirmHolder.btnContent.setText("\u5df2\u540c\u610f");
            }else{
                confirmHolder.btnContent.setText("\u5df2\u62d2\u7edd");
            }
            // This block sets the final state: agree, reject, or any other state shown as pending.
            // All three leave the confirmed view visible and the unconfirmed view hidden.
            if(msg.getCellState().equals("agree")){
                confirmHolder.viewAlreay.setVisibility(View.VISIBLE);
                confirmHolder.viewUnConfirm.setVisibility(View.GONE);
                confirmHolder.btnContent.setText("\u5df2\u540c\u610f");
            }else if(msg.getCellState().equals("reject")){
                confirmHolder.viewAlreay.setVisibility(View.VISIBLE);
                confirmHolder.viewUnConfirm.setVisibility(View.GONE);
                confirmHolder.btnContent.setText("\u5df2\u62d2\u7edd");
            }else{
                confirmHolder.viewAlreay.setVisibility(View.VISIBLE);
                confirmHolder.viewUnConfirm.setVisibility(View.GONE);
                confirmHolder.btnContent.setText("\u7b49\u5f85\u5904\u7406");
                // Only pending rows get this listener, and other states here never clear it. A
                // recycled row can therefore keep it. getOrgJoin() must be non-null for a pending
                // message.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent orgIntent = new Intent(SystemMsgActivity.this, JoinOrgActivity.class);
                        orgIntent.putExtra("org", msg.getOrgJoin().getOrg());
                        orgIntent.putExtra("join", msg.getOrgJoin());
                        orgIntent.putExtra("msg", msg);
                        startActivity(orgIntent);
                    }
                });
            }

            // The ok and reject buttons are rebound on every call, so they always act on this
            // row's message.
            confirmHolder.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    okClick(msg);
                }
            });
            confirmHolder.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rejectClick(msg);
                }
            });
            return view;
        }


        class CwlViewHolder {
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvDate)
            TextView tvDate;

            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class LiveViewHolder {
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvDate)
            TextView tvDate;

            public LiveViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Each holder field must exist in the inflated layout. ButterKnife's required binding
         * fails on a missing id.
         */
        class ProgressHolder {
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvProgess1)
            TextView tvProgess1;
            @Bind(R.id.tvProgess2)
            TextView tvProgess2;
            @Bind(R.id.tvProgess3)
            TextView tvProgess3;
            @Bind(R.id.tvDate1)
            TextView tvDate1;
            @Bind(R.id.tvDate2)
            TextView tvDate2;
            @Bind(R.id.tvDate3)
            TextView tvDate3;
            @Bind(R.id.ivReview)
            ImageView ivReview;
            @Bind(R.id.ivEnd)
            ImageView ivEnd;
            public ProgressHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class ConfirmHolder {
            @Bind(R.id.tvContent)
            TextView tvContent;
            @Bind(R.id.tvCase)
            TextView tvCase;
            @Bind(R.id.btnContent)
            Button btnContent;
            @Bind(R.id.viewAlreay)
            RelativeLayout viewAlreay;
            @Bind(R.id.viewUnConfirm)
            LinearLayout viewUnConfirm;
            @Bind(R.id.btnOk)
            Button btnOk;
            @Bind(R.id.btnReject)
            Button btnReject;

            public ConfirmHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        public List<Map<String,Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String,Object>> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Every item map must hold an Integer under "type" in the range 0 to 3. A missing
            // entry fails on unboxing, and a value of 4 or more goes past getViewTypeCount.
            return (int)datas.get(position).get("type");
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the front requests the current pageNumber again, for example after coming
        // back from JoinOrgActivity or ActContentActivity.
        loadData();
    }

    /**
     * Approves the request the message refers to. The endpoint depends on applyState: joinOrg and
     * createOrg have their own, and every other value goes to the org activity create endpoint.
     */
    public void okClick(final SystemMsg msg){
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        // Here the user id is put under the explicit key "userId". rejectClick uses the
        // one-argument form instead.
        UserUtils.putUserIdParams(params, "userId");
        params.put("isAgree", "1");
        params.put("rejectContent", "");
        // The message id tells the server which request is being approved.
        params.put("messageId", String.valueOf(msg.getId()));
        String url = "";
        if(msg.getApplyState().equals("joinOrg")){
            url = API.ORG_JOIN;
        }else if(msg.getApplyState().equals("createOrg")){
            url = API.ORG_CHILD_CREATE;
        }else{
            url = API.ORG_ACTIVITY_CREATE;
        }
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(url), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {
                hidenLoadingView();
                if(data.getType().equals("success")) {
                    // On success, only the local message is changed to agree and the rows are
                    // redrawn. No reload follows.
                    msg.setCellState("agree");
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), SystemMsgActivity.this);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Any failure only hides the loading view. The message keeps its old state.
                hidenLoadingView();
            }
        });
        mQueue.add(gsonRequest);
    }

    /**
     * Rejects the request with isAgree 0 and an empty reason. The endpoint is chosen by applyState
     * in the same way as okClick.
     */
    public void rejectClick(final SystemMsg msg){
        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("isAgree", "0");
        params.put("rejectContent", "");
        String url = "";
        if(msg.getApplyState().equals("joinOrg")){
            url = API.ORG_JOIN;
        }else if(msg.getApplyState().equals("createOrg")){
            url = API.ORG_CHILD_CREATE;
        }else{
            url = API.ORG_ACTIVITY_CREATE;
        }
        GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(url), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
            @Override
            public void onResponse(AddCommentDto data) {
                hidenLoadingView();
                if(data.getType().equals("success")) {
                    // The local state is set to reject so that the confirm row shows its rejected
                    // label without a reload.
                    msg.setCellState("reject");
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), SystemMsgActivity.this);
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
