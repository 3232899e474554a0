/*
 * Copies the row views of a post item onto a CircleHolder and releases them again, following
 * ButterKnife's ViewBinder contract. bind resolves each id inside the source view through the
 * Finder, and unbind clears the same fields. Each findRequiredView call fails at bind time when
 * the layout lacks that id, and castView converts the found view to the field's declared type.
 */
package com.zalbelix.app.activity.live;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class LiveCommentActivity$AllActivityAdapter$CircleHolder$$ViewBinder<T extends LiveCommentActivity.AllActivityAdapter.CircleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup. The id and the quoted field name travel together, so a
    // failed lookup or cast can name the field it was filling.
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
    view = finder.findRequiredView(source, R.id.tvUrlDetail, "field 'tvUrlDetail'");
    target.tvUrlDetail = finder.castView(view, R.id.tvUrlDetail, "field 'tvUrlDetail'");
    // viewUrl is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.viewUrl, "field 'viewUrl'");
    target.viewUrl = view;
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the thirteen fields set in bind, so the holder no longer references the row's
    // views after unbinding.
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
    target.tvUrlDetail = null;
    target.viewUrl = null;
  }
}
