/*
 * Connects ActSettingActivity's six view fields to its layout and wires the close button. bind
 * looks up each required view by id in source and casts it into the matching target field. For
 * btnClose it also attaches a debouncing click listener that calls btnCloseClick. unbind nulls
 * every field again.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class ActSettingActivity$$ViewBinder<T extends ActSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPer, "field 'tvPer'");
    target.tvPer = finder.castView(view, R.id.tvPer, "field 'tvPer'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.viewWuziRoot, "field 'viewWuziRoot'");
    target.viewWuziRoot = finder.castView(view, R.id.viewWuziRoot, "field 'viewWuziRoot'");
    view = finder.findRequiredView(source, R.id.tvCount2, "field 'tvCount2'");
    target.tvCount2 = finder.castView(view, R.id.tvCount2, "field 'tvCount2'");
    // The description names both the field and the method, so a failed lookup for this id reports
    // both uses.
    view = finder.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'btnCloseClick'");
    target.btnClose = finder.castView(view, R.id.btnClose, "field 'btnClose'");
    // The listener goes on the same view just cast into btnClose, so tapping the close icon hides
    // the donation overlay through btnCloseClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btnCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.itemContent, "field 'itemContent'");
    target.itemContent = finder.castView(view, R.id.itemContent, "field 'itemContent'");
  }

  @Override public void unbind(T target) {
    target.tvPer = null;
    target.contentView = null;
    target.viewWuziRoot = null;
    target.tvCount2 = null;
    target.btnClose = null;
    target.itemContent = null;
  }
}
