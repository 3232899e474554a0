/*
 * Binds the single text view of a person-number row into the holder and nulls it in unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zalbelix.app.R;

public class ActContentActivity$ActContentAdapter$PersonNumberHolder$$ViewBinder<T extends ActContentActivity.ActContentAdapter.PersonNumberHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The view is looked up by R.id.tvPersonNumber but stored in tbPersonNumber, and any error
    // message names the field, not the id.
    view = finder.findRequiredView(source, R.id.tvPersonNumber, "field 'tbPersonNumber'");
    target.tbPersonNumber = finder.castView(view, R.id.tvPersonNumber, "field 'tbPersonNumber'");
  }

  @Override public void unbind(T target) {
    target.tbPersonNumber = null;
  }
}
