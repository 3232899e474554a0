/*
 * Binds the section-title row's only view: the view with id iv1 is cast to TextView and stored as
 * tvTitle, so iv1 in that layout must be a TextView. unbind clears it.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class UserInfoActivity$UserInfoAdapter$TitleViewHolder$$ViewBinder<T extends com.zalbelix.app.activity.UserInfoActivity.UserInfoAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv1, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.iv1, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
  }
}
