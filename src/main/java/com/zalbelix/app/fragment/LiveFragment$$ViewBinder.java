/*
 * Binds LiveFragment's navigation bar and empty-list text view by id from a root view, and clears
 * both references on unbind. Each lookup is required, so a layout without either id fails binding
 * instead of leaving a null field.
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class LiveFragment$$ViewBinder<T extends LiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.tvNoBody, "field 'tvNoBody'");
    target.tvNoBody = finder.castView(view, R.id.tvNoBody, "field 'tvNoBody'");
  }

  @Override public void unbind(T target) {
    target.navigationBar = null;
    target.tvNoBody = null;
  }
}
