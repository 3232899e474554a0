/*
 * Fills SearchOrgActivity's navigationBar field from the R.id.navbar view when bind runs, failing
 * if that view is missing, and clears it again in unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class SearchOrgActivity$$ViewBinder<T extends SearchOrgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
  }

  @Override public void unbind(T target) {
    target.navigationBar = null;
  }
}
