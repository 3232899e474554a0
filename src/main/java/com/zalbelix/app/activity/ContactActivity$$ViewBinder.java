/*
 * Wires ContactActivity's views: it binds the navigation bar field and routes taps on the two add
 * buttons to addClick and btnAddContactClick. Both listeners are debouncing, so a burst of taps in
 * quick succession triggers the handler once. unbind only clears the field; the click listeners
 * stay on their views.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class ContactActivity$$ViewBinder<T extends ContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
    // findRequiredView throws if the layout lacks the button, so the missing-view error surfaces
    // at bind time.
    view = finder.findRequiredView(source, R.id.btnAdd, "method 'addClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnAddContact, "method 'btnAddContactClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.btnAddContactClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.navigationBar = null;
  }
}
