/*
 * Shows an organization's people as one list: a header and row for the founder, then a header and
 * rows for admins and for plain members, each of those two only when its list is non-empty.
 * loadData reads the lists from the Organization in the intent, reloadData flattens them into
 * datas as maps tagged CWL or TITLE, and the inner adapter picks a row layout from that tag. For a
 * manager, long-pressing a non-founder row posts a promote, demote or remove request; on response
 * memberControl edits adminList and memberList and calls reloadData.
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
import com.githang.android.actionsheet.ActionSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.MemberListDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.NavigationBar;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 机构成员列表
 */
public class OrgMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Left non-private because the matching ViewBinder assigns it directly during ButterKnife.bind
     * in initView.
     */
    @Bind(R.id.navbar)
    NavigationBar navigationBar;
    private PullToRefreshListView pListView;
    private RequestLoadingWeb requestLoading;
    private AllActivityAdapter mAdapter;

    /**
     * Only the value 1 makes reloadData replace the adapter; higher values append. It changes only
     * in the pull-to-refresh callbacks.
     */
    private int pageNumber = 1;
    /**
     * Flat rows, rebuilt as a new list on every reloadData and indexed by onItemClick.
     */
    private List<Map<String, Object>> datas;

    /**
     * Row tags stored under "type"; they must stay 0 and 1 because getViewTypeCount returns 2 and
     * view types must lie in 0..count-1.
     */
    public static int CWL = 0;
    public static int TITLE = 1;

    /**
     * Read once from the intent extra, default false; it sets the title text and gates the
     * long-press menu.
     */
    private boolean isManager;// 是否是管理员
    private ActionSheetDialog mActionSheetDialog;

    private MemberListDto dto;
    private Organization org;// 机构

    /**
     * memberControl edits these lists and may replace a null one with an empty LinkedList before
     * reloadData rebuilds the rows.
     */
    List<Map<String, Object>> adminList;// 管理员列表
    List<Map<String, Object>> memberList;// 机构成员列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The layout must be set before ButterKnife.bind and findViewById, since both search the
     * content view; the intent must carry a Serializable "org", because loadData dereferences it
     * at the end of this method.
     */
    public void initView() {
        setContentView(R.layout.activity_org_member);
        ButterKnife.bind(this);
        initBackBtn();

        isManager = getIntent().getBooleanExtra("isManager", false);
        if (isManager) {
            navigationBar.setTitleText("机构成员列表");
        }
        org = (Organization) getIntent().getSerializableExtra("org");

        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry acts only in the error state; clicks in any other state are ignored.
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // Pull gestures are disabled, so the refresh listener below does not fire while this mode
        // holds.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pListView.setOnItemClickListener(this);

        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 so reloadData swaps in a new adapter; pull-up
                // increments, so reloadData appends instead. loadData itself reads no page value.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber++;
                loadData();
            }
        });

        loadData();
    }

    /**
     * Unchecked casts: "admins" and "members" must hold lists of maps or be absent; a missing key
     * leaves the field null, which reloadData treats as an empty section.
     */
    private void loadData() {

        adminList = (List<Map<String, Object>>) org.getParams().get("admins");
        memberList = (List<Map<String, Object>>) org.getParams().get("members");
        reloadData();
    }

    /**
     * Example: a founder, two admins and no members give five rows: creator header, founder row,
     * admin header and two admin rows; the member header is skipped because memberList is empty.
     */
    private void reloadData() {

        datas = new LinkedList<>();

        Map<String, Object> showActMap = new HashMap<>();
        showActMap.put("type", TITLE);
        showActMap.put("data", "机构创建者");
        datas.add(showActMap);

        Map<String, Object> founderMap = new HashMap<>();
        founderMap.put("type", CWL);
        // The founder row is added even when the "founder" param is absent; the isFounder flag
        // keeps its long-press menu off.
        founderMap.put("data", org.getParams().get("founder"));
        founderMap.put("isFounder", true);
        datas.add(founderMap);

        if (adminList != null && !adminList.isEmpty()) {
            Map<String, Object> adminTitleMap = new HashMap<>();
            adminTitleMap.put("type", TITLE);
            adminTitleMap.put("data", "管理员");
            datas.add(adminTitleMap);

            for (Map<String, Object> member : adminList) {
                Map<String, Object> memberMap = new HashMap<>();
                memberMap.put("type", CWL);
                memberMap.put("data", member);
                datas.add(memberMap);
            }
        }

        if (memberList != null && !memberList.isEmpty()) {
            Map<String, Object> memberTitleMap = new HashMap<>();
            memberTitleMap.put("type", TITLE);
            memberTitleMap.put("data", "机构成员");
            datas.add(memberTitleMap);

            for (Map<String, Object> member : memberList) {
                Map<String, Object> memberMap = new HashMap<>();
                memberMap.put("type", CWL);
                memberMap.put("data", member);
                datas.add(memberMap);
            }
        }

        // On page 1 the new adapter takes this datas list itself, so both share it; on later pages
        // the rows are appended to the adapter's older list instead.
        if (pageNumber == 1) {
            mAdapter = new AllActivityAdapter(this, datas, imageLoader);
            pListView.setAdapter(mAdapter);
        } else {
            mAdapter.getDatas().addAll(datas);
        }
        mAdapter.notifyDataSetChanged();
        pListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Positions run one ahead of datas, so row i of datas is read at position i + 1. Only a
        // "data" value that is a Member opens UserInfoActivity; any other value, null included,
        // returns.
        if (!(datas.get(position - 1).get("data") instanceof Member)) {
            return;
        }
        Member member = (Member) datas.get(position - 1).get("data");

        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userId", member.getUserId());

        startActivity(intent);
    }

    /**
     * 判断改成员是否是管理员
     */
    private boolean isAdmin(Map<String, Object> member) {

        // contains uses Map.equals, so a member counts as admin when an entry with equal keys and
        // values is present, not only the same object.
        return adminList != null && adminList.size() != 0 && adminList.contains(member);
    }

    /**
     * 管理机构成员
     *
     * @param orgId       机构ID
     * @param member      机构成员
     * @param isRemove    是否移除该用户
     * @param isAdjust    是否调整层级
     * @param isSettingAdmin 调整层级是才有用，是否设置为管理员
     */
    private void memberControl(long orgId, final Map<String, Object> member, final boolean isRemove, final boolean isAdjust, final boolean isSettingAdmin) {

        // Handles userId stored as a number or string: 42.0 becomes "42.0", then 42.0, then 42. A
        // missing userId gives "null" and a NumberFormatException.
        long userId = Double.valueOf(String.valueOf(member.get("userId"))).longValue();

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userId));// 要操作的用户ID
        params.put("orgId", String.valueOf(orgId));
        params.put("isRemoveMember", isRemove ? "1" : "0");// 是移除
        params.put("isSettingAdmin", isSettingAdmin ? "1" : "0");// 是不是设为管理员
        UserUtils.putUserIdParams(params);

        String url = API.getRoot(API.SET_ADMIN);

        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, url, params,
                BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {
                // The lists change on any delivered response; baseDto is not read. Remove drops
                // the first equal entry from whichever list holds it.
                if (isRemove) {
                    if (adminList != null && adminList.contains(member)) {
                        adminList.remove(member);
                    }
                    if (memberList != null && memberList.contains(member)) {
                        memberList.remove(member);
                    }
                }
                // The adjust path creates a missing list before moving the member between lists.
                if (isAdjust) {
                    if (adminList == null) {
                        adminList = new LinkedList<>();
                    }
                    if (memberList == null) {
                        memberList = new LinkedList<>();
                    }
                    // Example: promoting appends the map to adminList and removes it from
                    // memberList, so after reloadData it shows under the admin header and the
                    // member section vanishes if it emptied.
                    if (isSettingAdmin) {// 设置为管理员
                        adminList.add(member);
                        memberList.remove(member);
                    } else {// 设置为成员
                        adminList.remove(member);
                        memberList.add(member);
                    }
                }
                // With pageNumber at 1, reloadData rebuilds the rows and sets a new adapter from
                // the edited lists.
                reloadData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures only log; the lists and rows stay as they were.
                Log.i("test", volleyError.toString());
            }
        });

        NetWork.getInstance().getRequestQueue().add(request);
    }

    /**
     * Renders datas through two recycled layouts chosen by each row's "type"; convertView reuse
     * relies on getItemViewType so a header view is never handed to a member row.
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

            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows as empty instead of failing.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == CWL) {
                return getCwlView(position, convertView);
            } else {
                return getTitleView(position, convertView);
            }
        }

        /**
         * Reuses the holder stored in the view's tag, then resets each field, since a recycled
         * view still shows the previous member's avatar, text and listeners.
         */
        private View getCwlView(final int position, View convertView) {
            CwlViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_my_follow2, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }

            final Map<String, Object> map = datas.get(position);
            final Map<String, Object> member = (Map<String, Object>) map.get("data");
            boolean isFounder = false;

            if (map.containsKey("isFounder")) {
                isFounder = (boolean) map.get("isFounder");
            }

            // Cancelling first keeps a still-pending load for the member this view showed before
            // from landing on it.
            Picasso.with(OrgMemberActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if (member.get("avatar") != null && !StringUtils.isEmpty((String) member.get("avatar"))) {
                Picasso.with(OrgMemberActivity.this).load(API.getImageRoot((String) member.get("avatar"))).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText((String) member.get("name"));

            // The cast needs a Double; a missing value throws NullPointerException and an Integer
            // throws ClassCastException. 12.0 shows as 动态:12条.
            double detailsCount = (double) member.get("detailsCount");// 需要类型转换

            viewHolder.tvDetailCount.setText("动态:" + (int) detailsCount + "条");

            // Only a value whose string form is exactly "1" picks the male icon and colour;
            // anything else, including null, gets the female styling.
            if (String.valueOf(member.get("sex")).equals("1")) {// 男
                viewHolder.ivSex.setImageResource(R.drawable.male);
                viewHolder.viewGender.setBackgroundResource(R.color.c6f95e0);
            } else {
                viewHolder.ivSex.setImageResource(R.drawable.female);
                viewHolder.viewGender.setBackgroundResource(R.color.ce6658a);
            }
            // Empty descriptions clear the text so a recycled view doesn't keep the old one.
            if (StringUtils.isEmpty((String) member.get("description"))) {
                viewHolder.tvContent.setText("");
            } else {
                viewHolder.tvContent.setText((String) member.get("description"));
            }

            viewHolder.btnFollow.setVisibility(View.GONE);

            // Opens this member's page with the same userId parse as memberControl; toString
            // throws if userId is absent.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrgMemberActivity.this, UserInfoActivity.class);
                    intent.putExtra("userId", Double.valueOf(member.get("userId").toString()).longValue());
                    startActivity(intent);
                }
            });

            if (isManager && !isFounder) {// 是管理员而且不是创建者
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // isAdmin is checked when the menu opens and again on selection, so the
                        // labels and the action follow the current adminList.
                        mActionSheetDialog = new ActionSheetDialog(OrgMemberActivity.this);

                        if (isAdmin(member)) {// 这个成员时管理员
                            mActionSheetDialog.addMenuItem("取消管理员")
                                    .addMenuItem("移除");
                        } else {// 是机构成员
                            mActionSheetDialog.addMenuItem("设置管理员")
                                    .addMenuItem("移除");
                        }
                        mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
                            @Override
                            public void onItemSelected(int position, String item) {
                                // Index 0 demotes an admin or promotes a member through the adjust
                                // path; index 1 takes the remove path. The menu always holds
                                // exactly these two items.
                                if (position == 0) {// 设置/取消管理员
                                    if (isAdmin(member)) {
                                        memberControl(org.getId(), member, false, true, false);
                                    } else {
                                        memberControl(org.getId(), member, false, true, true);
                                    }
                                } else if (position == 1) {// 移除
                                    memberControl(org.getId(), member, true, false, false);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        mActionSheetDialog.show();

                        // Returning true consumes the long press so no click follows it.
                        return true;
                    }
                });
            } else {
                // 复用的视图不能保留其他成员的长按菜单
                convertView.setOnLongClickListener(null);
            }

            return convertView;
        }

        /**
         * Header rows store their label string under "data" and recycle through the tag the same
         * way member rows do.
         */
        private View getTitleView(final int position, View convertView) {
            TitleViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_title, null);
                viewHolder = new TitleViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TitleViewHolder) convertView.getTag();
            }

            String name = (String) datas.get(position).get("data");

            viewHolder.tvTitle.setText(name);

            return convertView;
        }

        /**
         * Returns the live list, so reloadData appends through it for later pages.
         */
        public List<Map<String, Object>> getDatas() {
            return datas;
        }

        public void setDatas(List<Map<String, Object>> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Unboxes the Integer stored under "type"; a row without that key throws
            // NullPointerException.
            int type = (int) datas.get(position).get("type");
            return type;
        }

        /**
         * Fields stay package-private for the ViewBinder to assign; the constructor binds them
         * from the inflated item_my_follow2 row.
         */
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
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holds the single header text view of an item_title row, bound in the constructor.
         */
        class TitleViewHolder {
            @Bind(R.id.tvTitle)
            TextView tvTitle;

            public TitleViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
