/*
 * Binds a CommentInfoHolder's seventeen view fields to the matching ids in a row's view, and
 * unbinds them by setting each field to null. The ids and field names are the same ones the
 * CircleHolder binder uses. bind must have run on the row before the holder reads any of these
 * fields, and after unbind every one of them is null.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class DynaActivity$AllActivityAdapter$CommentInfoHolder$$ViewBinder<T extends DynaActivity.AllActivityAdapter.CommentInfoHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks the ids up in a fixed order, reusing one local. findRequiredView throws with the quoted
   * field description when the id is absent from source. castView throws with that description
   * when the view's type does not suit the field. An exception stops bind, so the fields below the
   * failing id keep their previous values.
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
    view = finder.findRequiredView(source, R.id.imageRootView, "field 'imageRootView'");
    target.imageRootView = finder.castView(view, R.id.imageRootView, "field 'imageRootView'");
    view = finder.findRequiredView(source, R.id.tvReplyName, "field 'tvReplyName'");
    target.tvReplyName = finder.castView(view, R.id.tvReplyName, "field 'tvReplyName'");
    view = finder.findRequiredView(source, R.id.tvUrlDetail, "field 'tvUrlDetail'");
    target.tvUrlDetail = finder.castView(view, R.id.tvUrlDetail, "field 'tvUrlDetail'");
    // Stored without a cast. The found View is assigned as it is, so viewUrl's declared type is
    // View or a supertype, and whatever kind of view carries this id is accepted.
    view = finder.findRequiredView(source, R.id.viewUrl, "field 'viewUrl'");
    target.viewUrl = view;
    // The two zanContent ids are each looked up on their own, so a layout must contain both for
    // bind to finish.
    view = finder.findRequiredView(source, R.id.zanContentRootView, "field 'zanContentRootView'");
    target.zanContentRootView = finder.castView(view, R.id.zanContentRootView, "field 'zanContentRootView'");
    view = finder.findRequiredView(source, R.id.zanContentView, "field 'zanContentView'");
    target.zanContentView = finder.castView(view, R.id.zanContentView, "field 'zanContentView'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
  }

  /**
   * Sets each of the seventeen bound fields back to null, releasing the holder's references to the
   * row's views. Any later read before the next bind sees null.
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
  }
}
