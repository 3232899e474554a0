/*
 * Binds the title row's one label into its holder and clears it in unbind. The row layout must
 * contain that id as a TextView, or bind fails.
 */
package com.zalbelix.app.fragment.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class AllLiveFragment$AllActivityAdapter$TitleViewHolder$$ViewBinder<T extends AllLiveFragment.AllActivityAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
  }
}
