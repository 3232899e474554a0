/*
 * Binds CreateLiveActivity's layout views to its fields and click handlers. bind looks up each
 * required view in source by id, casts it into the matching field on target, and attaches a
 * DebouncingOnClickListener that forwards clicks to the target's handler method. unbind clears the
 * four view fields, so bind has to run before the activity reads any of them.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class CreateLiveActivity$$ViewBinder<T extends com.zalbelix.app.activity.CreateLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    target.viewBg = finder.castView(view, R.id.viewBg, "field 'viewBg'");
    // The avatar view (ivAvatar) goes into the imageView field, and tapping it calls viewBgClick,
    // not a handler named after the avatar.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'imageView' and method 'viewBgClick'");
    target.imageView = finder.castView(view, R.id.ivAvatar, "field 'imageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewBgClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'exitClick'");
    target.btnExit = finder.castView(view, R.id.btnExit, "field 'btnExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.etTitle, "field 'etTitle'");
    // ivBg and btnStartLive get no field, only a click listener, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.ivBg, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.btnStartLive, "method 'btnStartLiveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnStartLiveClick();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.viewBg = null;
    target.imageView = null;
    target.btnExit = null;
    target.etTitle = null;
  }
}
