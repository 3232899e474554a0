/*
 * Binds a section-title row: the nameTv view is looked up, cast and kept in tvName, which
 * getTitleView fills with the heading label; unbind sets it back to null.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class SearchResultActivity$AllActivityAdapter$TitleHolder$$ViewBinder<T extends SearchResultActivity.AllActivityAdapter.TitleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.nameTv, "field 'tvName'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
  }
}
