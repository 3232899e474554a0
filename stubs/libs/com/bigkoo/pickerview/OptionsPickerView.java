// Stand-in for the outside library Android-PickerView (com.bigkoo.pickerview), not the library itself:
// a dialog with up to three linked NumberPicker columns filled from the lists handed to setPicker
// (each entry shown by its toString()); the confirm button reports the chosen indexes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends Dialog {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final TextView mTitleView;
	private final NumberPicker mPicker1;
	private final NumberPicker mPicker2;
	private final NumberPicker mPicker3;
	private ArrayList<T> mOptions1Items = new ArrayList<T>();
	private ArrayList<ArrayList<T>> mOptions2Items;
	private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
	private boolean mLinkage;
	private OnOptionsSelectListener mListener;

	public OptionsPickerView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mTitleView = new TextView(context);
		mTitleView.setGravity(Gravity.CENTER);
		Button submit = new Button(context);
		submit.setText(android.R.string.ok);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onOptionsSelect(mPicker1.getValue(), mPicker2.getValue(), mPicker3.getValue());
				}
			}
		});
		bar.addView(cancel);
		bar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(submit);
		root.addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		mPicker1 = new NumberPicker(context);
		mPicker2 = new NumberPicker(context);
		mPicker3 = new NumberPicker(context);
		for (NumberPicker picker : new NumberPicker[]{mPicker1, mPicker2, mPicker3}) {
			picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		mPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (mLinkage) {
					fill(mPicker2, pick(mOptions2Items, newVal), 0);
					fill(mPicker3, pick(pick(mOptions3Items, newVal), 0), 0);
				}
			}
		});
		mPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (mLinkage) {
					fill(mPicker3, pick(pick(mOptions3Items, mPicker1.getValue()), newVal), 0);
				}
			}
		});
		root.addView(wheels);
		setContentView(root);
	}

	public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
			ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
		mOptions1Items = options1Items;
		mOptions2Items = options2Items;
		mOptions3Items = options3Items;
		mLinkage = linkage;
		setSelectOptions(0, 0, 0);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		fill(mPicker1, mOptions1Items, option1);
		if (mLinkage) {
			fill(mPicker2, pick(mOptions2Items, mPicker1.getValue()), option2);
			fill(mPicker3, pick(pick(mOptions3Items, mPicker1.getValue()), mPicker2.getValue()), option3);
		} else {
			fill(mPicker2, pick(mOptions2Items, 0), option2);
			fill(mPicker3, pick(pick(mOptions3Items, 0), 0), option3);
		}
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		mPicker1.setWrapSelectorWheel(cyclic1);
		mPicker2.setWrapSelectorWheel(cyclic2);
		mPicker3.setWrapSelectorWheel(cyclic3);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		mListener = listener;
	}

	private static <E> E pick(List<E> list, int index) {
		return list == null || index < 0 || index >= list.size() ? null : list.get(index);
	}

	/** Shows the items in the column (hidden when there are none) and selects the given index, kept in range. */
	private static void fill(NumberPicker picker, List<?> items, int selected) {
		int count = items == null ? 0 : items.size();
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(Math.max(count - 1, 0));
		if (count > 0) {
			String[] labels = new String[count];
			for (int i = 0; i < count; i++) {
				labels[i] = String.valueOf(items.get(i));
			}
			picker.setDisplayedValues(labels);
		}
		picker.setValue(Math.min(Math.max(selected, 0), Math.max(count - 1, 0)));
		picker.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
