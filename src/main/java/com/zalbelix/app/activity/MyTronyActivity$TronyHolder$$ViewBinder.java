/*
 * Fills the six view fields of a TronyHolder from a row view and clears them again. bind finds
 * each required id under source, casts the view to the field's type and assigns it; the finder
 * raises an error naming the field when a view is missing or mistyped. unbind sets the same six
 * fields to null. TronyHolder's constructor reaches this binder through ButterKnife.bind.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class MyTronyActivity$TronyHolder$$ViewBinder<T extends MyTronyActivity.TronyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
    target.ivContent = finder.castView(view, R.id.ivContent, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvZan, "field 'tvZan'");
    target.tvZan = finder.castView(view, R.id.tvZan, "field 'tvZan'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
  }

  /**
   * Clears exactly the fields bind assigns; keep the two lists in step.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.ivContent = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvZan = null;
    target.tvComment = null;
  }
}
