/*
 * Connects the push-stream screen's views to the activity's fields by resource id, attaches its
 * click handlers, and clears those fields again on unbind. In bind, each field goes through
 * findRequiredView and then, where the field is typed more narrowly than View, castView to the
 * field's declared type. The description string passed with each id names the field, or the field
 * and method, so a failed lookup or cast can report which binding broke. Views that carry an
 * @OnClick method get a DebouncingOnClickListener, which suppresses rapid repeated clicks before
 * calling that method on the activity. unbind must only run after bind, and it sets every field
 * bound here back to null.
 */
package com.zalbelix.app.activity;

import android.view.View;

import com.zalbelix.app.R;

// Generated code from Butter Knife. Do not modify!
public class PushStreamActivity$$ViewBinder<T extends com.zalbelix.app.activity.PushStreamActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The target's layout must already be set, because every lookup is required: a layout missing
   * any of these ids fails here rather than later with a null field. The view local is reused for
   * each id in turn, so each listener must be attached right after its own lookup and before the
   * next one replaces view.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activityRootView, "field 'activityRootView'");
    // activityRootView is declared as a plain View, so a direct cast is enough and castView is not
    // used.
    target.activityRootView = (android.view.View) view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.viewToolBar, "field 'viewToolBar' and method 'viewToolBarClick'");
    target.viewToolBar = finder.castView(view, R.id.viewToolBar, "field 'viewToolBar'");
    // The clicked view passed as p0 is ignored; the listener only forwards to the matching
    // no-argument method on the activity, and the same pattern repeats for each clickable id
    // below.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.viewToolBarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnChat, "field 'btnChat' and method 'btnChatClick'");
    target.btnChat = finder.castView(view, R.id.btnChat, "field 'btnChat'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnChatClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'btnCloseClick'");
    target.btnClose = finder.castView(view, R.id.btnClose, "field 'btnClose'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'btnCameraClick'");
    target.btnCamera = finder.castView(view, R.id.btnCamera, "field 'btnCamera'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnCameraClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnSkin, "field 'btnSkin' and method 'btnSkinClick'");
    target.btnSkin = finder.castView(view, R.id.btnSkin, "field 'btnSkin'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnSkinClick();
      }
    });
    view = finder.findRequiredView(source, R.id.etChat, "field 'etChat'");
    target.etChat = finder.castView(view, R.id.etChat, "field 'etChat'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'btnSendClick'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnSendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.viewEt, "field 'viewEt'");
    target.viewEt = finder.castView(view, R.id.viewEt, "field 'viewEt'");
    view = finder.findRequiredView(source, R.id.viewPeriscope, "field 'viewPeriscope'");
    target.viewPeriscope = finder.castView(view, R.id.viewPeriscope, "field 'viewPeriscope'");
    view = finder.findRequiredView(source, R.id.listViewAvatar, "field 'listViewAvatar'");
    target.listViewAvatar = finder.castView(view, R.id.listViewAvatar, "field 'listViewAvatar'");
    view = finder.findRequiredView(source, R.id.endLiveBg, "field 'endLiveBg'");
    target.endLiveBg = finder.castView(view, R.id.endLiveBg, "field 'endLiveBg'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'btnBackClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnDel, "field 'btnDel' and method 'btnDelClick'");
    target.btnDel = finder.castView(view, R.id.btnDel, "field 'btnDel'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.btnDelClick();
      }
    });
    // btnJubao, btnInfoClose, viewInfoRoot and viewInfo are declared as View, so they are assigned
    // without castView. They get no listener here, because the activity sets their click listeners
    // itself.
    view = finder.findRequiredView(source, R.id.btnJubao, "field 'btnJubao'");
    target.btnJubao = view;
    view = finder.findRequiredView(source, R.id.btnInfoClose, "field 'btnInfoClose'");
    target.btnInfoClose = view;
    view = finder.findRequiredView(source, R.id.ivAvatar2, "field 'ivAvatar2'");
    target.ivAvatar2 = finder.castView(view, R.id.ivAvatar2, "field 'ivAvatar2'");
    view = finder.findRequiredView(source, R.id.tvName2, "field 'tvName2'");
    target.tvName2 = finder.castView(view, R.id.tvName2, "field 'tvName2'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvLook, "field 'tvLook'");
    target.tvLook = finder.castView(view, R.id.tvLook, "field 'tvLook'");
    view = finder.findRequiredView(source, R.id.tvFans, "field 'tvFans'");
    target.tvFans = finder.castView(view, R.id.tvFans, "field 'tvFans'");
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    view = finder.findRequiredView(source, R.id.btnHome, "field 'btnHome'");
    target.btnHome = finder.castView(view, R.id.btnHome, "field 'btnHome'");
    view = finder.findRequiredView(source, R.id.viewInfoRoot, "field 'viewInfoRoot'");
    target.viewInfoRoot = view;
    view = finder.findRequiredView(source, R.id.viewInfo, "field 'viewInfo'");
    target.viewInfo = view;
  }

  /**
   * Only the field references are cleared. The click listeners attached in bind stay on the views
   * and still hold the target.
   */
  @Override public void unbind(T target) {
    target.activityRootView = null;
    target.ivAvatar = null;
    target.tvCount = null;
    target.viewToolBar = null;
    target.btnChat = null;
    target.btnClose = null;
    target.btnCamera = null;
    target.btnSkin = null;
    target.etChat = null;
    target.listView = null;
    target.btnSend = null;
    target.viewEt = null;
    target.viewPeriscope = null;
    target.listViewAvatar = null;
    target.endLiveBg = null;
    target.btnBack = null;
    target.btnDel = null;
    target.btnJubao = null;
    target.btnInfoClose = null;
    target.ivAvatar2 = null;
    target.tvName2 = null;
    target.tvDesc = null;
    target.tvAddress = null;
    target.tvLook = null;
    target.tvFans = null;
    target.btnFollow = null;
    target.btnHome = null;
    target.viewInfoRoot = null;
    target.viewInfo = null;
  }
}
