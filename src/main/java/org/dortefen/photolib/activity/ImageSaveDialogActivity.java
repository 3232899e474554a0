/*
 * Translucent host for a bottom save or cancel sheet: the save button returns RESULT_OK, while
 * cancel, back or an outside tap just finish. onCreate registers it with PhotoNotifyCenter before
 * showing the sheet, and onDestroy removes it, so it also closes when the image review screen
 * broadcasts CLOSEIMAGEREVIEW. The caller learns the choice only through the result code.
 */
package org.dortefen.photolib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalbelix.app.R;

import java.util.Observable;
import java.util.Observer;

import org.dortefen.photolib.Control.PhotoNotifyCenter;

/**
 * 选择底部dialog
 */
public class ImageSaveDialogActivity extends Activity implements Observer {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here means a close broadcast that arrives while the sheet is open finishes
		// this screen.
		PhotoNotifyCenter.getInstance().addObserver(this);
		setContentView(R.layout.photo_layout_choose);
		showDialogBottom();
	}

	@Override
	protected void onDestroy() {
		// Unregistering keeps the shared notifier from holding on to a finished activity.
		PhotoNotifyCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	public void showDialogBottom() {
		Dialog mDialog = new Dialog(this, R.style.bottom_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		// Cancel covers the back key and touches outside the sheet; it finishes with a fade and
		// leaves the default cancelled result.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
		});
		View v = LayoutInflater.from(this).inflate(R.layout.layout_save_pic,
				null);
		View bt1 = v.findViewById(R.id.btn_save);
		View bt2 = v.findViewById(R.id.btn_cancle);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The only path that returns RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without setting a result, so the caller sees the default cancelled
				// result.
				finish();
			}
		});
		mDialog.show();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = mDialog.getWindow();
		// The window attributes are copied and widened after show, so the sheet spans the full
		// width and sits at the bottom.
		lp.copyFrom(window.getAttributes());
		// 设置宽度
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 设置高度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		mDialog.setContentView(v);
	}

	@Override
	public void update(Observable o, Object arg) {
		// Reacts only to the CLOSEIMAGEREVIEW string; any other event object is ignored.
		if (arg != null && arg instanceof String
				&& PhotoNotifyCenter.CLOSEIMAGEREVIEW.equals(arg)) {
			// 通知关闭
			finish();
		}
	}

}
