/*
 * Fills the info holder with sixteen views from its layout. These cover the title and content
 * texts, a progress view with its labels and btnProgress, btnMore, heartIv and moreRootView, and
 * the btnZan, btnShare, tvZanCount, tvBtnZan and zanMemberView group. Every id is required, so
 * bind stops with an exception at the first missing one. unbind nulls all sixteen fields, and no
 * listeners are attached here.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zalbelix.app.R;

public class ActContentActivity$ActContentAdapter$InfoViewHolder$$ViewBinder<T extends ActContentActivity.ActContentAdapter.InfoViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    // castView checks the view found under R.id.progress against whatever type the progress field
    // declares. Changing that view's type in the layout without changing the field makes bind
    // throw here.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.tvFinish, "field 'tvFinish'");
    target.tvFinish = finder.castView(view, R.id.tvFinish, "field 'tvFinish'");
    view = finder.findRequiredView(source, R.id.tvLastDay, "field 'tvLastDay'");
    target.tvLastDay = finder.castView(view, R.id.tvLastDay, "field 'tvLastDay'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.btnProgress, "field 'btnProgress'");
    target.btnProgress = finder.castView(view, R.id.btnProgress, "field 'btnProgress'");
    view = finder.findRequiredView(source, R.id.btnMore, "field 'btnMore'");
    target.btnMore = finder.castView(view, R.id.btnMore, "field 'btnMore'");
    view = finder.findRequiredView(source, R.id.heartIv, "field 'heartIv'");
    target.heartIv = finder.castView(view, R.id.heartIv, "field 'heartIv'");
    view = finder.findRequiredView(source, R.id.moreRootView, "field 'moreRootView'");
    target.moreRootView = finder.castView(view, R.id.moreRootView, "field 'moreRootView'");
    // btnZan, btnShare, tvZanCount and tvBtnZan are bound without click handlers, unlike the
    // activity binder, which attaches debounced listeners to its buttons.
    view = finder.findRequiredView(source, R.id.btnZan, "field 'btnZan'");
    target.btnZan = finder.castView(view, R.id.btnZan, "field 'btnZan'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.tvZanCount, "field 'tvZanCount'");
    target.tvZanCount = finder.castView(view, R.id.tvZanCount, "field 'tvZanCount'");
    view = finder.findRequiredView(source, R.id.tvBtnZan, "field 'tvBtnZan'");
    target.tvBtnZan = finder.castView(view, R.id.tvBtnZan, "field 'tvBtnZan'");
    // This is the last lookup; if the layout lacks zanMemberView, the fifteen fields above are
    // already set when the exception leaves bind.
    view = finder.findRequiredView(source, R.id.zanMemberView, "field 'zanMemberView'");
    target.zanMemberView = finder.castView(view, R.id.zanMemberView, "field 'zanMemberView'");
  }

  /**
   * Clears the sixteen fields in bind order, so the holder keeps no reference to the row's views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.progress = null;
    target.tvFinish = null;
    target.tvLastDay = null;
    target.tvDate = null;
    target.tvLocation = null;
    target.btnProgress = null;
    target.btnMore = null;
    target.heartIv = null;
    target.moreRootView = null;
    target.btnZan = null;
    target.btnShare = null;
    target.tvZanCount = null;
    target.tvBtnZan = null;
    target.zanMemberView = null;
  }
}
