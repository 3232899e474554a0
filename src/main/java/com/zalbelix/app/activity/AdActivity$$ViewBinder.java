/*
 * Binds AdActivity's ad image and skip button to its fields and sends clicks on each through
 * Butter Knife's debouncing listener to ivContentClick and btnJumpClick.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class AdActivity$$ViewBinder<T extends AdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.ivContent, "field 'ivContent' and method 'ivContentClick'");
    target.ivContent = finder.castView(view, R.id.ivContent, "field 'ivContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ivContentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnJump, "field 'btnJump' and method 'btnJumpClick'");
    target.btnJump = finder.castView(view, R.id.btnJump, "field 'btnJump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnJumpClick();
      }
    });
  }

  /**
   * Only the two fields are cleared here; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.ivContent = null;
    target.btnJump = null;
  }
}
