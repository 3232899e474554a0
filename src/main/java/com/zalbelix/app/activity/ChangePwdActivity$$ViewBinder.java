/*
 * Binds the change-password screen's views to a ChangePwdActivity. bind finds the three required
 * password fields and the send button, stores the fields on the target and routes button taps to
 * sendText. unbind clears the three field references.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class ChangePwdActivity$$ViewBinder<T extends com.zalbelix.app.activity.ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etOldPwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.etOldPwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.etNewPwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.etNewPwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.etConfirmPwd, "field 'etConfirmPwd'");
    target.etConfirmPwd = finder.castView(view, R.id.etConfirmPwd, "field 'etConfirmPwd'");
    // The send button is looked up only to attach the click handler, so no field holds it and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnSend, "method 'sendText'");
    // Taps pass through ButterKnife's debouncing listener, so a rapid burst of taps calls sendText
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendText();
      }
    });
  }

  /**
   * All three password field references are cleared. Calling bind again finds the views and
   * assigns them anew.
   */
  @Override public void unbind(T target) {
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
  }
}
