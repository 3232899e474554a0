/*
 * Fills the seven view fields of a row holder when ButterKnife.bind(holder, view) runs, looking
 * each view up by id in the row and casting it to the field's type, and clears them again in
 * unbind.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.zalbelix.app.R;

public class OrgActivityActivity$AllActivityAdapter$ActViewHolderNew$$ViewBinder<T extends OrgActivityActivity.AllActivityAdapter.ActViewHolderNew> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required: a missing id or a view of the wrong type throws, with the field
        // name in the message, so the row layout must contain all seven ids.
        View view = (View) finder.findRequiredView(source, R.id.ivAvatar, "field 'roundImageView'");
        target.roundImageView = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'roundImageView'");
        view = (View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.ivContent, "field 'ivContent'");
        target.ivContent = (NetworkImageView) finder.castView(view, R.id.ivContent, "field 'ivContent'");
        view = (View) finder.findRequiredView(source, R.id.tvActName, "field 'tvActName'");
        target.tvActName = (TextView) finder.castView(view, R.id.tvActName, "field 'tvActName'");
        view = (View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = (View) finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
        target.tvLocation = (TextView) finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
        view = (View) finder.findRequiredView(source, R.id.ivFav, "field 'ivFav'");
        target.ivFav = (ImageView) finder.castView(view, R.id.ivFav, "field 'ivFav'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding nulls every field so the holder no longer references the row's views.
        target.roundImageView = null;
        target.tvName = null;
        target.ivContent = null;
        target.tvActName = null;
        target.tvTime = null;
        target.tvLocation = null;
        target.ivFav = null;
    }
}
