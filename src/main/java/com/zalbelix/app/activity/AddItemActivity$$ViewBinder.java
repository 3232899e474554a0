/*
 * Binds AddItemActivity's three text fields and image container to its fields and sends clicks on
 * the add-image and send buttons to btnAddImgClick and btnSend. Those two buttons are looked up
 * only to attach listeners, so they get no field.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class AddItemActivity$$ViewBinder<T extends AddItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the given description if its id is absent, so all six ids
    // must exist in the activity's inflated layout.
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etDesc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.etDesc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.etCount, "field 'etCount'");
    target.etCount = finder.castView(view, R.id.etCount, "field 'etCount'");
    view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.btnAddImg, "method 'btnAddImgClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnAddImgClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnSend, "method 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnSend();
      }
    });
  }

  /**
   * Only the four bound fields are cleared; the listeners on btnAddImg and btnSend stay in place.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etDesc = null;
    target.etCount = null;
    target.imgContent = null;
  }
}
