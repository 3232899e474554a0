/*
 * Fills the seven view fields of one list-row holder and clears them again. bind looks up each id
 * in the row view through the finder and casts it to the field's type, while unbind sets the same
 * seven fields back to null.
 */
package com.zalbelix.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class MyJoinActFragment$AllActivityAdapter$ActViewHolderNew$$ViewBinder<T extends MyJoinActFragment.AllActivityAdapter.ActViewHolderNew> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every id, so each view must exist in the row layout. The quoted
   * field name only labels the lookup and the cast, so a failure can name the field; ivAvatar goes
   * into roundImageView.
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
   * Nulls exactly the fields that bind filled, so a detached holder keeps no references to the
   * row's views.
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
