/*
 * Fills each field of a follow row's view holder from the row view. Six views are found by id and
 * cast to their declared widget types, and viewGender is assigned as a plain View.
 * findRequiredView fails the bind when an id is missing from the row layout, and castView fails
 * when the found view has another type. unbind sets every field back to null.
 */
package com.zalbelix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbelix.app.R;

public class AllFollowActivity$AllActivityAdapter$CwlViewHolder$$ViewBinder<T extends AllFollowActivity.AllActivityAdapter.CwlViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the lookup or the cast
        // fails.
        view = (View) finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = (ImageView) finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = (View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
        target.tvContent = (TextView) finder.castView(view, R.id.tvContent, "field 'tvContent'");
        view = (View) finder.findRequiredView(source, R.id.ivSex, "field 'ivSex'");
        target.ivSex = (ImageView) finder.castView(view, R.id.ivSex, "field 'ivSex'");
        view = (View) finder.findRequiredView(source, R.id.tvDetailCount, "field 'tvDetailCount'");
        target.tvDetailCount = (TextView) finder.castView(view, R.id.tvDetailCount, "field 'tvDetailCount'");
        view = (View) finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
        target.btnFollow = (Button) finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
        // No cast is needed because the field is declared as View.
        view = (View) finder.findRequiredView(source, R.id.viewGender, "field 'viewGender'");
        target.viewGender = view;
    }

    /**
     * Clears every bound field so the holder no longer references the row's views.
     */
    @Override public void unbind(T target) {
        target.ivAvatar = null;
        target.tvName = null;
        target.tvContent = null;
        target.ivSex = null;
        target.tvDetailCount = null;
        target.btnFollow = null;
        target.viewGender = null;
    }
}
