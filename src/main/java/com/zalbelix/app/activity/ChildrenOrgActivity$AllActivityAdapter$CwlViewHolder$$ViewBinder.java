/*
 * Looks up the five views of one organization row (avatar, name, description, follow button and
 * member count) under the given source view and stores each in the matching CwlViewHolder field;
 * unbind sets all five back to null. The holder's constructor calls ButterKnife.bind with its row
 * view, which leads here, so the fields are filled before the adapter reads them.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class ChildrenOrgActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends com.zalbelix.app.activity.ChildrenOrgActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a row layout that lacks one of these ids fails at bind time
        // instead of leaving a field null.
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
        target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
        view = finder.findRequiredView(source, R.id.tvJoinCount, "field 'tvJoinCount'");
        target.tvJoinCount = finder.castView(view, R.id.tvJoinCount, "field 'tvJoinCount'");
    }

    @Override public void unbind(T target) {
        target.ivAvatar = null;
        target.tvName = null;
        target.tvContent = null;
        target.btnFollow = null;
        target.tvJoinCount = null;
    }
}
