/*
 * Fills a row holder's two image views and two text views by id from a row view, and releases all
 * four on unbind.
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class LiveFragment$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends LiveFragment.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the four ids must be present in the row view, or findRequiredView fails; castView then
   * casts the found view to the field's declared type, ImageView or TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
    target.ivContent = finder.castView(view, R.id.ivContent, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.ivContent = null;
    target.tvName = null;
    target.tvTitle = null;
  }
}
