/*
 * Binds the check-in screen's views to a CheckInActivity. bind finds the required navigation bar,
 * state image, state text and OK button in the source and stores each one. It also sends OK-button
 * taps to okClick, and unbind clears all four references.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class CheckInActivity$$ViewBinder<T extends com.zalbelix.app.activity.CheckInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.ivState, "field 'ivState'");
    target.ivState = finder.castView(view, R.id.ivState, "field 'ivState'");
    view = finder.findRequiredView(source, R.id.tvState, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tvState, "field 'tvState'");
    // The OK button is needed both as a field and as a click target. The description names both,
    // so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'okClick'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    // The debouncing listener keeps a fast double tap from calling okClick twice, which would open
    // the scanner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.okClick();
      }
    });
  }

  /**
   * Only the four view references are cleared. The click listener set on the button stays attached
   * to that view.
   */
  @Override public void unbind(T target) {
    target.navigationBar = null;
    target.ivState = null;
    target.tvState = null;
    target.btnOk = null;
  }
}
