/*
 * Connects the views of OrgSettingActivity's layout to its fields and click methods through
 * ButterKnife's Finder. bind looks up each view by id, casts it into the matching field of the
 * target, and attaches a DebouncingOnClickListener that calls the activity's handler. unbind
 * clears those fields afterward. bind must run after the activity's content view is set, because
 * findRequiredView expects every id to be in the layout.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class OrgSettingActivity$$ViewBinder<T extends OrgSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the Finder puts in its error when the id is not in the
    // layout, so it names both the field and the method tied to this view.
    view = finder.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'btnExitClick'");
    target.btnExit = finder.castView(view, R.id.btnExit, "field 'btnExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnExitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvState, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tvState, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.btnJubao, "field 'btnJubao' and method 'btnJubaoClick'");
    target.btnJubao = finder.castView(view, R.id.btnJubao, "field 'btnJubao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnJubaoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvBtnName, "field 'tvBtnName'");
    target.tvBtnName = finder.castView(view, R.id.tvBtnName, "field 'tvBtnName'");
    view = finder.findRequiredView(source, R.id.btnManager, "field 'btnManager' and method 'btnManagerClick'");
    target.btnManager = finder.castView(view, R.id.btnManager, "field 'btnManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnManagerClick();
      }
    });
    // btnReceive gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnReceive, "method 'btnReceiveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnReceiveClick();
      }
    });
  }

  /**
   * Only the five bound fields are set to null; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.btnExit = null;
    target.tvState = null;
    target.btnJubao = null;
    target.tvBtnName = null;
    target.btnManager = null;
  }
}
