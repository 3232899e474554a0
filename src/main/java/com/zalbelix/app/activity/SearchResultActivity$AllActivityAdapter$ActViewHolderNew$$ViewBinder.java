/*
 * Fills the view fields of an activity-row holder from the row's view and clears them again. bind
 * looks up each id in the source view and casts it to the field's type, and unbind sets the same
 * seven fields to null so the holder stops referencing the row's views.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class SearchResultActivity$AllActivityAdapter$ActViewHolderNew$$ViewBinder<T extends SearchResultActivity.AllActivityAdapter.ActViewHolderNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ivAvatar id fills the field named roundImageView; the quoted description names that
    // field, so a missing view or a view of the wrong type throws an exception that points at it.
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

  @Override
  public void unbind(T target) {
    target.roundImageView = null;
    target.tvName = null;
    target.ivContent = null;
    target.tvActName = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.ivFav = null;
  }
}
