/*
 * Binds SearchActivity's search field and its two tag containers by id. It also attaches debounced
 * click listeners that send btnCancel to btnCancelClick and btnClear to btnClearClick. Every
 * lookup is required, so the layout must contain all five ids before bind runs.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.viewSelectTags, "field 'viewSelectTags'");
    target.viewSelectTags = finder.castView(view, R.id.viewSelectTags, "field 'viewSelectTags'");
    view = finder.findRequiredView(source, R.id.viewTags, "field 'viewTags'");
    target.viewTags = finder.castView(view, R.id.viewTags, "field 'viewTags'");
    // btnCancel is not kept in a field; the view is used only to attach its listener.
    view = finder.findRequiredView(source, R.id.btnCancel, "method 'btnCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnClear, "method 'btnClearClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnClearClick();
      }
    });
  }

  /**
   * Only the three field references are cleared; btnCancel and btnClear were never stored on the
   * target.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.viewSelectTags = null;
    target.viewTags = null;
  }
}
