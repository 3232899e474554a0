/*
 * Wires the login screen's views to its activity. bind looks up each required view in source,
 * stores the WeChat and Weibo layouts into the target's fields, and attaches debounced click
 * listeners that call the target's handlers. unbind clears those two fields.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the layout; the same
    // view is then used for both the field and the listener.
    view = finder.findRequiredView(source, R.id.btnLoginWx, "field 'btnLoginWx' and method 'btnLoginWxClick'");
    target.btnLoginWx = finder.castView(view, R.id.btnLoginWx, "field 'btnLoginWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.btnLoginWxClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnLoginWb, "field 'btnLoginWb' and method 'btnLoginWbClick'");
    target.btnLoginWb = finder.castView(view, R.id.btnLoginWb, "field 'btnLoginWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.btnLoginWbClick();
      }
    });
    // The forgot-password view gets only a listener and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.tvForget, "method 'forgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.forgetClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.btnLoginWx = null;
    target.btnLoginWb = null;
  }
}
