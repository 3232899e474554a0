/*
 * Binds the seven views of a praise-list row holder by resource id, each through findRequiredView,
 * and casts each one to the type of its field. unbind later clears the same seven references.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class ZanMemberActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends ZanMemberActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view under source by id and then casts it to the field's declared
   * type. The quoted field name is only used in the error raised when a view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ivSex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.ivSex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tvDetailCount, "field 'tvDetailCount'");
    target.tvDetailCount = finder.castView(view, R.id.tvDetailCount, "field 'tvDetailCount'");
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    // viewGender is declared as a plain View, so it is assigned directly with no castView step.
    view = finder.findRequiredView(source, R.id.viewGender, "field 'viewGender'");
    target.viewGender = view;
  }

  /**
   * Nulls every field that bind filled, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.ivSex = null;
    target.tvDetailCount = null;
    target.btnFollow = null;
    target.viewGender = null;
  }
}
