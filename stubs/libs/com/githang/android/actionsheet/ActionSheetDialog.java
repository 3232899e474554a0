// Stand-in for the outside library ActionSheet (com.githang.android.actionsheet), not the library
// itself: a dialog at the bottom of the screen listing the added items and a cancel row.
package com.githang.android.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheetDialog extends Dialog {

	public interface MenuListener {
		void onItemSelected(int position, String item);

		void onCancel();
	}

	private final LinearLayout mMenuView;
	private MenuListener mMenuListener;

	public ActionSheetDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		mMenuView = new LinearLayout(context);
		mMenuView.setOrientation(LinearLayout.VERTICAL);
		root.addView(mMenuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView cancel = createRow(context.getString(android.R.string.cancel));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		root.addView(cancel);
		setContentView(root);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mMenuListener != null) {
					mMenuListener.onCancel();
				}
			}
		});
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	public ActionSheetDialog addMenuItem(final String item) {
		final int position = mMenuView.getChildCount();
		TextView row = createRow(item);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mMenuListener != null) {
					mMenuListener.onItemSelected(position, item);
				}
			}
		});
		mMenuView.addView(row);
		return this;
	}

	public void setMenuListener(MenuListener menuListener) {
		mMenuListener = menuListener;
	}

	private TextView createRow(String text) {
		TextView row = new TextView(getContext());
		int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(16);
		row.setTextColor(Color.BLACK);
		row.setText(text);
		row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}
}
