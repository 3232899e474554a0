/*
 * Looks up the views of a JoinActivity's layout by id and stores them in the activity's fields,
 * and hooks the OK button to the activity's btnOk method. bind has to run before any of those
 * fields are used, and unbind clears the same six fields afterwards.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;
import com.zalbelix.app.view.SwitchView;

public class JoinActivity$$ViewBinder<T extends JoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // a missing view shows up at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on OK does not start two
    // join requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOk();
      }
    });
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.switch1, "field 'switch1'");
    target.switch1 = finder.castView(view, R.id.switch1, "field 'switch1'");
    view = finder.findRequiredView(source, R.id.switch2, "field 'switch2'");
    target.switch2 = finder.castView(view, R.id.switch2, "field 'switch2'");
    view = finder.findRequiredView(source, R.id.itemView, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.itemView, "field 'itemView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field that bind set, so the activity stops holding its views after unbinding.
    target.btnOk = null;
    target.tvName = null;
    target.tvPhone = null;
    target.switch1 = null;
    target.switch2 = null;
    target.itemView = null;
  }
}
