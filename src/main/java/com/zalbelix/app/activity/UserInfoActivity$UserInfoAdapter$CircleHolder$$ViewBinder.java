/*
 * Binds the fourteen views of a post row into CircleHolder and releases them. Each id is looked up
 * in the inflated row, cast to the holder field's type and stored; no listeners are attached here.
 * The holder's constructor triggers this binding once per newly inflated row, and getCircleView
 * reads the fields each time that row is recycled.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class UserInfoActivity$UserInfoAdapter$CircleHolder$$ViewBinder<T extends com.zalbelix.app.activity.UserInfoActivity.UserInfoAdapter.CircleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the row layout must contain all of these ids, including several
    // that getCircleView never writes, such as tvLocation, tvRefName and btnDel.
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
    // viewUrl is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.viewUrl, "field 'viewUrl'");
    target.viewUrl = view;
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder's fields are all null, so the holder must not be used to fill a row
    // again.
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
  }
}
