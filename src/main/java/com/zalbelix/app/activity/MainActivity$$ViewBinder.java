/*
 * Wires MainActivity's msgCountView and tvMsgCount fields to the views with those ids in the given
 * source, failing on a missing view.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msgCountView, "field 'msgCountView'");
    target.msgCountView = finder.castView(view, R.id.msgCountView, "field 'msgCountView'");
    view = finder.findRequiredView(source, R.id.tvMsgCount, "field 'tvMsgCount'");
    target.tvMsgCount = finder.castView(view, R.id.tvMsgCount, "field 'tvMsgCount'");
  }

  /**
   * Nulls the same two fields bind set, so the activity stops referencing those views.
   */
  @Override public void unbind(T target) {
    target.msgCountView = null;
    target.tvMsgCount = null;
  }
}
