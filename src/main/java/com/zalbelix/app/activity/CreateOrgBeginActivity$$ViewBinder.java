/*
 * Binds the two panels and the create button of CreateOrgBeginActivity and makes the button call
 * btnCreateOrgClick through a debouncing listener. Each id must exist in the layout, or
 * findRequiredView throws with the quoted description.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

public class CreateOrgBeginActivity$$ViewBinder<T extends CreateOrgBeginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View noCreateView = (View) finder.findRequiredView(source, R.id.noCreateView, "field 'noCreateView'");
        target.noCreateView = (RelativeLayout) finder.castView(noCreateView, R.id.noCreateView, "field 'noCreateView'");

        View createView = (View) finder.findRequiredView(source, R.id.createView, "field 'createView'");
        target.createView = (RelativeLayout) finder.castView(createView, R.id.createView, "field 'createView'");

        View btnCreateOrg = (View) finder.findRequiredView(source, R.id.btnCreateOrg,
                "field 'btnCreateOrg' and method 'btnCreateOrgClick'");
        target.btnCreateOrg = (Button) finder.castView(btnCreateOrg, R.id.btnCreateOrg, "field 'btnCreateOrg'");
        // The debouncing wrapper ignores repeated taps until it re-enables itself, so a double tap
        // starts the creation screen only once.
        btnCreateOrg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnCreateOrgClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.noCreateView = null;
        target.createView = null;
        target.btnCreateOrg = null;
    }
}
