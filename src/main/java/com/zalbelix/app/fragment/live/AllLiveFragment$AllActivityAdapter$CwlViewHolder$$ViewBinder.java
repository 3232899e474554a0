/*
 * Binds the four views of a compact video row (avatar, cover image, name and title) into a holder
 * and clears them in unbind. Every id is required, and each view must be castable to its field's
 * type, or bind fails.
 */
package com.zalbelix.app.fragment.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class AllLiveFragment$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends AllLiveFragment.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
    target.ivContent = (ImageView) finder.castView(view, R.id.ivContent, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  /**
   * Clears the same four fields that bind sets, leaving the holder with no view references.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.ivContent = null;
    target.tvName = null;
    target.tvTitle = null;
  }
}
