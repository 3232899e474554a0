/*
 * Binds each view field of a member-row holder to the child of the row view with the matching id,
 * and nulls every one of those fields on unbind. The holder's constructor calls ButterKnife.bind,
 * so all fields are set before getCwlView reads them.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class OrgMemberActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends com.zalbelix.app.activity.OrgMemberActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a row layout missing any of these ids makes bind throw, with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ivSex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.ivSex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tvDetailCount, "field 'tvDetailCount'");
    target.tvDetailCount = finder.castView(view, R.id.tvDetailCount, "field 'tvDetailCount'");
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    // viewGender keeps the plain View type, so it is assigned without the castView step the other
    // fields use.
    view = finder.findRequiredView(source, R.id.viewGender, "field 'viewGender'");
    target.viewGender = view;
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.ivSex = null;
    target.tvDetailCount = null;
    target.btnFollow = null;
    target.viewGender = null;
  }
}
