/*
 * Binds the single label of a more row: the view with id nameTv is looked up, cast and stored in
 * the holder's tvName field, and unbind clears it.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class SearchResultActivity$AllActivityAdapter$MoreHolder$$ViewBinder<T extends SearchResultActivity.AllActivityAdapter.MoreHolder> implements ButterKnife.ViewBinder<T> {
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
