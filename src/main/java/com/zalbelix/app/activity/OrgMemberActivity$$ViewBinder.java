/*
 * Fills the activity's navigationBar from the view with id navbar when bound, and clears that
 * field again on unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class OrgMemberActivity$$ViewBinder<T extends com.zalbelix.app.activity.OrgMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, if source has no navbar view.
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
  }

  @Override public void unbind(T target) {
    target.navigationBar = null;
  }
}
