/*
 * Wires OrgActivityActivity's navigationBar field to the view with id navbar when ButterKnife.bind
 * runs, throwing if that view is missing or is not a NavigationBar, and clears the field in
 * unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbelix.app.R;
import com.zalbelix.app.view.NavigationBar;

public class OrgActivityActivity$$ViewBinder<T extends OrgActivityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
        target.navigationBar = (NavigationBar) finder.castView(view, R.id.navbar, "field 'navigationBar'");
    }

    @Override
    public void unbind(T target) {
        target.navigationBar = null;
    }
}
