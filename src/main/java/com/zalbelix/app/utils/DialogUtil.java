/*
 * Builds and shows one custom alert dialog at a time from layout_dialog. It picks a title-only,
 * message-only or title-plus-message layout, with one or two buttons. A single shared instance
 * holds the Context set by setContext and the current Dialog. Each create call first closes a
 * still-showing earlier dialog and then replaces the reference. Every narrower overload funnels
 * into the seven-argument createAlertDiaog, passing 0 for no image and null for no second button.
 * setContext must come first, with an Activity, because the builder casts the context to Activity
 * when calling L.
 */
package com.zalbelix.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalbelix.app.R;

/**
 * 弹出确定提示dialog
 */
public class DialogUtil {
	/**
	 * This is created on the first getInstance call and never reset, so it keeps the last Context
	 * passed to setContext.
	 */
	private static DialogUtil instance;
	private Context mContext;
	private LayoutInflater mInflater;
	private Dialog mDialog;

	private DialogUtil() {
	}
	
	private TextPaint paint =new TextPaint();

	public static DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	/**
	 * This must run before any createAlertDiaog, since the dialog is built from mContext. Pass an
	 * Activity, because the builder casts it.
	 */
	public void setContext(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 创建dialog
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param btn1title
	 *            确定按钮文字
	 * @param mlistener1
	 *            确定的监听
	 */
	public Dialog createAlertDiaog(String title, String message, String btn1title, OnClickListener mlistener1) {
		return createAlertDiaog(title, message, 0, btn1title, mlistener1, null, null);
	}
	
	public Dialog createAlertDiaog(SpannableString spanTitle , String message,String btn1title, OnClickListener mlistener1) {
		return createAlertDiaog(spanTitle, message, 0, btn1title, mlistener1, null, null);
	}

	public Dialog createAlertDiaog(String title, String btn1title, OnClickListener mlistener1,
			String btn2title, OnClickListener mlistener2) {
		return createAlertDiaog(title, "", 0, btn1title, mlistener1, btn2title, mlistener2);
	}
	
	public Dialog createAlertDiaog(String title,String message, int imgRes, String btn1title, OnClickListener mlistener1) {
		return createAlertDiaog(title, message, imgRes, btn1title, mlistener1, null, null);
	}

	public boolean isShow() {
		return mDialog != null && mDialog.isShowing();
	}

	/**
	 * title may be a String or a SpannableString; any other non-null type throws
	 * ClassCastException at the cast. A message that StringUtils.isEmpty deems empty takes
	 * precedence over the title checks and gives the title-only layout.
	 */
	public Dialog createAlertDiaog(Object title,String message, int imgRes, String btn1title,
			OnClickListener mlistener1,String btn2title, OnClickListener mlistener2) {
		// Closes a still-showing earlier dialog, so only one is on screen and mDialog always
		// refers to the latest.
		dismiss();
		mDialog = new Dialog(mContext, R.style.MyDialog);
		mDialog.setCanceledOnTouchOutside(false);
		float width = 0;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.layout_dialog, null);
		LinearLayout layout_content = (LinearLayout) layout.findViewById(R.id.layout_content);
		LinearLayout layout_havemsg = (LinearLayout) layout.findViewById(R.id.layout_havemsg);
		ImageView image = (ImageView) layout.findViewById(R.id.img);
		ImageView shareImg = (ImageView) layout.findViewById(R.id.img_top);
		TextView txt_title = (TextView) layout.findViewById(R.id.txt_title);
		TextView txt_content = (TextView) layout.findViewById(R.id.txt_msg);
		TextView txt_only_message = (TextView) layout.findViewById(R.id.txt_onlymessage);
		TextView txt_onlytitle = (TextView) layout.findViewById(R.id.txt_onlytitle);
		Button btn_assuere = (Button) layout.findViewById(R.id.btn_assuere);
		Button btn_cancle = (Button) layout.findViewById(R.id.btn_cancle);
		LayoutParams contentParams = (LayoutParams) layout_content.getLayoutParams();
		LinearLayout.LayoutParams havemsgparams = (LinearLayout.LayoutParams) layout_havemsg.getLayoutParams();
		shareImg.setVisibility(View.GONE);
		// Only a positive resource id shows the icon; the 0 passed by the shorter overloads hides
		// it.
		if (imgRes > 0) {
			image.setImageResource(imgRes);
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		
		layout_havemsg.setLayoutParams(havemsgparams);
		layout_content.setLayoutParams(contentParams);
		TextPaint paint = txt_only_message.getPaint();
		// Measures the message as a single line in pixels. The message-only view's paint is used
		// for both message layouts.
		if(message != null){
			width = Layout.getDesiredWidth(message, 0, message.length(), paint );
		}
		if(StringUtils.isEmpty(message)) {
			txt_onlytitle.setVisibility(View.VISIBLE);
			layout_havemsg.setVisibility(View.GONE);
			txt_only_message.setVisibility(View.GONE);
			if(title instanceof SpannableString){
				txt_onlytitle.setText((SpannableString)title);	
			}else{
				txt_onlytitle.setText((String)title);		
			}			 
		} else if(title ==null || ((title instanceof String)&& title.equals(""))){
			txt_onlytitle.setVisibility(View.GONE);
			layout_havemsg.setVisibility(View.GONE);
			txt_only_message.setVisibility(View.VISIBLE);
			txt_only_message.setText(message);
			// Compares the measured width with L.getScreenWidth minus L.dip2px(mContext, 60). A
			// wider message is left-aligned, and a narrower one is centered.
			if(width > (L.getScreenWidth((Activity)mContext) - L.dip2px(mContext, 60))){
				txt_only_message.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}else{
				txt_only_message.setGravity( Gravity.CENTER | Gravity.CENTER_VERTICAL);
			}
		}
		else {
			layout_havemsg.setVisibility(View.VISIBLE);
			txt_onlytitle.setVisibility(View.GONE);
			txt_only_message.setVisibility(View.GONE);
			if(title instanceof SpannableString){
				txt_title.setText((SpannableString)title);	
			}else{
				txt_title.setText((String)title);	
			}
			if(width > (L.getScreenWidth((Activity)mContext) - L.dip2px(mContext, 60))){
				txt_content.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}else{
				txt_content.setGravity( Gravity.CENTER | Gravity.CENTER_VERTICAL);
			}
			txt_content.setText(message);
		}
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Text and listener are applied only when both are given. Otherwise the confirm button
		// keeps the layout's own text and gets no listener here.
		if (btn1title != null && mlistener1 != null) {
			btn_assuere.setText(btn1title);
			btn_assuere.setOnClickListener(mlistener1);
		}
		// The second button appears only when both a title and a listener are given for it, so the
		// overloads without them show a single button.
		if (btn2title != null && mlistener2 != null) {
			btn_cancle.setText(btn2title);
			btn_cancle.setOnClickListener(mlistener2);
			btn_cancle.setVisibility(View.VISIBLE);
		} else {
			btn_cancle.setVisibility(View.GONE);
		}

		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();	// 获取对话框当前的参数值
		p.x = 0; 
		// Sets the vertical offset to minus one sixteenth of the L.getScreenHeight result; for
		// example, 1920 gives -120.
		p.y = -L.getScreenHeight((Activity)mContext)/16;  
		mDialog.getWindow().setAttributes(p);
		window.setWindowAnimations(R.style.mystyle);
		mDialog.setContentView(layout);
		mDialog.show();
		return mDialog;
	}

	/**
	 * Runs only before a new dialog is built, and it leaves mDialog pointing at the old, closed
	 * dialog.
	 */
	private void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Dismisses whether or not the dialog is showing, and prints and swallows any exception. The
	 * reference is kept, so isShow reports false afterwards.
	 */
	public void dismissAlertDialog() {
		try {
			if(mDialog != null){
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
