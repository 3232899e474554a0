/*
 * Connects the profile screen's layout to MyInfoActivity. bind looks up each view by id in the
 * given source, stores it in the target's matching field, and attaches click handlers that forward
 * to the target's click methods. unbind later clears the same fields. The city row gets a handler
 * but no field, so unbind has nothing to clear for it.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class MyInfoActivity$$ViewBinder<T extends com.zalbelix.app.activity.MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is fetched and then cast to the type of the target's field. The description
   * string only appears in the error that ButterKnife raises when the id is missing from the
   * layout or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tvSex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tvSex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    // Both a field and a click method are bound to this id, so one lookup serves both. The
    // listener is attached to the same view that was just stored.
    view = finder.findRequiredView(source, R.id.btnChangePwd, "field 'btnChangePwd' and method 'btnChangePwdClick'");
    target.btnChangePwd = finder.castView(view, R.id.btnChangePwd, "field 'btnChangePwd'");
    // ButterKnife's debouncing listener drops a click while an earlier one is still pending, so a
    // quick double tap does not run btnChangePwdClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.btnChangePwdClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnAvatar, "field 'btnAvatar' and method 'btnAvatarClick'");
    target.btnAvatar = finder.castView(view, R.id.btnAvatar, "field 'btnAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.btnAvatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnName, "field 'btnName' and method 'btnNameClick'");
    target.btnName = finder.castView(view, R.id.btnName, "field 'btnName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.btnNameClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnDesc, "field 'btnDesc' and method 'btnDescClick'");
    target.btnDesc = finder.castView(view, R.id.btnDesc, "field 'btnDesc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.btnDescClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnSex, "field 'btnSex' and method 'btnSexClick'");
    target.btnSex = finder.castView(view, R.id.btnSex, "field 'btnSex'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.btnSexClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnBirthday, "field 'btnBirthday' and method 'btnBirthdayClick'");
    target.btnBirthday = finder.castView(view, R.id.btnBirthday, "field 'btnBirthday'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.btnBirthdayClick();
        }
      });
    // Only the click method is bound here. The view is not kept in any field, so this lookup is
    // checked, but the listener is the only thing that holds the view afterwards.
    view = finder.findRequiredView(source, R.id.btnCity, "method 'btnCityClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.btnCityClick();
        }
      });
  }

  /**
   * Nulls the twelve view fields set in bind. It does not touch the click listeners, which stay on
   * the views.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvSex = null;
    target.tvDate = null;
    target.tvCity = null;
    target.btnChangePwd = null;
    target.btnAvatar = null;
    target.btnName = null;
    target.btnDesc = null;
    target.btnSex = null;
    target.btnBirthday = null;
  }
}
