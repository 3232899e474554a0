/*
 * Binds etContent and routes btnSend clicks to ChangeDescActivity.sendText through a
 * DebouncingOnClickListener, which ignores rapid repeat clicks. unbind clears only etContent,
 * since the click wiring sets no field.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class ChangeDescActivity$$ViewBinder<T extends ChangeDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.btnSend, "method 'sendText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendText();
        }
      });
  }

  @Override public void unbind(T target) {
    target.etContent = null;
  }
}
