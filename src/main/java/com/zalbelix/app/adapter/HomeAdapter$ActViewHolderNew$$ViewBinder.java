/*
 * Connects an ActViewHolderNew's seven view fields to views in a bound layout, and later releases
 * them. bind looks up each field's id in the source through the ButterKnife Finder and casts the
 * result to the field's type. unbind sets those same fields back to null, so the holder no longer
 * keeps the views.
 */
package com.zalbelix.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.zalbelix.app.R;

public class HomeAdapter$ActViewHolderNew$$ViewBinder<T extends HomeAdapter.ActViewHolderNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView reports a missing id as an error that names the quoted field. Here the
    // ivAvatar view fills the field roundImageView.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'roundImageView'");
    target.roundImageView = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'roundImageView'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
    // castView expects a NetworkImageView here, so the layout's ivContent view must be of that
    // type.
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

  @Override public void unbind(T target) {
    target.roundImageView = null;
    target.tvName = null;
    target.ivContent = null;
    target.tvActName = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.ivFav = null;
  }
}
