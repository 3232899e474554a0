/*
 * Fills a comment row holder with ten views from the row's layout and clears them again in unbind.
 * It differs from the circle holder only in having no imageRootView. A layout that satisfies the
 * circle holder therefore binds here too, while a layout made for this holder alone may leave that
 * container out.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zalbelix.app.R;

public class ActContentActivity$ActContentAdapter$CommentHolder$$ViewBinder<T extends ActContentActivity.ActContentAdapter.CommentHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The library puts this description string into its error message when the id is missing, so
    // the message names the field rather than the id.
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
  }

  /**
   * Only the fields are cleared and the views themselves are left untouched; the holder must be
   * bound again before its fields are read.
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
  }
}
