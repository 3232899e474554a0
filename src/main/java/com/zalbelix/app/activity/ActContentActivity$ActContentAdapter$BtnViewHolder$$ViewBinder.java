/*
 * Looks up the object and comment buttons inside a row's view and stores them in the holder's
 * btnObject and btnComment fields; no click handlers are attached here, and unbind clears both
 * fields.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zalbelix.app.R;

public class ActContentActivity$ActContentAdapter$BtnViewHolder$$ViewBinder<T extends ActContentActivity.ActContentAdapter.BtnViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // If the row layout lacks this id, bind fails with an exception that names the field.
    view = finder.findRequiredView(source, R.id.btnObject, "field 'btnObject'");
    target.btnObject = finder.castView(view, R.id.btnObject, "field 'btnObject'");
    view = finder.findRequiredView(source, R.id.btnComment, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.btnComment, "field 'btnComment'");
  }

  @Override public void unbind(T target) {
    target.btnObject = null;
    target.btnComment = null;
  }
}
