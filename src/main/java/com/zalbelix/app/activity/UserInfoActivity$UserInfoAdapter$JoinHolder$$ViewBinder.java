/*
 * Binds the description text and join button of the profile's second row into JoinHolder. Both ids
 * are required. unbind clears the two fields.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class UserInfoActivity$UserInfoAdapter$JoinHolder$$ViewBinder<T extends com.zalbelix.app.activity.UserInfoActivity.UserInfoAdapter.JoinHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvQm, "field 'tvQm'");
    target.tvQm = finder.castView(view, R.id.tvQm, "field 'tvQm'");
    // btnJoinActivity is a RelativeLayout field, so the layout view with this id must be a
    // RelativeLayout or the cast fails.
    view = finder.findRequiredView(source, R.id.btnJoinActivity, "field 'btnJoinActivity'");
    target.btnJoinActivity = finder.castView(view, R.id.btnJoinActivity, "field 'btnJoinActivity'");
  }

  @Override
  public void unbind(T target) {
    target.tvQm = null;
    target.btnJoinActivity = null;
  }
}
