/*
 * ButterKnife binder that fills the activity's tvMobile and ivTime fields from the layout and
 * routes ivTime taps to sendCode(). findRequiredView requires both ids to exist in the layout, and
 * unbind nulls both fields.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class RegisterVerificationActivity$$ViewBinder<T extends RegisterVerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tvMobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.ivTime, "field 'ivTime' and method 'sendCode'");
    target.ivTime = finder.castView(view, R.id.ivTime, "field 'ivTime'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on ivTime gives at most
    // one sendCode call per debounce window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCode();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvMobile = null;
    target.ivTime = null;
  }
}
