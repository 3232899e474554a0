/*
 * Shows the phone's contact numbers in a list where the user ticks several entries and confirms
 * them with the OK button. initView loads contacts off the UI thread through getPeopleInPhone2,
 * then on the UI thread builds a selects list of false flags matching phones index by index and
 * attaches the adapter. Item clicks flip one flag and redraw, and the adapter reads the same flags
 * to pick each row's checkmark image. btnOkClick turns the ticked entries into Contact objects,
 * posts them in a SelectMutContactEvent and closes the screen.
 */
package com.zalbelix.app.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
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

import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Contact;
import com.zalbelix.app.model.SelectMutContactEvent;
import com.zalbelix.app.view.RequestLoadingWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MutiContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView pListView;
    private Button btnOk;
    private RequestLoadingWeb requestLoading;
    private AllActivityAdapter mAdapter;
    private List<Map<String,Object>> datas;
    /**
     * One flag per entry of phones at the same index; it stays null until the contact load
     * finishes.
     */
    private List<Boolean> selects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        setContentView(R.layout.activity_muti_contact);
        initBackBtn();
        btnOk = (Button) findViewById(R.id.btnOk);
        requestLoading = new RequestLoadingWeb(getWindow());

        pListView = (PullToRefreshListView) this
                .findViewById(R.id.pListView);
        // Pull gestures are switched off, so this behaves as a plain scrolling list.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pListView.setOnItemClickListener(this);
        // The loading view stays up until the UI runnable below switches it back to normal.
        requestLoading.statuesToInLoading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The contacts query runs here, off the UI thread; the runnable then reads phones
                // on the UI thread.
                phones = getPeopleInPhone2();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All rows start unselected, and the flags exist before the adapter is
                        // attached, so getCwlView finds a flag for each position.
                        selects = new ArrayList<Boolean>();
                        for (int i=0; i<phones.size(); i++)
                            selects.add(i, false);
                        requestLoading.statuesToNormal();
                        mAdapter = new AllActivityAdapter(MutiContactActivity.this,phones, imageLoader);
                        pListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        pListView.onRefreshComplete();
                    }
                });
            }
        }).start();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOkClick();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The data index is one less than the reported position: a click at position 3 toggles
        // selects entry 2, and the redraw updates that row's checkmark.
        int sPosition = position - 1;

        boolean bSelect = selects.get(sPosition);
        selects.set(sPosition, !bSelect);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rows are maps keyed by peopleName and phoneNum; getCwlView and btnOkClick read the same
     * keys, so a renamed key must change in all three places.
     */
    ArrayList<HashMap<String, String>> phones;
    //得到手机通讯录联系人信息
    private ArrayList<HashMap<String, String>> getPeopleInPhone2() {
        // Each row of the phone-number table becomes one map, in cursor order, so a contact with
        // two numbers gives two entries with the same name.
        ArrayList<HashMap<String, String>> mPeopleList = new ArrayList<HashMap<String, String>>();
        ContentResolver resolver = getContentResolver();
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phoneCursor.moveToNext()) {
            HashMap<String, String> phoneMap = new HashMap<String, String>();
            int nameFieldColumnIndex = phoneCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            int numberFieldColumnIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // 得到手机号码
            String strPhoneNumber = phoneCursor.getString(numberFieldColumnIndex);
            // 得到联系人名称
            String mPeopleName = phoneCursor.getString(nameFieldColumnIndex);
            phoneMap.put("peopleName", mPeopleName);
            phoneMap.put("phoneNum", strPhoneNumber);
            mPeopleList.add(phoneMap);
        }
        // The cursor is closed once every row has been read, before the list is returned.
        if (!phoneCursor.isClosed()) {
            phoneCursor.close();
        }
        return mPeopleList;
    }

    public void btnOkClick() {
        List<Contact> selectContacts = new ArrayList<Contact>();

        // Flag i picks phones entry i, so the Contact list keeps the on-screen order of the ticked
        // rows.
        for (int i=0; i<selects.size(); i++) {
            boolean bSelect = selects.get(i);
            if (bSelect) {
                Map<String, String> map = phones.get(i);
                String phone = map.get("phoneNum");
                String name = map.get("peopleName");

                Contact contact = new Contact();
                contact.setPhone(phone);
                contact.setName(name);

                selectContacts.add(contact);
            }
        }

        // With nothing ticked, no event is posted and the screen stays open.
        if (selectContacts.size()==0) {
            return;
        }

        SelectMutContactEvent event = new SelectMutContactEvent();
        event.setContactList(selectContacts);
        // Subscribers of the default EventBus get the event before this screen finishes; ticking
        // two rows delivers a list of two Contacts.
        EventBus.getDefault().post(event);
        finish();
    }


    /**
     * 自定义适配器
     *
     */
    public class AllActivityAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;
        private ImageLoader imageLoader;
        private ArrayList<HashMap<String, String>> datas;

        public AllActivityAdapter(Context context,ArrayList<HashMap<String, String>> datas,ImageLoader imageLoader) {
            super();
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            this.layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null data list counts as empty.
            return datas == null ? 0 : datas.size();
        }

        public Object getItem(int position) {
            return datas.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCwlView(position, convertView);
        }

        private View getCwlView(int position, View convertView) {
            CwlViewHolder cVH = null;

            // A new row inflates the item layout and keeps its holder in the view tag; a recycled
            // row takes the holder back from the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_select_contact,
                        null);
                cVH = new CwlViewHolder(convertView);
                convertView.setTag(cVH);
            } else {
                cVH = (CwlViewHolder) convertView.getTag();
            }

            Map<String,String> map = datas.get(position);
            String phone = map.get("phoneNum");
            String name = map.get("peopleName");
            cVH.tvName.setText(name);
            cVH.tvPhone.setText(phone);

            // The checkmark follows the activity's selects list, not datas, so both must match by
            // position.
            boolean bSelect = selects.get(position);

            if (bSelect) {
                cVH.ivSelect.setImageResource(R.drawable.agress_selected);
            }
            else {
                cVH.ivSelect.setImageResource(R.drawable.agress);
            }


            return convertView;
        }

        /**
         * Holds the three row views, bound from their ids when a row is first inflated.
         */
        class CwlViewHolder {

            @Bind(R.id.ivSelect)
            ImageView ivSelect;
            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvPhone)
            TextView tvPhone;

            public CwlViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }

        public ArrayList<HashMap<String, String>> getDatas() {
            return datas;
        }

        /**
         * The new list must match selects in length and order, since rows read their flags by
         * position; the list shows it only after notifyDataSetChanged.
         */
        public void setDatas(ArrayList<HashMap<String, String>> datas) {
            this.datas = datas;
        }
    }

}
