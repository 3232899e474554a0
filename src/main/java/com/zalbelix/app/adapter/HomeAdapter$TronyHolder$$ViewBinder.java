/*
 * Connects the seven view fields of a TronyHolder to views in an inflated row, and clears them
 * again. bind resolves each id in the source through the ButterKnife Finder, requires every view
 * to be present and casts it to the field's type. unbind sets the same fields to null, so the
 * holder drops its references to the views.
 */
package com.zalbelix.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class HomeAdapter$TronyHolder$$ViewBinder<T extends HomeAdapter.TronyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
    // Unlike the activity row's holder, ivContent here is a plain ImageView, so the adapter fills
    // it with Picasso rather than a NetworkImageView URL.
    target.ivContent = (ImageView) finder.castView(view, R.id.ivContent, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvZan, "field 'tvZan'");
    target.tvZan = (TextView) finder.castView(view, R.id.tvZan, "field 'tvZan'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = (TextView) finder.castView(view, R.id.tvComment, "field 'tvComment'");
    // ivPlay is required as well, although the adapter only toggles its visibility.
    view = finder.findRequiredView(source, R.id.ivPlay, "field 'ivPlay'");
    target.ivPlay = (ImageView) finder.castView(view, R.id.ivPlay, "field 'ivPlay'");
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.ivContent = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvZan = null;
    target.tvComment = null;
    target.ivPlay = null;
  }
}
