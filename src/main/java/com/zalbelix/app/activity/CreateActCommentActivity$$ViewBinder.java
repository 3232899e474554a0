/*
 * Wires the comment screen's layout views into its fields and its three buttons to their click
 * handlers, then clears those fields again on unbind. bind looks up each view by resource id
 * through the finder. If a view is absent, the lookup fails with the quoted field description.
 * Otherwise the view is cast into the matching target field. The send, gallery and camera buttons
 * get debouncing listeners that forward to sendClick, photoClick and takePhotoClick.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class CreateActCommentActivity$$ViewBinder<T extends com.zalbelix.app.activity.CreateActCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below attaches to the view found just
    // before it.
    View view;
    view = finder.findRequiredView(source, R.id.etInput, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.etInput, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'sendClick'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them, so
    // taps landing in the same frame reach sendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.sendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnPic, "field 'btnPic' and method 'photoClick'");
    target.btnPic = finder.castView(view, R.id.btnPic, "field 'btnPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.photoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnTakePic, "field 'btnTakePic' and method 'takePhotoClick'");
    target.btnTakePic = finder.castView(view, R.id.btnTakePic, "field 'btnTakePic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.takePhotoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.imageRootView, "field 'imageRootView'");
    target.imageRootView = finder.castView(view, R.id.imageRootView, "field 'imageRootView'");
    view = finder.findRequiredView(source, R.id.viewInput, "field 'viewInput'");
    target.viewInput = finder.castView(view, R.id.viewInput, "field 'viewInput'");
    view = finder.findRequiredView(source, R.id.btnSwitch, "field 'btnSwitch'");
    target.btnSwitch = finder.castView(view, R.id.btnSwitch, "field 'btnSwitch'");
    view = finder.findRequiredView(source, R.id.etUrl, "field 'etUrl'");
    target.etUrl = finder.castView(view, R.id.etUrl, "field 'etUrl'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the eight fields that bind assigned; a new bound field needs a matching line
    // here and in bind.
    target.etInput = null;
    target.btnSend = null;
    target.btnPic = null;
    target.btnTakePic = null;
    target.imageRootView = null;
    target.viewInput = null;
    target.btnSwitch = null;
    target.etUrl = null;
  }
}
