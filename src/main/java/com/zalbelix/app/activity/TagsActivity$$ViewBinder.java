/*
 * Connects TagsActivity to its layout: bind looks up the two tag containers and the text field by
 * ID, casts them into the activity's fields, and routes clicks on the OK button to btnOkClick;
 * unbind clears those fields again.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class TagsActivity$$ViewBinder<T extends com.zalbelix.app.activity.TagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewSelectTags, "field 'viewSelectTags'");
    target.viewSelectTags = finder.castView(view, R.id.viewSelectTags, "field 'viewSelectTags'");
    view = finder.findRequiredView(source, R.id.viewTags, "field 'viewTags'");
    target.viewTags = finder.castView(view, R.id.viewTags, "field 'viewTags'");
    view = finder.findRequiredView(source, R.id.etTag, "field 'etTag'");
    target.etTag = finder.castView(view, R.id.etTag, "field 'etTag'");
    // The OK button only gets a click handler and is kept in no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btnOk, "method 'btnOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOkClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.viewSelectTags = null;
    target.viewTags = null;
    target.etTag = null;
  }
}
