/*
 * Fills the seven view fields of an ActViewHolderNew row holder from a row view, and clears them
 * again. bind looks up each id in source and casts the view to the field's type. unbind sets each
 * field back to null so the holder no longer refers to that row's views.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.zalbelix.app.R;

public class JoinActivityActivity$AllActivityAdapter$ActViewHolderNew$$ViewBinder<T extends JoinActivityActivity.AllActivityAdapter.ActViewHolderNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required. A missing view, or one of the wrong type, makes the finder throw with
   * the quoted field name, so the item layout must contain all seven ids.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'roundImageView'");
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
   * Nulling only drops the holder's references; the views themselves are left as they are.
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
