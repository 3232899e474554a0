/*
 * Fills a contact row holder's name and phone fields from the inflated row view, casting each to
 * its declared type, and nulls them on unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class ContactActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends ContactActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Either id missing from the row layout makes this throw, before getCwlView uses the fields.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvPhone = null;
  }
}
