/*
 * Fills a circle row holder with eleven views from the row's layout: the same ten that the comment
 * holder binds, plus imageRootView. Each id is required, so bind throws at the first one the
 * layout lacks, and the fields after it stay unset. unbind sets all eleven back to null, and no
 * click listeners are attached here.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zalbelix.app.R;

public class ActContentActivity$ActContentAdapter$CircleHolder$$ViewBinder<T extends ActContentActivity.ActContentAdapter.CircleHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each id is resolved within source only, so other holders can reuse ivAvatar, tvName and the
    // rest in their own layouts without clashing.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    // castView throws if the view found under this id is not of the type the field is declared
    // with, and the message names refeRootView.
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
    // This is the last binding, so a layout lacking imageRootView still has the ten fields above
    // assigned before the exception leaves bind.
    view = finder.findRequiredView(source, R.id.imageRootView, "field 'imageRootView'");
    target.imageRootView = finder.castView(view, R.id.imageRootView, "field 'imageRootView'");
  }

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
  }
}
