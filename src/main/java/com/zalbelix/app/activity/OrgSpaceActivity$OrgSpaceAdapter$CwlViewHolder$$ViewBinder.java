/*
 * Binds CwlViewHolder's avatar, name and content views from the row under source and nulls them on
 * unbind. It uses the same find-then-cast steps as the other holder binders, so a missing id makes
 * the finder throw.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class OrgSpaceActivity$OrgSpaceAdapter$CwlViewHolder$$ViewBinder<T extends OrgSpaceActivity.OrgSpaceAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    }

    @Override
    public void unbind(T target) {
        target.ivAvatar = null;
        target.tvName = null;
        target.tvContent = null;
    }
}
