/*
 * Shows a centred toast built from layout_toast, with an optional bold heading (msg0) above the
 * main text (msg). The heading is hidden when msg0 is null or empty. Any exception, such as a view
 * id missing from the layout, is swallowed, and then no toast appears.
 */
package org.dortefen.photolib.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbelix.app.R;

/**
 * 自定义Toast提示内容
 * 
 */
public class ToastUtil {
	
	public static void showcustomAlert(Activity mcontext, String msg, String msg0) {
		try {
			View toastRoot = mcontext.getLayoutInflater().inflate(
					R.layout.layout_toast, null);
			LinearLayout layout_content = (LinearLayout) toastRoot.findViewById(R.id.layout_content);
			// An alpha of 250 out of 255 makes the content background almost fully opaque.
			layout_content.getBackground().setAlpha(250);
			
			TextView boldTitle = (TextView) toastRoot.findViewById(R.id.txt_msg0);
			if(msg0 == null || "".equals(msg0)){
				boldTitle.setVisibility(View.GONE);
			}else{
				boldTitle.setVisibility(View.VISIBLE);
				boldTitle.setText(msg0);
			}
			TextView title = (TextView) toastRoot.findViewById(R.id.txt_msg);
			title.setText(msg);
			
			Toast toastView = new Toast(mcontext);
			toastView.setView(toastRoot);
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.setDuration(1000);
			toastView.show();
		} catch (Exception e) {
		}
	}

}
