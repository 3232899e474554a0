/*
 * Connects CreateCircleActivity's fields to views in its layout by resource id and wires three
 * buttons to its click methods. bind looks up each view in source, casts it to the field's type
 * and stores it on target. btnSend, btnPic and btnTakePic get click listeners that call sendClick,
 * photoClick and takePhotoClick. unbind clears the same fields, so bind must run before the
 * activity touches any of them.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class CreateCircleActivity$$ViewBinder<T extends CreateCircleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes binding fail instead of
   * leaving a field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etInput, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.etInput, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'sendClick'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    // The debouncing listener drops rapid repeat clicks, so a double tap on send triggers
    // sendClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnPic, "field 'btnPic' and method 'photoClick'");
    target.btnPic = finder.castView(view, R.id.btnPic, "field 'btnPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.photoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnTakePic, "field 'btnTakePic' and method 'takePhotoClick'");
    target.btnTakePic = finder.castView(view, R.id.btnTakePic, "field 'btnTakePic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
    view = finder.findRequiredView(source, R.id.viewUrl, "field 'viewUrl'");
    // viewUrl is declared as a plain View, so it is stored without a cast.
    target.viewUrl = view;
    view = finder.findRequiredView(source, R.id.navbar, "field 'navbar'");
    target.navbar = finder.castView(view, R.id.navbar, "field 'navbar'");
  }

  /**
   * Only the field references are cleared; the click listeners set during bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.etInput = null;
    target.btnSend = null;
    target.btnPic = null;
    target.btnTakePic = null;
    target.imageRootView = null;
    target.viewInput = null;
    target.btnSwitch = null;
    target.etUrl = null;
    target.viewUrl = null;
    target.navbar = null;
  }
}
