/*
 * Binds the section-header holder's tvTitle to the tvTitle view of an inflated header row, and
 * clears it on unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class OrgMemberActivity$AllActivityAdapter$TitleViewHolder$$ViewBinder<T extends com.zalbelix.app.activity.OrgMemberActivity.AllActivityAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the header layout has no tvTitle view, naming the field.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}
