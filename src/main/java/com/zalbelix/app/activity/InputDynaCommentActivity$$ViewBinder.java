/*
 * Connects InputDynaCommentActivity's layout. bind fills contentView, etInput and btnSend by id,
 * sends contentView clicks to contentClick and send-button clicks to sendClick. unbind nulls all
 * three fields.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class InputDynaCommentActivity$$ViewBinder<T extends com.zalbelix.app.activity.InputDynaCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted description if the id is missing, naming both the
    // field and the method that needed it.
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView' and method 'contentClick'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.inputEt, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.inputEt, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.sendBtn, "field 'btnSend' and method 'sendClick'");
    target.btnSend = finder.castView(view, R.id.sendBtn, "field 'btnSend'");
    // Debouncing drops a tap that follows too closely on the previous one, so a quick double tap
    // yields one sendClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.contentView = null;
    target.etInput = null;
    target.btnSend = null;
  }
}
