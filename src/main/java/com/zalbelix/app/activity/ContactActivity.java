/*
 * Keeps an in-memory list of contacts and shows it in a list with pulling disabled. The list
 * starts empty and grows only through EventBus events: AddContactEvent adds one contact,
 * SelectMutContactEvent adds several, and each rebuilds the adapter over the same list. The add
 * buttons open the screens that pick contacts, and the back button posts the whole list in a
 * SelectContactEvent before finishing. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.model.AddContactEvent;
import com.zalbelix.app.model.Contact;
import com.zalbelix.app.model.SelectContactEvent;
import com.zalbelix.app.model.SelectMutContactEvent;
import com.zalbelix.app.view.NavigationBar;
import com.zalbelix.app.view.RequestLoadingWeb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactActivity extends BaseActivity {

    @Bind(R.id.navbar)
    NavigationBar navigationBar;
    private PullToRefreshListView pListView;
    private AllActivityAdapter mAdapter;
    private RelativeLayout mBackBtn;
    private RequestLoadingWeb requestLoading;
    /**
     * The one list shared by both subscribers, the adapter and the back-button event; the adapter
     * holds this same reference.
     */
    private List<Contact> contacts = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Binding must come before registering and initView, since both add-button listeners and
        // navigationBar are set here.
        ButterKnife.bind(this);
        // Registered so the add screens' events reach this list; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        setData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setData() {

    }

    public void initView() {
        initBackBtn();
        pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // Pulling is switched off; rows change only when an event arrives.
        pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mBackBtn = (RelativeLayout) findViewById(R.id.backBtn);
        // Set after initBackBtn(), so if both target this view, this listener replaces the earlier
        // one.
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The event is posted before finish(), so subscribers get the current list as this
                // screen closes.
                SelectContactEvent event = new SelectContactEvent();
                event.setContactList(contacts);
                EventBus.getDefault().post(event);
                ContactActivity.this.finish();
            }
        });
        loadData();
    }

    private void loadData() {
        mAdapter = new AllActivityAdapter(this, contacts, imageLoader);
        pListView.setAdapter(mAdapter);
    }

    @OnClick(R.id.btnAdd)
    public void addClick() {
        Intent intent = new Intent(this, AddContactActivity.class);
        startActivity(intent);
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so this view update
     * needs the event posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(AddContactEvent event) {
        // A null contact adds nothing but still rebuilds the adapter; the same contact sent twice
        // appears twice.
        if (event.getContact() != null) {
            contacts.add(event.getContact());
        }
        // A new adapter over the same list makes the view redraw every row, including the one just
        // added.
        mAdapter = new AllActivityAdapter(this, contacts, imageLoader);
        pListView.setAdapter(mAdapter);
    }

    @Subscribe
    public void onEventMainThread(SelectMutContactEvent event) {
        // A null list is skipped; entries already present are not filtered out.
        if (event.getContactList() != null) {
            contacts.addAll(event.getContactList());
        }
        mAdapter = new AllActivityAdapter(this, contacts, imageLoader);
        pListView.setAdapter(mAdapter);
    }

    @OnClick(R.id.btnAddContact)
    public void btnAddContactClick() {
        Intent intent = new Intent(this, MutiContactActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Shows each Contact's name and phone, recycling row views through the holder kept in their
     * tag.
     */
    public class AllActivityAdapter extends BaseAdapter {

        private Context context;
        private List<Contact> datas;
        private LayoutInflater layoutInflater;
        private ImageLoader imageLoader;

        public AllActivityAdapter(Context context, List<Contact> datas,
                                  ImageLoader imageLoader) {
            this.context = context;
            this.datas = datas;
            this.imageLoader = imageLoader;
            layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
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
            View view = null;
            view = getCwlView(position, convertView);
            return view;
        }

        private View getCwlView(int position, View convertView) {
            CwlViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_contact,
                        null);
                viewHolder = new CwlViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CwlViewHolder) convertView.getTag();
            }

            Contact contact = datas.get(position);
            viewHolder.tvName.setText(contact.getName());
            viewHolder.tvPhone.setText(contact.getPhone());
            return convertView;
        }

        public List<Contact> getDatas() {
            return datas;
        }

        public void setDatas(List<Contact> datas) {
            this.datas = datas;
        }

        class CwlViewHolder {

            @Bind(R.id.tvName)
            TextView tvName;
            @Bind(R.id.tvPhone)
            TextView tvPhone;

            public CwlViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
