/*
 * Wires a SettingActivity to its layout: it stores the exit row, cache-size label and notification
 * switch in the activity's fields. It also attaches click handlers to the exit, help, about and
 * clear views that call the matching activity methods. Each lookup fails with its quoted
 * description if the layout lacks the id. Unbinding clears the three fields but leaves the click
 * listeners on the views.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;
import com.zalbelix.app.view.SwitchView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'btnExitClick'");
        target.btnExit = finder.castView(view, R.id.btnExit, "field 'btnExit'");
        // The debouncing listener drops further clicks that arrive before the current click has
        // finished being handled, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnExitClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tvSize, "field 'tvSize'");
        target.tvSize = finder.castView(view, R.id.tvSize, "field 'tvSize'");
        view = finder.findRequiredView(source, R.id.btnSwitch, "field 'switchView'");
        target.switchView = finder.castView(view, R.id.btnSwitch, "field 'switchView'");
        view = finder.findRequiredView(source, R.id.btnHelp, "method 'btnHelpClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnHelpClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btnAbout, "method 'btnAboutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnAboutClick();
            }
        });
        // The clear view calls the activity's method s, which asks for confirmation.
        view = finder.findRequiredView(source, R.id.btnClear, "method 's'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.s();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.btnExit = null;
        target.tvSize = null;
        target.switchView = null;
    }
}
