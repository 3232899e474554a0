// Stand-in for the outside library Android-PickerView (com.bigkoo.pickerview), not the library itself:
// a dialog with the platform DatePicker (and, for Type.ALL, a 24-hour TimePicker); the confirm button
// reports the chosen date and time.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends Dialog {

	public enum Type {
		ALL, YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final DatePicker mDatePicker;
	private final TimePicker mTimePicker;
	private OnTimeSelectListener mListener;

	public TimePickerView(Context context, Type type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button submit = new Button(context);
		submit.setText(android.R.string.ok);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onTimeSelect(getSelectedTime());
				}
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(bar);

		mDatePicker = new DatePicker(context);
		root.addView(mDatePicker);
		if (type == Type.ALL) {
			mTimePicker = new TimePicker(context);
			mTimePicker.setIs24HourView(true);
			root.addView(mTimePicker);
		} else {
			mTimePicker = null;
		}
		setContentView(root);
	}

	/** Limits the years that can be chosen to startYear..endYear. */
	public void setRange(int startYear, int endYear) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(startYear, Calendar.JANUARY, 1);
		mDatePicker.setMinDate(calendar.getTimeInMillis());
		calendar.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
		mDatePicker.setMaxDate(calendar.getTimeInMillis());
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		if (mTimePicker != null) {
			mTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
			mTimePicker.setMinute(calendar.get(Calendar.MINUTE));
		}
	}

	/** The platform pickers choose their own wrapping, so this has nothing to change. */
	public void setCyclic(boolean cyclic) {
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	private Date getSelectedTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		if (mTimePicker != null) {
			calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
			calendar.set(Calendar.MINUTE, mTimePicker.getMinute());
		}
		return calendar.getTime();
	}
}
