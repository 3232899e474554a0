/*
 * Binds the reset-code screen's views to a ResetValidateMobileActivity target. It looks up the
 * input field, the countdown text and the phone-number text by id and stores them in the target's
 * fields. It also wires ivTime to sendCode and btnSend to sendText through debounced click
 * listeners. findRequiredView fails if an id is missing from the inflated layout, so bind must run
 * after setContentView.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class ResetValidateMobileActivity$$ViewBinder<T extends ResetValidateMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.ivTime, "field 'ivTime' and method 'sendCode'");
    target.ivTime = finder.castView(view, R.id.ivTime, "field 'ivTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendCode();
      }
    });
    view = finder.findRequiredView(source, R.id.ivPhoneNum, "field 'ivPhoneNum'");
    target.ivPhoneNum = finder.castView(view, R.id.ivPhoneNum, "field 'ivPhoneNum'");
    view = finder.findRequiredView(source, R.id.btnSend, "method 'sendText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendText();
      }
    });
  }

  /**
   * Clears only the three view fields; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.ivTime = null;
    target.ivPhoneNum = null;
  }
}
