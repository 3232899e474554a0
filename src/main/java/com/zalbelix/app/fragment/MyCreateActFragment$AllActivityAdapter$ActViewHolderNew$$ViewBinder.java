/*
 * Connects the seven views of an activity row to the fields of its view holder. bind looks up each
 * view by id in the source, casts it to the field's type and stores it. unbind sets the same seven
 * fields back to null. The holder's constructor reaches bind through ButterKnife.bind(this, view).
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.zalbelix.app.R;

public class MyCreateActFragment$AllActivityAdapter$ActViewHolderNew$$ViewBinder<T extends MyCreateActFragment.AllActivityAdapter.ActViewHolderNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not in the row
    // layout, so all seven ids must exist there. castView then checks the view against the field's
    // type.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'roundImageView'");
    target.roundImageView = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'roundImageView'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
    target.ivContent = (NetworkImageView) finder.castView(view, R.id.ivContent, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.tvActName, "field 'tvActName'");
    target.tvActName = (TextView) finder.castView(view, R.id.tvActName, "field 'tvActName'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = (TextView) finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.ivFav, "field 'ivFav'");
    target.ivFav = (ImageView) finder.castView(view, R.id.ivFav, "field 'ivFav'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the row views be released while the holder object still lives.
    target.roundImageView = null;
    target.tvName = null;
    target.ivContent = null;
    target.tvActName = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.ivFav = null;
  }
}
