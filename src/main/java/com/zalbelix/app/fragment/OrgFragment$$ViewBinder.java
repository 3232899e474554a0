/*
 * Binds the fragment's navigation bar: bind finds the required view with id navbar in the source,
 * casts it and stores it in navigationBar, and unbind clears that field.
 */
package com.zalbelix.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class OrgFragment$$ViewBinder<T extends com.zalbelix.app.fragment.OrgFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
  }

  @Override
  public void unbind(T target) {
    target.navigationBar = null;
  }
}
