/*
 * Connects ActManagerActivity's two view fields to its inflated layout. bind looks up each
 * required view by id in source and casts it into the matching target field, and unbind clears
 * both fields so the target no longer holds the views.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.MultiGridView;

public class ActManagerActivity$$ViewBinder<T extends ActManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnExit, "field 'btnExit'");
    target.btnExit = finder.castView(view, R.id.btnExit, "field 'btnExit'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.btnExit = null;
    target.gridView = null;
  }
}
