/*
 * Binds the head row's one clickable layout into its holder and clears it in unbind. The layout
 * must contain that id as a RelativeLayout, or bind fails.
 */
package com.zalbelix.app.fragment.live;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class AllLiveFragment$AllActivityAdapter$HeadViewHolder$$ViewBinder<T extends AllLiveFragment.AllActivityAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnLive, "field 'btnLive'");
    target.btnLive = (RelativeLayout) finder.castView(view, R.id.btnLive, "field 'btnLive'");
  }

  @Override public void unbind(T target) {
    target.btnLive = null;
  }
}
