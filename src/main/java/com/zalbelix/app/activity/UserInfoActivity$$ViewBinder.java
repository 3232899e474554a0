/*
 * Connects the activity's follow, block and message controls. bind looks up each view by id in the
 * source and casts it to its field's type. It stores the result on the activity and attaches a
 * click listener to btnFollow, btnBlack and btnMessage, each of which calls the matching activity
 * method. tvFollow gets no listener. unbind clears the four fields.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class UserInfoActivity$$ViewBinder<T extends com.zalbelix.app.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the description string only
    // labels the field and method in that error.
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow' and method 'followClick'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    // A debouncing listener ignores further taps until the main thread re-enables it, so a quick
    // double tap calls followClick once rather than flipping the follow state twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnBlack, "field 'btnBlack' and method 'blackClick'");
    target.btnBlack = finder.castView(view, R.id.btnBlack, "field 'btnBlack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvFollow, "field 'tvFollow'");
    target.tvFollow = finder.castView(view, R.id.tvFollow, "field 'tvFollow'");
    view = finder.findRequiredView(source, R.id.btnMessage, "field 'btnMessage' and method 'btnMessageClick'");
    target.btnMessage = finder.castView(view, R.id.btnMessage, "field 'btnMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMessageClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay attached to the views.
    target.btnFollow = null;
    target.btnBlack = null;
    target.tvFollow = null;
    target.btnMessage = null;
  }
}
