/*
 * Fills a contact row holder's ivSelect, tvName and tvPhone fields with the views of those ids in
 * a row, and nulls them on unbind. Each view is first looked up as required, then cast to the
 * field's type. CwlViewHolder's constructor reaches this through ButterKnife.bind(this, v).
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class MutiContactActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends MutiContactActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivSelect, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.ivSelect, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
  }

  @Override public void unbind(T target) {
    target.ivSelect = null;
    target.tvName = null;
    target.tvPhone = null;
  }
}
