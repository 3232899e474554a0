/*
 * Fills the seven view fields of a MyFavActFragment row holder from a row view, and clears them
 * again. ButterKnife.bind(holder, view), called in the holder's constructor, finds this class at
 * run time by its name and calls bind; unbind is the matching release step.
 */
package com.zalbelix.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.zalbelix.app.R;

public class MyFavActFragment$AllActivityAdapter$ActViewHolderNew$$ViewBinder<T extends MyFavActFragment.AllActivityAdapter.ActViewHolderNew>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is filled in two steps: findRequiredView looks up the view by id under the
     * source, then castView converts it to the field's declared type. The quoted field description
     * goes into the exception message if the id is missing or the view has the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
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

    /**
     * Drops all seven view references, so the holder no longer keeps the row's views alive after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.roundImageView = null;
        target.tvName = null;
        target.ivContent = null;
        target.tvActName = null;
        target.tvTime = null;
        target.tvLocation = null;
        target.ivFav = null;
    }
}
