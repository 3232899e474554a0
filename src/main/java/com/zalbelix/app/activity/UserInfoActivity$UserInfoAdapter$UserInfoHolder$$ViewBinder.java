/*
 * Binds the eight views of the profile header row into UserInfoHolder: the background and avatar
 * images, name, location, the two follow counts and the two tappable areas around them. Each id is
 * required and cast to the field's declared type. unbind nulls every field again.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class UserInfoActivity$UserInfoAdapter$UserInfoHolder$$ViewBinder<T extends com.zalbelix.app.activity.UserInfoActivity.UserInfoAdapter.UserInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ivBg receives either the shared background bitmap or the blurred cover image that
    // getUserInfoView loads on a worker thread.
    view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.ivBg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tvFollowMe, "field 'tvFollowMe'");
    target.tvFollowMe = finder.castView(view, R.id.tvFollowMe, "field 'tvFollowMe'");
    view = finder.findRequiredView(source, R.id.tvMeFollow, "field 'tvMeFollow'");
    target.tvMeFollow = finder.castView(view, R.id.tvMeFollow, "field 'tvMeFollow'");
    // These two RelativeLayouts get their click listeners in getUserInfoView each time the header
    // row is drawn, not here.
    view = finder.findRequiredView(source, R.id.btnMyFollow, "field 'btnMyFollow'");
    target.btnMyFollow = finder.castView(view, R.id.btnMyFollow, "field 'btnMyFollow'");
    view = finder.findRequiredView(source, R.id.btnFollowMe, "field 'btnFollowMe'");
    target.btnFollowMe = finder.castView(view, R.id.btnFollowMe, "field 'btnFollowMe'");
  }

  @Override
  public void unbind(T target) {
    target.ivBg = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvLocation = null;
    target.tvFollowMe = null;
    target.tvMeFollow = null;
    target.btnMyFollow = null;
    target.btnFollowMe = null;
  }
}
