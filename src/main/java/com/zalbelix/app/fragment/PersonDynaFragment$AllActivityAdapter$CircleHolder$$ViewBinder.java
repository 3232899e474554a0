/*
 * Fills the view fields of a CircleHolder from one inflated row layout, and clears them again.
 * bind runs once per holder and looks up each field's id under the given source view. unbind sets
 * the same twenty-one fields back to null, so the holder no longer holds on to those views.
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
 * The bound on T lets one binder serve CircleHolder or any subclass of it. It writes straight into
 * the holder's package-visible fields, which works because both types are in the same package.
 */
public class PersonDynaFragment$AllActivityAdapter$CircleHolder$$ViewBinder<T extends PersonDynaFragment.AllActivityAdapter.CircleHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id and then casts it to the field's declared type.
   * A required lookup fails instead of returning null when the id is missing from the layout. The
   * quoted field name is used only in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // For example, this pair finds the view with id ivAvatar under the row view and stores it in
    // the holder's ImageView field. Every pair below follows the same pattern.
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
    // viewUrl is declared as a plain View, so the found view is stored directly without a cast.
    view = finder.findRequiredView(source, R.id.viewUrl, "field 'viewUrl'");
    target.viewUrl = view;
    view = finder.findRequiredView(source, R.id.zanContentRootView, "field 'zanContentRootView'");
    target.zanContentRootView = finder.castView(view, R.id.zanContentRootView, "field 'zanContentRootView'");
    view = finder.findRequiredView(source, R.id.zanContentView, "field 'zanContentView'");
    target.zanContentView = finder.castView(view, R.id.zanContentView, "field 'zanContentView'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.moreRootView, "field 'moreRootView'");
    target.moreRootView = finder.castView(view, R.id.moreRootView, "field 'moreRootView'");
    view = finder.findRequiredView(source, R.id.btnZan2, "field 'btnZan2'");
    target.btnZan2 = finder.castView(view, R.id.btnZan2, "field 'btnZan2'");
    view = finder.findRequiredView(source, R.id.btnComment2, "field 'btnComment2'");
    target.btnComment2 = finder.castView(view, R.id.btnComment2, "field 'btnComment2'");
    view = finder.findRequiredView(source, R.id.tvBtnZan, "field 'tvBtnZan'");
    target.tvBtnZan = finder.castView(view, R.id.tvBtnZan, "field 'tvBtnZan'");
  }

  /**
   * Clears every field that bind sets, in the same order. After this the holder's fields are null,
   * so the holder must be bound again before it is used to update a row.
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
  }
}
