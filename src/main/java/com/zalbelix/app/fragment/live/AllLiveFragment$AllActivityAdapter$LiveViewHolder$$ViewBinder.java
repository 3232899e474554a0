/*
 * Binds the eleven views of a live row into a holder and clears them in unbind. Compared with the
 * content row, it adds a second count label, tvCount2, and has no more button, so each row layout
 * must carry the ids its own binder requires. Every lookup is required and cast to the field's
 * type. A missing id or a wrong widget class stops bind with an error that names the field.
 */
package com.zalbelix.app.fragment.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class AllLiveFragment$AllActivityAdapter$LiveViewHolder$$ViewBinder<T extends AllLiveFragment.AllActivityAdapter.LiveViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, and the first missing id ends bind, leaving the later fields
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
    target.ivContent = (ImageView) finder.castView(view, R.id.ivContent, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvName2, "field 'tvName2'");
    target.tvName2 = (TextView) finder.castView(view, R.id.tvName2, "field 'tvName2'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvAdress, "field 'tvAdress'");
    target.tvAdress = (TextView) finder.castView(view, R.id.tvAdress, "field 'tvAdress'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tvCount2, "field 'tvCount2'");
    target.tvCount2 = (TextView) finder.castView(view, R.id.tvCount2, "field 'tvCount2'");
    view = finder.findRequiredView(source, R.id.btnLike, "field 'btnLike'");
    target.btnLike = (ImageView) finder.castView(view, R.id.btnLike, "field 'btnLike'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = (ImageView) finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.btnMsg, "field 'btnMsg'");
    target.btnMsg = (ImageView) finder.castView(view, R.id.btnMsg, "field 'btnMsg'");
  }

  /**
   * Mirrors bind field for field, so a field added to one method needs the matching line in the
   * other.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.ivContent = null;
    target.tvName = null;
    target.tvName2 = null;
    target.tvTitle = null;
    target.tvAdress = null;
    target.tvCount = null;
    target.tvCount2 = null;
    target.btnLike = null;
    target.btnShare = null;
    target.btnMsg = null;
  }
}
