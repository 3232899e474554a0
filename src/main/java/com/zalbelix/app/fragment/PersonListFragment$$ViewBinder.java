/*
 * Binds the fragment's navigation bar: bind looks up the required navbar view in the source and
 * casts it into the target's navigationBar field, and unbind sets that field back to null.
 */
package com.zalbelix.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class PersonListFragment$$ViewBinder<T extends com.zalbelix.app.fragment.PersonListFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = (NavigationBar) finder.castView(view, R.id.navbar, "field 'navigationBar'");
  }

  @Override
  public void unbind(T target) {
    target.navigationBar = null;
  }
}
