/*
 * Collects a trimmed name and phone, checks them in that order, then builds a new Contact, posts
 * it on the default EventBus and closes. Nothing is saved here.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalbelix.app.R;
import com.zalbelix.app.model.AddContactEvent;
import com.zalbelix.app.model.Contact;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds one contact by hand: a name and a mobile number, posted as an AddContactEvent that
 * ContactActivity appends to its list.
 */
public class AddContactActivity extends BaseActivity {

	private EditText etName;
	private EditText etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		initBackBtn();
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addContact();
			}
		});
	}

	/**
	 * The name is checked before the phone, so one tap shows at most one toast. Because both
	 * fields are trimmed, a name made only of spaces fails the first check.
	 */
	private void addContact() {
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			ToastUtil.show("请填写联系人姓名", this);
			return;
		}
		if (!StringUtils.isMobileNO(phone)) {
			ToastUtil.show("请填写正确的手机号", this);
			return;
		}
		// Reached only when both checks pass. Each passing tap builds its own Contact and event.
		Contact contact = new Contact();
		contact.setName(name);
		contact.setPhone(phone);
		AddContactEvent event = new AddContactEvent();
		event.setContact(contact);
		EventBus.getDefault().post(event);
		// The keyboard is hidden from the phone field before finish() closes the screen.
		hidenSoftKB(etPhone);
		finish();
	}
}
