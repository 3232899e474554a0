/*
 * Links an OrgDetailActivity to its views: bind looks up each required view by id through the
 * ButterKnife Finder, casts it into the matching field of the target, and for seven ids adds a
 * click listener that calls a no-argument method on the target. unbind later sets the nineteen
 * view fields back to null but leaves the listeners on the views. bind must run before the
 * activity reads any bound field, and the field names and ids here must match the activity's
 * declarations.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

/**
 * The type bound lets the same binder serve OrgDetailActivity or any subclass, since every field
 * and click method is reached through T.
 */
public class OrgDetailActivity$$ViewBinder<T extends com.zalbelix.app.activity.OrgDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views. Each description string is used in the
   * exception message when a required view is missing or has the wrong type, so a layout lacking
   * one of these ids fails here rather than later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each castView or setOnClickListener reads it
    // immediately after the findRequiredView that set it.
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    // castView casts to the field's declared type, so a layout whose tvName is not a TextView
    // fails at bind time.
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvMemberCount, "field 'tvMemberCount'");
    target.tvMemberCount = finder.castView(view, R.id.tvMemberCount, "field 'tvMemberCount'");
    view = finder.findRequiredView(source, R.id.memberLayout, "field 'memberLayout'");
    target.memberLayout = finder.castView(view, R.id.memberLayout, "field 'memberLayout'");
    view = finder.findRequiredView(source, R.id.tvCount1, "field 'tvCount1'");
    target.tvCount1 = finder.castView(view, R.id.tvCount1, "field 'tvCount1'");
    view = finder.findRequiredView(source, R.id.tvCount2, "field 'tvCount2'");
    target.tvCount2 = finder.castView(view, R.id.tvCount2, "field 'tvCount2'");
    view = finder.findRequiredView(source, R.id.tvCount3, "field 'tvCount3'");
    target.tvCount3 = finder.castView(view, R.id.tvCount3, "field 'tvCount3'");
    view = finder.findRequiredView(source, R.id.tvCount4, "field 'tvCount4'");
    target.tvCount4 = finder.castView(view, R.id.tvCount4, "field 'tvCount4'");
    view = finder.findRequiredView(source, R.id.tvKongjianCount, "field 'tvKongjianCount'");
    target.tvKongjianCount = finder.castView(view, R.id.tvKongjianCount, "field 'tvKongjianCount'");
    view = finder.findRequiredView(source, R.id.tvCircleName, "field 'tvCircleName'");
    target.tvCircleName = finder.castView(view, R.id.tvCircleName, "field 'tvCircleName'");
    view = finder.findRequiredView(source, R.id.tvCircleDate, "field 'tvCircleDate'");
    target.tvCircleDate = finder.castView(view, R.id.tvCircleDate, "field 'tvCircleDate'");
    view = finder.findRequiredView(source, R.id.tvTjName, "field 'tvTjName'");
    target.tvTjName = finder.castView(view, R.id.tvTjName, "field 'tvTjName'");
    view = finder.findRequiredView(source, R.id.tvActivityCount, "field 'tvActivityCount'");
    target.tvActivityCount = finder.castView(view, R.id.tvActivityCount, "field 'tvActivityCount'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvMemberName, "field 'tvMemberName'");
    target.tvMemberName = finder.castView(view, R.id.tvMemberName, "field 'tvMemberName'");
    view = finder.findRequiredView(source, R.id.tvCreateDate, "field 'tvCreateDate'");
    target.tvCreateDate = finder.castView(view, R.id.tvCreateDate, "field 'tvCreateDate'");
    // The message names both the field and the method because this one view fills btnSetting and
    // also gets the click listener below.
    view = finder.findRequiredView(source, R.id.btnSetting, "field 'btnSetting' and method 'btnSettingClick'");
    target.btnSetting = finder.castView(view, R.id.btnSetting, "field 'btnSetting'");
    // DebouncingOnClickListener is used so that a quick double tap does not run the target method
    // twice and open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // The clicked view p0 is ignored because the activity's handler takes no arguments.
        target.btnSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnData, "field 'btnData' and method 'btnDataClick'");
    target.btnData = finder.castView(view, R.id.btnData, "field 'btnData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnDataClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnChildren, "field 'btnChildren' and method 'btnChildrenClick'");
    target.btnChildren = finder.castView(view, R.id.btnChildren, "field 'btnChildren'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnChildrenClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvChildrenOrgCount, "field 'tvChildrenOrgCount'");
    target.tvChildrenOrgCount = finder.castView(view, R.id.tvChildrenOrgCount, "field 'tvChildrenOrgCount'");
    // btnMember, btnCircle, btnActiviy and btnCreater have no field in the activity, only a click
    // method, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btnMember, "method 'memberClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.memberClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnCircle, "method 'btnCircleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnCircleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnActiviy, "method 'btnActiviyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnActiviyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnCreater, "method 'btnCreaterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnCreaterClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the views keep their listeners, which still hold the
   * target, so unbind alone does not detach the click handlers.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvMemberCount = null;
    target.memberLayout = null;
    target.tvCount1 = null;
    target.tvCount2 = null;
    target.tvCount3 = null;
    target.tvCount4 = null;
    target.tvKongjianCount = null;
    target.tvCircleName = null;
    target.tvCircleDate = null;
    target.tvTjName = null;
    target.tvActivityCount = null;
    target.ivAvatar = null;
    target.tvMemberName = null;
    target.tvCreateDate = null;
    target.btnSetting = null;
    target.btnData = null;
    target.btnChildren = null;
    target.tvChildrenOrgCount = null;
  }
}
