/*
 * Binds views from the fragment's layout into fields of a MeFragment and connects click handlers
 * to its methods, then releases those fields on unbind. bind looks up each view by resource id in
 * source through the Finder and casts it to the field's type. For seven of the views it also
 * attaches a DebouncingOnClickListener that calls a method on the fragment. unbind nulls each of
 * the 23 fields that bind set, so the fields hold views only between a bind and the following
 * unbind.
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

// Generated code from Butter Knife. Do not modify!
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing one of these ids makes Butter Knife
   * throw with the description string in its message instead of leaving a null field. That means
   * every listed id must exist in source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one scratch variable is reassigned for each lookup. Each listener is attached right
    // after its view is found, before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
    // castView converts the found View to the field's declared type, such as ImageView. A view of
    // an unrelated class fails here, with the same field description in the error.
    target.ivBg = finder.castView(view, R.id.ivBg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'avatarClick'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    // Butter Knife's debouncing listener drops clicks that arrive before its posted re-enable
    // runs. A quick double tap therefore calls avatarClick once, and a near-simultaneous tap on
    // another debounced view in this binder is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The anonymous listener calls through the captured final target, so the handler runs on
        // the fragment instance passed to bind.
        target.avatarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'tvNameClick'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tvNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation' and method 'tvLocationClick'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tvLocationClick();
      }
    });
    // These four views are bound as fields only, with no click listener attached here.
    view = finder.findRequiredView(source, R.id.tvFollowMe, "field 'tvFollowMe'");
    target.tvFollowMe = finder.castView(view, R.id.tvFollowMe, "field 'tvFollowMe'");
    view = finder.findRequiredView(source, R.id.tvMeFollow, "field 'tvMeFollow'");
    target.tvMeFollow = finder.castView(view, R.id.tvMeFollow, "field 'tvMeFollow'");
    view = finder.findRequiredView(source, R.id.btnMyFollow, "field 'btnMyFollow'");
    target.btnMyFollow = finder.castView(view, R.id.btnMyFollow, "field 'btnMyFollow'");
    view = finder.findRequiredView(source, R.id.btnFollowMe, "field 'btnFollowMe'");
    target.btnFollowMe = finder.castView(view, R.id.btnFollowMe, "field 'btnFollowMe'");
    view = finder.findRequiredView(source, R.id.headView, "field 'headView' and method 'headViewClick'");
    target.headView = finder.castView(view, R.id.headView, "field 'headView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.headViewClick();
      }
    });
    // btn0 through btn8 likewise get only field assignments and no listener in this binder.
    view = finder.findRequiredView(source, R.id.btn0, "field 'btn0'");
    target.btn0 = finder.castView(view, R.id.btn0, "field 'btn0'");
    view = finder.findRequiredView(source, R.id.btn1, "field 'btn1'");
    target.btn1 = finder.castView(view, R.id.btn1, "field 'btn1'");
    view = finder.findRequiredView(source, R.id.btn2, "field 'btn2'");
    target.btn2 = finder.castView(view, R.id.btn2, "field 'btn2'");
    view = finder.findRequiredView(source, R.id.btn3, "field 'btn3'");
    target.btn3 = finder.castView(view, R.id.btn3, "field 'btn3'");
    view = finder.findRequiredView(source, R.id.btn4, "field 'btn4'");
    target.btn4 = finder.castView(view, R.id.btn4, "field 'btn4'");
    view = finder.findRequiredView(source, R.id.btn5, "field 'btn5'");
    target.btn5 = finder.castView(view, R.id.btn5, "field 'btn5'");
    view = finder.findRequiredView(source, R.id.btn6, "field 'btn6'");
    target.btn6 = finder.castView(view, R.id.btn6, "field 'btn6'");
    view = finder.findRequiredView(source, R.id.btn7, "field 'btn7'");
    target.btn7 = finder.castView(view, R.id.btn7, "field 'btn7'");
    view = finder.findRequiredView(source, R.id.btn8, "field 'btn8'");
    target.btn8 = finder.castView(view, R.id.btn8, "field 'btn8'");
    view = finder.findRequiredView(source, R.id.btnQr, "field 'btnQr' and method 'btnQrClick'");
    target.btnQr = finder.castView(view, R.id.btnQr, "field 'btnQr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnQrClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnDyna, "field 'btnDyna' and method 'btnDynaClick'");
    target.btnDyna = finder.castView(view, R.id.btnDyna, "field 'btnDyna'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnDynaClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnLive, "field 'btnLive' and method 'btnLiveClick'");
    target.btnLive = finder.castView(view, R.id.btnLive, "field 'btnLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnLiveClick();
      }
    });
    // msgCountView takes the raw View from findRequiredView with no castView step, so its field
    // accepts a plain View.
    view = finder.findRequiredView(source, R.id.msgCountView, "field 'msgCountView'");
    target.msgCountView = view;
    view = finder.findRequiredView(source, R.id.tvMsgCount, "field 'tvMsgCount'");
    target.tvMsgCount = finder.castView(view, R.id.tvMsgCount, "field 'tvMsgCount'");
  }

  /**
   * Nulling the fields lets the fragment stop referencing views after its hierarchy is torn down.
   * The listeners set in bind stay on the views themselves, because nothing here removes them.
   */
  @Override public void unbind(T target) {
    target.ivBg = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvLocation = null;
    target.tvFollowMe = null;
    target.tvMeFollow = null;
    target.btnMyFollow = null;
    target.btnFollowMe = null;
    target.headView = null;
    target.btn0 = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.btn7 = null;
    target.btn8 = null;
    target.btnQr = null;
    target.btnDyna = null;
    target.btnLive = null;
    target.msgCountView = null;
    target.tvMsgCount = null;
  }
}
