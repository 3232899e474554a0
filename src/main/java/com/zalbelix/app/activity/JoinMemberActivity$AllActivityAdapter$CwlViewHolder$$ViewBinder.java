/*
 * Binds the avatar, name and content views of a CwlViewHolder from a member row view and clears
 * them on unbind. Each lookup is required, so a missing or wrongly typed id throws with the quoted
 * field name.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class JoinMemberActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends JoinMemberActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
  }

  /**
   * Unbind drops all three references and does not touch the views.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
  }
}
