/*
 * Shows a list of organization image types fetched from the server and lets the user tick any
 * number of them before confirming. onCreate lays out the views, then loadData sends a GET request
 * through the inherited mQueue. On success the response's type list is kept in infos, a matching
 * list of false flags is kept in selects, and an AllActivityAdapter is built over the same list.
 * Row taps flip the flag at that index and redraw, and the adapter picks the ticked or unticked
 * drawable from selects. The OK button gathers the ticked entries into a SelectOrgImageEvent,
 * posts it on the default EventBus and closes the screen.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zalbelix.app.eventbus.SelectOrgImageEvent;
import com.zalbelix.app.model.OrgImageInfo;
import com.zalbelix.app.model.dto.OrgImageInfoData;
import com.zalbelix.app.model.dto.OrgImageInfoDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectOrgInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private Button btnOk;
    private PullToRefreshListView pListView;
    private RequestLoadingWeb requestLoading;
    private List<Map<String, Object>> datas;
    private AllActivityAdapter mAdapter;
    /**
     * Tick flags parallel to infos: index i tells whether infos[i] is chosen. The list starts
     * empty, so the OK button finds nothing before data arrives.
     */
    private List<Boolean> selects = new ArrayList<Boolean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initView must run before loadData, because the response handler uses pListView and
        // requestLoading, which initView assigns.
        initView();
        loadData();

    }

    public void initView() {
        setContentView(R.layout.activity_select_org_info);
        initBackBtn();
        btnOk = (Button) findViewById(R.id.btnOk);
        requestLoading = new RequestLoadingWeb(getWindow());
        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // Pull-to-refresh is switched off, so the list only changes when a load response arrives.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pListView.setOnItemClickListener(this);
        // The loading overlay stays until the response or error handler switches it to normal or
        // error.
        requestLoading.statuesToInLoading();


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOkClick();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header row, so adapter positions start at 1
        position = position - 1;
        // Flip the flag and redraw so getCwlView shows the new tick state; for example, the first
        // data row arrives as 1, becomes 0 and toggles selects[0].
        boolean flag = selects.get(position);
        selects.set(position, !flag);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Reads every row of the phone contacts provider and returns one map per row, with the display
     * name under peopleName and the number under phoneNum; with no rows it returns an empty list.
     * Querying this provider needs the contacts read permission.
     */
    private ArrayList<HashMap<String, String>> getPeopleInPhone2() {
        ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
        //姓名
        final String peopleName = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        //号码
        final String phoneNum = ContactsContract.CommonDataKinds.Phone.NUMBER;
        //实例化联系人URI
        final Uri personUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor phoneCursor = getContentResolver().query(personUri, null, null, null, null);
        while(phoneCursor.moveToNext()){
            //此处定义map的结构为一个键值对应一个元素内容
            HashMap<String,String> hm = new HashMap<String, String>();
            //获取姓名
            int peopleNameIndex = phoneCursor.getColumnIndex(peopleName);
            //获取号码
            int phoneNumIndex = phoneCursor.getColumnIndex(phoneNum);
            String pName = phoneCursor.getString(peopleNameIndex);
            String pNum  = phoneCursor.getString(phoneNumIndex);
            //添加map数据
            hm.put("peopleName",pName);
            hm.put("phoneNum", pNum);
            al.add(hm);
        }
        //关闭结果集
        if(!phoneCursor.isClosed()){
            phoneCursor.close();
        }
        return al;

    }

    /**
     * Walks selects and infos together by index, so both must have the same length, and the chosen
     * entries keep list order. With no ticks, nothing is posted and the screen stays open.
     */
    public void btnOkClick() {

        List<OrgImageInfo> contacts = new ArrayList<OrgImageInfo>();
        for (int i = 0; i < selects.size(); i++) {
            if (selects.get(i)) {
                OrgImageInfo info = infos.get(i);
                contacts.add(info);
            }
        }

        if (contacts.size() != 0) {
            SelectOrgImageEvent event = new SelectOrgImageEvent();
            event.infos = contacts;
            // Listeners registered for SelectOrgImageEvent on the default bus receive the chosen
            // list before this screen finishes.
            EventBus.getDefault().post(event);
            finish();
        }

    }

    /**
     * Set only by a successful load response. It is the same list the adapter displays, so indexes
     * in selects match adapter rows.
     */
    List<OrgImageInfo> infos;

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        // Logged-in users add their id to the query parameters; guests send the request with no
        // parameters.
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
            params.put("userId", String.valueOf(UserUtils.getInstance().getUserId()));
        }

        GsonRequest<OrgImageInfoDto> gsonRequest = new GsonRequest<OrgImageInfoDto>(Request.Method.GET,
                API.getRoot(API.GET_ORG_IMAGETYPE),
                params,
                OrgImageInfoDto.class,
                new Response.Listener<OrgImageInfoDto>() {
                    @Override
                    public void onResponse(OrgImageInfoDto data) {
                        Log.d("TAG", data.toString());
                        requestLoading.statuesToNormal();
                        // Only a type of success fills the list; any other type shows the
                        // network_slow message and leaves the list as it was.
                        if (data.getType().equals("success")) {
                            OrgImageInfoData infoDatas = data.getMap();
                            infos = infoDatas.getTypes();
                            // A fresh flag list of the same length as infos, all false, so earlier
                            // ticks are dropped each time a response is applied.
                            selects = new ArrayList<Boolean>();
                            for (int i = 0; i < infos.size(); i++) {
                                selects.add(i, false);
                            }
                            requestLoading.statuesToNormal();
                            // A new adapter is built for each response rather than updating the
                            // old one's data.
                            mAdapter = new AllActivityAdapter(SelectOrgInfoActivity.this, infos, imageLoader);
                            pListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            pListView.onRefreshComplete();
                        } else {
                            ToastUtil.show(SelectOrgInfoActivity.this.getResources().getString(R.string.network_slow), SelectOrgInfoActivity.this);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        // A failed request shows the loading view's error state, and infos stays
                        // null.
                        requestLoading.statuesToError();
                    }
                }
        );
        mQueue.add(gsonRequest);
    }


    /**
     * Non-static inner adapter that reads the activity's selects list directly, so each row's tick
     * state comes from the flag at the same position.
     */
    public class AllActivityAdapter extends BaseAdapter {

        private Context context;
        private List<OrgImageInfo> datas;
        private LayoutInflater layoutInflater;
        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<OrgImageInfo> datas, ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Before any data is set, the list reports zero rows.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCwlView(position, convertView);
        }

        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder;
            // Recycled row views already carry their holder as the tag, so the layout is inflated
            // and bound only for new rows.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_select_image_info, null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }
            OrgImageInfo data = datas.get(position);
            viewHolder.tvName.setText(data.getDescription());


            // Reads the outer selects list, which must have at least as many entries as datas;
            // loadData ensures this by rebuilding it with the same size.
            Boolean select = selects.get(position);
            if(select){
                viewHolder.ivSelect.setImageResource(R.drawable.agress_selected);
            }else {
                viewHolder.ivSelect.setImageResource(R.drawable.agress);
            }

            return convertView;
        }

        public List<OrgImageInfo> getDatas() {
            return datas;
        }

        public void setDatas(List<OrgImageInfo> datas) {
            this.datas = datas;
        }

        /**
         * Holds a row's tick icon and name label; the constructor fills both through ButterKnife
         * from the row view.
         */
        class CwlViewHolder {
            @Bind(R.id.ivSelect)
            ImageView ivSelect;
            @Bind(R.id.tvName)
            TextView tvName;

            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
