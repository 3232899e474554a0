/*
 * Binds the activity's layout views to its fields and sends clicks on three buttons to its handler
 * methods. bind looks up each view by id through the finder, and a required view that is missing
 * makes the lookup fail. unbind clears the same nine fields. Each click goes through
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class JoinOrgActivity$$ViewBinder<T extends JoinOrgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for each lookup. For btnSubmit, the same view is stored in the field
   * and also gets the submitClick listener, so the cast and the listener refer to one widget.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etInput, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.etInput, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submitClick'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.viewPic, "field 'viewPic'");
    target.viewPic = finder.castView(view, R.id.viewPic, "field 'viewPic'");
    view = finder.findRequiredView(source, R.id.picContent, "field 'picContent'");
    target.picContent = finder.castView(view, R.id.picContent, "field 'picContent'");
    view = finder.findRequiredView(source, R.id.etIdcard, "field 'etIdcard'");
    target.etIdcard = finder.castView(view, R.id.etIdcard, "field 'etIdcard'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.edCarNum, "field 'edCarNum'");
    target.edCarNum = finder.castView(view, R.id.edCarNum, "field 'edCarNum'");
    view = finder.findRequiredView(source, R.id.viewCarNum, "field 'viewCarNum'");
    target.viewCarNum = finder.castView(view, R.id.viewCarNum, "field 'viewCarNum'");
    view = finder.findRequiredView(source, R.id.viewControl, "field 'viewControl'");
    target.viewControl = finder.castView(view, R.id.viewControl, "field 'viewControl'");
    // btnPass and btnReject are looked up only to attach listeners. No field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btnPass, "method 'okClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.okClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnReject, "method 'btnRejectClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnRejectClick();
      }
    });
  }

  /**
   * This clears only the nine bound fields. Listeners set on the views are left as they are.
   */
  @Override public void unbind(T target) {
    target.etInput = null;
    target.btnSubmit = null;
    target.viewPic = null;
    target.picContent = null;
    target.etIdcard = null;
    target.etName = null;
    target.edCarNum = null;
    target.viewCarNum = null;
    target.viewControl = null;
  }
}
