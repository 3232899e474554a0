/*
 * Fills a row holder's five view fields from its inflated item layout when the holder's
 * constructor calls ButterKnife.bind. Every lookup is required, so an item layout lacking any of
 * these ids fails at bind time rather than leaving a null field. castView casts each view to the
 * field's declared type. unbind sets all five fields back to null.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class SearchOrgActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends SearchOrgActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
