/*
 * ButterKnife binder for the password reset screen. It fills etPwd and etNpwd from the layout and
 * hooks btnSend taps, debounced, to sendText() without keeping a field for the button. unbind
 * clears only the two text fields, since those are the only references bind stores on the target.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class ResetPwdActivity$$ViewBinder<T extends ResetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.etNpwd, "field 'etNpwd'");
    target.etNpwd = finder.castView(view, R.id.etNpwd, "field 'etNpwd'");
    view = finder.findRequiredView(source, R.id.btnSend, "method 'sendText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendText();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etPwd = null;
    target.etNpwd = null;
  }
}
