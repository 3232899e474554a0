/*
 * Attaches the five view fields of an organisation row holder to views found by id in the row and
 * detaches them on unbind. Each required lookup throws, naming the field, when the id is absent,
 * so bind never leaves a field silently null.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class SearchResultActivity$AllActivityAdapter$OrgViewHolder$$ViewBinder<T extends SearchResultActivity.AllActivityAdapter.OrgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    // tvJoinCount receives the member-count text that getOrgView builds from the org's params.
    view = finder.findRequiredView(source, R.id.tvJoinCount, "field 'tvJoinCount'");
    target.tvJoinCount = finder.castView(view, R.id.tvJoinCount, "field 'tvJoinCount'");
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.btnFollow = null;
    target.tvJoinCount = null;
  }
}
