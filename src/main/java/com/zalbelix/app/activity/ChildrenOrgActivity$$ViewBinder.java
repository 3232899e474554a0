/*
 * Connects ChildrenOrgActivity's navigationBar field to the view with id navbar when bind runs,
 * and sets it back to null in unbind; findRequiredView fails with a message naming the field if
 * that view is absent.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class ChildrenOrgActivity$$ViewBinder<T extends com.zalbelix.app.activity.ChildrenOrgActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
        target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
    }

    @Override public void unbind(T target) {
        target.navigationBar = null;
    }
}
