/*
 * Fills the newer comment row holder with fifteen views: the ten the comment holder binds, plus
 * tvDate2, tvZan, tvMore, tvComment and imageRootView. All fifteen ids are required in the row
 * layout, so a layout built for the older comment holder fails at tvDate2. unbind nulls the same
 * fifteen fields, and no listener is attached here.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zalbelix.app.R;

public class ActContentActivity$ActContentAdapter$CommentHolderNew$$ViewBinder<T extends ActContentActivity.ActContentAdapter.CommentHolderNew> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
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
    // This is the first id beyond the older comment holder's set. Bindings run in order, so an
    // older layout passes the eight lookups above and throws here, leaving tvDate2 and every later
    // field unassigned.
    view = finder.findRequiredView(source, R.id.tvDate2, "field 'tvDate2'");
    target.tvDate2 = finder.castView(view, R.id.tvDate2, "field 'tvDate2'");
    view = finder.findRequiredView(source, R.id.btnDel, "field 'btnDel'");
    target.btnDel = finder.castView(view, R.id.btnDel, "field 'btnDel'");
    view = finder.findRequiredView(source, R.id.btnReply, "field 'btnReply'");
    target.btnReply = finder.castView(view, R.id.btnReply, "field 'btnReply'");
    // tvZan, tvMore and tvComment are each cast to whatever view type their fields declare, and
    // castView throws if the layout puts a different view type under one of these ids.
    view = finder.findRequiredView(source, R.id.tvZan, "field 'tvZan'");
    target.tvZan = finder.castView(view, R.id.tvZan, "field 'tvZan'");
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tvMore, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.imageRootView, "field 'imageRootView'");
    target.imageRootView = finder.castView(view, R.id.imageRootView, "field 'imageRootView'");
  }

  /**
   * Nulls every field set in bind, in the same order, so the holder drops its references to the
   * row's views.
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
    target.tvDate2 = null;
    target.btnDel = null;
    target.btnReply = null;
    target.tvZan = null;
    target.tvMore = null;
    target.tvComment = null;
    target.imageRootView = null;
  }
}
