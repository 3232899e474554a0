/*
 * Binds the views of one circle row to a CircleHolder's fields and releases them again. bind looks
 * up each id in source through the ButterKnife Finder, casts the view to the field's type and
 * stores it on the target; unbind sets every field back to null. ButterKnife.bind, called from the
 * CircleHolder constructor, finds this class by the holder's name plus the $$ViewBinder suffix, so
 * the class name and package must stay as they are.
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.WordWrapView;

/**
 * T is bounded by CircleHolder so bind can assign the holder's package-private fields directly,
 * which also requires this class to sit in the same package as TronyFragment.
 */
public class TronyFragment$AllActivityAdapter$CircleHolder$$ViewBinder<T extends TronyFragment.AllActivityAdapter.CircleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source and names the field in the message;
    // castView does the same when the view is not of the field's type. A layout missing any of
    // these 21 ids therefore fails while binding, not later when the field is used.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = (TextView) finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.refeRootView, "field 'refeRootView'");
    target.refeRootView = (RelativeLayout) finder.castView(view, R.id.refeRootView, "field 'refeRootView'");
    view = finder.findRequiredView(source, R.id.tvRefContent, "field 'tvRefContent'");
    target.tvRefContent = (TextView) finder.castView(view, R.id.tvRefContent, "field 'tvRefContent'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvRefName, "field 'tvRefName'");
    target.tvRefName = (TextView) finder.castView(view, R.id.tvRefName, "field 'tvRefName'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.btnDel, "field 'btnDel'");
    target.btnDel = (TextView) finder.castView(view, R.id.btnDel, "field 'btnDel'");
    view = finder.findRequiredView(source, R.id.btnReply, "field 'btnReply'");
    target.btnReply = (RelativeLayout) finder.castView(view, R.id.btnReply, "field 'btnReply'");
    view = finder.findRequiredView(source, R.id.imageRootView, "field 'imageRootView'");
    target.imageRootView = (LinearLayout) finder.castView(view, R.id.imageRootView, "field 'imageRootView'");
    view = finder.findRequiredView(source, R.id.tvReplyName, "field 'tvReplyName'");
    target.tvReplyName = (TextView) finder.castView(view, R.id.tvReplyName, "field 'tvReplyName'");
    view = finder.findRequiredView(source, R.id.tvUrlDetail, "field 'tvUrlDetail'");
    target.tvUrlDetail = (TextView) finder.castView(view, R.id.tvUrlDetail, "field 'tvUrlDetail'");
    view = finder.findRequiredView(source, R.id.viewUrl, "field 'viewUrl'");
    // viewUrl is declared as a plain View, so the found view is stored without castView.
    target.viewUrl = view;
    view = finder.findRequiredView(source, R.id.zanContentRootView, "field 'zanContentRootView'");
    target.zanContentRootView = (RelativeLayout) finder.castView(view, R.id.zanContentRootView, "field 'zanContentRootView'");
    view = finder.findRequiredView(source, R.id.zanContentView, "field 'zanContentView'");
    // WordWrapView is the app's own view class; castView checks that the inflated view really is
    // one.
    target.zanContentView = (WordWrapView) finder.castView(view, R.id.zanContentView, "field 'zanContentView'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = (ImageView) finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.moreRootView, "field 'moreRootView'");
    target.moreRootView = (LinearLayout) finder.castView(view, R.id.moreRootView, "field 'moreRootView'");
    view = finder.findRequiredView(source, R.id.btnZan2, "field 'btnZan2'");
    target.btnZan2 = (RelativeLayout) finder.castView(view, R.id.btnZan2, "field 'btnZan2'");
    view = finder.findRequiredView(source, R.id.btnComment2, "field 'btnComment2'");
    target.btnComment2 = (RelativeLayout) finder.castView(view, R.id.btnComment2, "field 'btnComment2'");
    view = finder.findRequiredView(source, R.id.tvBtnZan, "field 'tvBtnZan'");
    target.tvBtnZan = (TextView) finder.castView(view, R.id.tvBtnZan, "field 'tvBtnZan'");
  }

  @Override
  public void unbind(T target) {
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
  }
}
