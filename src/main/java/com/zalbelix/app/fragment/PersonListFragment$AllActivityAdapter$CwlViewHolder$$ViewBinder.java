/*
 * Fills a CwlViewHolder's seven view fields from the source view by id and clears them again on
 * unbind. Each lookup uses findRequiredView, so a row layout lacking any of these ids fails during
 * bind. The quoted field name passed with each id is the description used in that failure.
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class PersonListFragment$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends com.zalbelix.app.fragment.PersonListFragment.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ivSex, "field 'ivSex'");
    target.ivSex = (ImageView) finder.castView(view, R.id.ivSex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tvDetailCount, "field 'tvDetailCount'");
    target.tvDetailCount = (TextView) finder.castView(view, R.id.tvDetailCount, "field 'tvDetailCount'");
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
    target.btnFollow = (Button) finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    // viewGender is declared as a plain View, so it is assigned as found, with no castView step.
    target.viewGender = (View) finder.findRequiredView(source, R.id.viewGender, "field 'viewGender'");
  }

  /**
   * Nulling every field lets the holder drop its references to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.ivSex = null;
    target.tvDetailCount = null;
    target.btnFollow = null;
    target.viewGender = null;
  }
}
