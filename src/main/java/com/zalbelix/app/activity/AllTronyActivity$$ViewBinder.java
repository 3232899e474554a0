/*
 * Assigns the RelativeLayout with id contentView to AllTronyActivity.contentView when
 * ButterKnife.bind(this) runs, and clears it on unbind. A missing id fails the bind.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class AllTronyActivity$$ViewBinder<T extends AllTronyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
  }

  @Override public void unbind(T target) {
    target.contentView = null;
  }
}
