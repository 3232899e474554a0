/*
 * Binds the view with id navbar in the given source to the activity's navigationBar field, casting
 * it to NavigationBar. unbind clears the field so the activity no longer holds the view.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class AllFollowActivity$$ViewBinder<T extends AllFollowActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
        target.navigationBar = (NavigationBar) finder.castView(view, R.id.navbar, "field 'navigationBar'");
    }

    @Override public void unbind(T target) {
        target.navigationBar = null;
    }
}
