/*
 * Connects the child views of a CircleNewHolder row to that holder's fields, and later clears
 * them. bind covers the same seventeen ids as the CircleHolder binder, plus six more:
 * moreRootView, btnZan2, btnComment2, tvBtnZan, rootPlay and ivLive, for twenty-three in all.
 * unbind sets exactly those twenty-three fields to null. The holder's fields can be used only
 * after bind has run on the row view, and they are null again after unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class DynaActivity$AllActivityAdapter$CircleNewHolder$$ViewBinder<T extends DynaActivity.AllActivityAdapter.CircleNewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Works through the ids one at a time. findRequiredView throws, naming the field in its
   * description, when the layout under source has no such id. castView throws when the view found
   * is not of the field's type. Because each pair assigns its field before the next lookup starts,
   * an exception at, say, rootPlay leaves the twenty-one fields above it bound and ivLive unset.
   * Any layout inflated for this holder therefore needs all twenty-three ids.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local reused for every lookup; it is overwritten each time, so only the last view
    // found stays in it.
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
    view = finder.findRequiredView(source, R.id.imageRootView, "field 'imageRootView'");
    target.imageRootView = finder.castView(view, R.id.imageRootView, "field 'imageRootView'");
    view = finder.findRequiredView(source, R.id.tvReplyName, "field 'tvReplyName'");
    target.tvReplyName = finder.castView(view, R.id.tvReplyName, "field 'tvReplyName'");
    view = finder.findRequiredView(source, R.id.tvUrlDetail, "field 'tvUrlDetail'");
    target.tvUrlDetail = finder.castView(view, R.id.tvUrlDetail, "field 'tvUrlDetail'");
    // The one field here assigned without castView. The found View is stored directly, which
    // compiles only because viewUrl is declared as View or a supertype of it.
    view = finder.findRequiredView(source, R.id.viewUrl, "field 'viewUrl'");
    target.viewUrl = view;
    view = finder.findRequiredView(source, R.id.zanContentRootView, "field 'zanContentRootView'");
    target.zanContentRootView = finder.castView(view, R.id.zanContentRootView, "field 'zanContentRootView'");
    view = finder.findRequiredView(source, R.id.zanContentView, "field 'zanContentView'");
    target.zanContentView = finder.castView(view, R.id.zanContentView, "field 'zanContentView'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    // The six ids from here down are the ones beyond the CircleHolder set. A layout used with
    // CircleHolder's ids alone would make bind throw at moreRootView.
    view = finder.findRequiredView(source, R.id.moreRootView, "field 'moreRootView'");
    target.moreRootView = finder.castView(view, R.id.moreRootView, "field 'moreRootView'");
    view = finder.findRequiredView(source, R.id.btnZan2, "field 'btnZan2'");
    target.btnZan2 = finder.castView(view, R.id.btnZan2, "field 'btnZan2'");
    view = finder.findRequiredView(source, R.id.btnComment2, "field 'btnComment2'");
    target.btnComment2 = finder.castView(view, R.id.btnComment2, "field 'btnComment2'");
    view = finder.findRequiredView(source, R.id.tvBtnZan, "field 'tvBtnZan'");
    target.tvBtnZan = finder.castView(view, R.id.tvBtnZan, "field 'tvBtnZan'");
    view = finder.findRequiredView(source, R.id.rootPlay, "field 'rootPlay'");
    target.rootPlay = finder.castView(view, R.id.rootPlay, "field 'rootPlay'");
    view = finder.findRequiredView(source, R.id.ivLive, "field 'ivLive'");
    target.ivLive = finder.castView(view, R.id.ivLive, "field 'ivLive'");
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the holder no longer keeps these
   * views. Reading any of them afterwards yields null until the next bind.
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
    target.imageRootView = null;
    target.tvReplyName = null;
    target.tvUrlDetail = null;
    target.viewUrl = null;
    target.zanContentRootView = null;
    target.zanContentView = null;
    target.btnShare = null;
    target.moreRootView = null;
    target.btnZan2 = null;
    target.btnComment2 = null;
    target.tvBtnZan = null;
    target.rootPlay = null;
    target.ivLive = null;
  }
}
