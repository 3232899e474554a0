/*
 * Connects JoinActivityActivity to its layout. bind looks up R.id.navbar in source and stores it
 * in navigationBar, failing with the quoted field name if the view is missing or of the wrong
 * type; unbind clears the field.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

/**
 * navigationBar is the only field this binder sets and clears.
 */
public class JoinActivityActivity$$ViewBinder<T extends JoinActivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
  }

  @Override public void unbind(T target) {
    target.navigationBar = null;
  }
}
