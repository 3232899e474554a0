/*
 * Binds the change-name screen's views to a ChangeNameActivity. bind looks up the required text
 * field and send button in the source, stores the field and routes button taps to sendText. unbind
 * clears the stored field reference.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class ChangeNameActivity$$ViewBinder<T extends com.zalbelix.app.activity.ChangeNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.btnSend, "method 'sendText'");
    // Taps go through ButterKnife's debouncing listener, so a quick burst of taps calls sendText
    // once, not once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendText();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field reference is cleared; the click listener stays on the button view.
    target.etContent = null;
  }
}
