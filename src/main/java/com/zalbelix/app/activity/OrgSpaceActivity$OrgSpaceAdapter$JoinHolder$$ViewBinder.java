/*
 * Binds JoinHolder's single tvActivityCount field to its TextView in the row under source, and
 * nulls that field again on unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class OrgSpaceActivity$OrgSpaceAdapter$JoinHolder$$ViewBinder<T extends OrgSpaceActivity.OrgSpaceAdapter.JoinHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvActivityCount, "field 'tvActivityCount'");
        target.tvActivityCount = finder.castView(view, R.id.tvActivityCount, "field 'tvActivityCount'");
    }

    @Override
    public void unbind(T target) {
        target.tvActivityCount = null;
    }
}
