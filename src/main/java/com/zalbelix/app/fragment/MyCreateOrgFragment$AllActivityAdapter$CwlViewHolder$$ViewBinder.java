/*
 * Fills the five view fields of a CwlViewHolder from an organisation row and clears them again.
 * bind looks each view up by id in source, where findRequiredView fails if the view is missing. It
 * then casts the view into the matching holder field. unbind sets the same five fields to null, so
 * the holder no longer keeps the row's views.
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class MyCreateOrgFragment$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends MyCreateOrgFragment.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes to both finder calls, so a missing or wrongly typed view can be
    // reported by the field it was meant for.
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

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.btnFollow = null;
    target.tvJoinCount = null;
  }
}
