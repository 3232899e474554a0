/*
 * Connects a member row's seven view fields to the views of its layout and disconnects them. bind
 * looks each id up in the source and casts it to the field type, throwing with the quoted field
 * name when a view is missing or of another type; unbind resets all seven to null.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class SearchResultActivity$AllActivityAdapter$MemberViewHolder$$ViewBinder<T extends SearchResultActivity.AllActivityAdapter.MemberViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ivSex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.ivSex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tvDetailCount, "field 'tvDetailCount'");
    target.tvDetailCount = finder.castView(view, R.id.tvDetailCount, "field 'tvDetailCount'");
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    // viewGender is a plain View field, so the lookup result is stored as is; getMemberView only
    // changes its background colour by sex.
    view = finder.findRequiredView(source, R.id.viewGender, "field 'viewGender'");
    target.viewGender = view;
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.ivSex = null;
    target.tvDetailCount = null;
    target.btnFollow = null;
    target.viewGender = null;
  }
}
