/*
 * Attaches the activity's status text and three buttons from its layout to its fields, and routes
 * clicks on those buttons to its circleClick, commentClick and btnJoinClick methods. bind must run
 * once the layout is in place, because each lookup is required and throws if the id is missing.
 * unbind nulls the four fields afterwards.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class ActContentActivity$$ViewBinder<T extends ActContentActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvState, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tvState, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.btnCircle, "field 'btnCircle' and method 'circleClick'");
    target.btnCircle = finder.castView(view, R.id.btnCircle, "field 'btnCircle'");
    // The listener goes on the found view, which is the same object stored in btnCircle. The
    // debouncing listener drops any click that arrives before the next frame after another
    // debounced click, so rapid taps call circleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.circleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnBottomComment, "field 'btnBottomComment' and method 'commentClick'");
    target.btnBottomComment = finder.castView(view, R.id.btnBottomComment, "field 'btnBottomComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnJoin, "field 'btnJoin' and method 'btnJoinClick'");
    target.btnJoin = finder.castView(view, R.id.btnJoin, "field 'btnJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnJoinClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvState = null;
    target.btnCircle = null;
    target.btnBottomComment = null;
    target.btnJoin = null;
  }
}
