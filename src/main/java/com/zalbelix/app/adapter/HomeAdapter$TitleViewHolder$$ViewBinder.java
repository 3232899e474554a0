/*
 * Fills a TitleViewHolder's single tvName field with the tvName view found in the source through
 * the ButterKnife Finder; unbind sets that field back to null.
 */
package com.zalbelix.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class HomeAdapter$TitleViewHolder$$ViewBinder<T extends HomeAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
  }
}
