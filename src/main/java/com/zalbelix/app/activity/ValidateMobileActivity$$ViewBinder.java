/*
 * Connects ValidateMobileActivity to its layout: bind fills the code field and two text views,
 * wires the countdown text to sendCode and the send button to sendText, and unbind nulls the three
 * fields.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class ValidateMobileActivity$$ViewBinder<T extends com.zalbelix.app.activity.ValidateMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    // The same looked-up view serves as both the ivTime field and the click target for sendCode,
    // so the description names both uses and the listener is attached to this view before the
    // variable is reused.
    view = finder.findRequiredView(source, R.id.ivTime, "field 'ivTime' and method 'sendCode'");
    target.ivTime = finder.castView(view, R.id.ivTime, "field 'ivTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    view = finder.findRequiredView(source, R.id.ivPhoneNum, "field 'ivPhoneNum'");
    target.ivPhoneNum = finder.castView(view, R.id.ivPhoneNum, "field 'ivPhoneNum'");
    view = finder.findRequiredView(source, R.id.btnSend, "method 'sendText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendText();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etContent = null;
    target.ivTime = null;
    target.ivPhoneNum = null;
  }
}
