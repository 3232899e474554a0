/*
 * Binds the avatar, name and content views of a member row onto a CwlViewHolder, failing in bind
 * when any of the three ids is missing, and nulls the same three fields on unbind.
 */
package com.zalbelix.app.activity.live;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class LiveCommentActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends LiveCommentActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each view is found as required and cast to its field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
  }
}
