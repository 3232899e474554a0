/*
 * Fills eleven view fields of a CommentHolder from a row's view and later clears them. bind looks
 * up ten ids that the Circle holders also use, plus tvFollor. unbind nulls the same eleven fields,
 * so they are usable only between bind and unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class DynaActivity$AllActivityAdapter$CommentHolder$$ViewBinder<T extends DynaActivity.AllActivityAdapter.CommentHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is missing under source. Each castView throws if the view does
   * not match the field's type. Either way, fields earlier in the list are already assigned when
   * the exception leaves bind.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.refeRootView, "field 'refeRootView'");
    target.refeRootView = finder.castView(view, R.id.refeRootView, "field 'refeRootView'");
    view = finder.findRequiredView(source, R.id.tvRefContent, "field 'tvRefContent'");
    target.tvRefContent = finder.castView(view, R.id.tvRefContent, "field 'tvRefContent'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvRefName, "field 'tvRefName'");
    target.tvRefName = finder.castView(view, R.id.tvRefName, "field 'tvRefName'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.btnDel, "field 'btnDel'");
    target.btnDel = finder.castView(view, R.id.btnDel, "field 'btnDel'");
    view = finder.findRequiredView(source, R.id.btnReply, "field 'btnReply'");
    target.btnReply = finder.castView(view, R.id.btnReply, "field 'btnReply'");
    // tvFollor is the only id this holder needs that the other holders' binders here do not look
    // up.
    view = finder.findRequiredView(source, R.id.tvFollor, "field 'tvFollor'");
    target.tvFollor = finder.castView(view, R.id.tvFollor, "field 'tvFollor'");
  }

  /**
   * Clears all eleven fields so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvLocation = null;
    target.refeRootView = null;
    target.tvRefContent = null;
    target.tvContent = null;
    target.tvRefName = null;
    target.tvDate = null;
    target.btnDel = null;
    target.btnReply = null;
    target.tvFollor = null;
  }
}
