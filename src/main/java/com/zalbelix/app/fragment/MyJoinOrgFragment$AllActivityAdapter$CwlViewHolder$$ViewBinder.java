/*
 * Binds the five row views of an organization list item into the fragment's view holder: bind
 * looks up each id under the source view and casts it into the matching holder field, and unbind
 * clears those same fields.
 */
package com.zalbelix.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class MyJoinOrgFragment$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends MyJoinOrgFragment.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a layout that lacks any of these ids fails here instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    view = finder.findRequiredView(source, R.id.tvJoinCount, "field 'tvJoinCount'");
    target.tvJoinCount = finder.castView(view, R.id.tvJoinCount, "field 'tvJoinCount'");
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.btnFollow = null;
    target.tvJoinCount = null;
  }
}
