/*
 * Connects the views of the organization-creation layout to the fields of CreateOrgActivity and
 * routes their clicks to its handler methods. bind looks up each id in the source, casts it to the
 * field's widget type and stores it on the target. For each clickable row it also attaches a
 * DebouncingOnClickListener that calls the matching method on the target. unbind later clears the
 * stored fields. Four views (btnDesc, btnCase, btnAvatar, btnSend) are looked up only to attach a
 * click handler and are never stored.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;
import com.zalbelix.app.view.SwitchView;

public class CreateOrgActivity$$ViewBinder<T extends CreateOrgActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View switchView = (View) finder.findRequiredView(source, R.id.btnSwitch, "field 'switchView'");
        target.switchView = (SwitchView) finder.castView(switchView, R.id.btnSwitch, "field 'switchView'");

        View btnFatherOrg = (View) finder.findRequiredView(source, R.id.btnFatherOrg,
                "field 'btnFatherOrg' and method 'btnFatherOrgClick'");
        target.btnFatherOrg = (RelativeLayout) finder.castView(btnFatherOrg, R.id.btnFatherOrg, "field 'btnFatherOrg'");
        // The debouncing wrapper ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap opens the parent-org search only once.
        btnFatherOrg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnFatherOrgClick();
            }
        });

        View btnName = (View) finder.findRequiredView(source, R.id.btnName, "field 'btnName' and method 'btnNameClick'");
        target.btnName = (RelativeLayout) finder.castView(btnName, R.id.btnName, "field 'btnName'");
        btnName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnNameClick();
            }
        });

        View tvName = (View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = (TextView) finder.castView(tvName, R.id.tvName, "field 'tvName'");

        View tvDesc = (View) finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
        target.tvDesc = (TextView) finder.castView(tvDesc, R.id.tvDesc, "field 'tvDesc'");

        View tvCase = (View) finder.findRequiredView(source, R.id.tvCase, "field 'tvCase'");
        target.tvCase = (TextView) finder.castView(tvCase, R.id.tvCase, "field 'tvCase'");

        View tvParentName = (View) finder.findRequiredView(source, R.id.tvParentName, "field 'tvParentName'");
        target.tvParentName = (TextView) finder.castView(tvParentName, R.id.tvParentName, "field 'tvParentName'");

        View ivAvatar = (View) finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = (ImageView) finder.castView(ivAvatar, R.id.ivAvatar, "field 'ivAvatar'");

        View btnInfo = (View) finder.findRequiredView(source, R.id.btnInfo,
                "field 'btnInfo' and method 'btnInfoOrgClick'");
        target.btnInfo = (RelativeLayout) finder.castView(btnInfo, R.id.btnInfo, "field 'btnInfo'");
        btnInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnInfoOrgClick();
            }
        });

        // Only a listener is attached here; the activity keeps no field for this row, so unbind
        // has nothing to clear for it, and the same holds for btnCase, btnAvatar and btnSend
        // below.
        View btnDesc = (View) finder.findRequiredView(source, R.id.btnDesc, "method 'btnDescClick'");
        btnDesc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnDescClick();
            }
        });

        View btnCase = (View) finder.findRequiredView(source, R.id.btnCase, "method 'btnCaseClick'");
        btnCase.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnCaseClick();
            }
        });

        View btnAvatar = (View) finder.findRequiredView(source, R.id.btnAvatar, "method 'btnAvatarClick'");
        btnAvatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnAvatarClick();
            }
        });

        View btnSend = (View) finder.findRequiredView(source, R.id.btnSend, "method 'sendText'");
        btnSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendText();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.switchView = null;
        target.btnFatherOrg = null;
        target.btnName = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tvCase = null;
        target.tvParentName = null;
        target.ivAvatar = null;
        target.btnInfo = null;
    }
}
