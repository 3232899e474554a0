/*
 * Binds the seven views of one activity list row to the fields of ActViewHolderNew, and clears
 * them again. bind looks up each id in the source row through the Finder, which requires the view
 * to be present, then casts it to the field's type. unbind sets every field back to null. The
 * holder's constructor calls ButterKnife.bind(this, view), and ButterKnife finds this binder by
 * its class name.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.zalbelix.app.R;

public class AllShowActActivity$AllActivityAdapter$ActViewHolderNew$$ViewBinder<T extends AllShowActActivity.AllActivityAdapter.ActViewHolderNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field in the error raised when the id is missing
    // from the row layout.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'roundImageView'");
    // The ivAvatar id fills the field named roundImageView, so here the id and the field name
    // differ.
    target.roundImageView = finder.castView(view, R.id.ivAvatar, "field 'roundImageView'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
    target.ivContent = finder.castView(view, R.id.ivContent, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.tvActName, "field 'tvActName'");
    target.tvActName = finder.castView(view, R.id.tvActName, "field 'tvActName'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.ivFav, "field 'ivFav'");
    target.ivFav = finder.castView(view, R.id.ivFav, "field 'ivFav'");
  }

  /**
   * unbind clears only the fields set in bind; the row views themselves are left as they are.
   */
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
