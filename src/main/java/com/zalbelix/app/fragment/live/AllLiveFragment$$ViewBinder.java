/*
 * Fills the fragment's back button, navigation bar and empty-list label from a view tree, and
 * clears them again in unbind. bind must run before any of those fields is used, and unbind drops
 * the references so the fragment no longer holds the views.
 */
package com.zalbelix.app.fragment.live;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class AllLiveFragment$$ViewBinder<T extends AllLiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.backBtn = (RelativeLayout) finder.castView(view, R.id.backBtn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = (NavigationBar) finder.castView(view, R.id.navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.tvNoBody, "field 'tvNoBody'");
    target.tvNoBody = (TextView) finder.castView(view, R.id.tvNoBody, "field 'tvNoBody'");
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.navigationBar = null;
    target.tvNoBody = null;
  }
}
