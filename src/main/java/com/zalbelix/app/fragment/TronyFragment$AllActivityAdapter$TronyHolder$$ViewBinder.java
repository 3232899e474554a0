/*
 * Fills the seven view fields of a TronyHolder from its row and clears them on unbind. Each id
 * goes through findRequiredView and castView, so a missing id or a view of the wrong type throws
 * while binding and names the field.
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class TronyFragment$AllActivityAdapter$TronyHolder$$ViewBinder<T extends TronyFragment.AllActivityAdapter.TronyHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
    target.ivContent = (ImageView) finder.castView(view, R.id.ivContent, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvZan, "field 'tvZan'");
    target.tvZan = (TextView) finder.castView(view, R.id.tvZan, "field 'tvZan'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = (TextView) finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.ivPlay, "field 'ivPlay'");
    target.ivPlay = (ImageView) finder.castView(view, R.id.ivPlay, "field 'ivPlay'");
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.ivContent = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvZan = null;
    target.tvComment = null;
    target.ivPlay = null;
  }
}
