/*
 * Fills a selection row holder's ivSelect and tvName from the row view, failing with the quoted
 * field description if the layout lacks either id. On unbind it clears both fields so the holder
 * drops its view references.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class SelectOrgInfoActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends SelectOrgInfoActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivSelect, "field 'ivSelect'");
        // castView turns the found view into the field's declared type.
        target.ivSelect = finder.castView(view, R.id.ivSelect, "field 'ivSelect'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    }

    @Override
    public void unbind(T target) {
        target.ivSelect = null;
        target.tvName = null;
    }
}
