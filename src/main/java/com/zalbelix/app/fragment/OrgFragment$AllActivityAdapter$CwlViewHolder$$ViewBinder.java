/*
 * Binds the five views of an organization row to a CwlViewHolder. bind finds each required view by
 * id in the source row, casts it to the field's type and assigns it, so a missing id fails when
 * the row is bound rather than on first use. unbind nulls the same five fields.
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class OrgFragment$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends com.zalbelix.app.fragment.OrgFragment.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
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

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views, so the holder must be
    // bound again before they are read.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.btnFollow = null;
    target.tvJoinCount = null;
  }
}
