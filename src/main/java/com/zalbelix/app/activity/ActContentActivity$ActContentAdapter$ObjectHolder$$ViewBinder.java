/*
 * Fills an object row holder with six views, circleView, imageContent and four text fields, and
 * nulls them in unbind. Each lookup is required, so the row layout must carry all six ids, and a
 * missing or wrongly typed view stops bind at that point.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zalbelix.app.R;

public class ActContentActivity$ActContentAdapter$ObjectHolder$$ViewBinder<T extends ActContentActivity.ActContentAdapter.ObjectHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circleView, "field 'circleView'");
    target.circleView = finder.castView(view, R.id.circleView, "field 'circleView'");
    view = finder.findRequiredView(source, R.id.imageContent, "field 'imageContent'");
    target.imageContent = finder.castView(view, R.id.imageContent, "field 'imageContent'");
    view = finder.findRequiredView(source, R.id.tvObjectName, "field 'tvObjectName'");
    target.tvObjectName = finder.castView(view, R.id.tvObjectName, "field 'tvObjectName'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    // The id and the field are both spelled tvProgess. The layout id, the R constant and the
    // holder field must keep that same spelling for this line to compile and bind.
    view = finder.findRequiredView(source, R.id.tvProgess, "field 'tvProgess'");
    target.tvProgess = finder.castView(view, R.id.tvProgess, "field 'tvProgess'");
  }

  @Override public void unbind(T target) {
    target.circleView = null;
    target.imageContent = null;
    target.tvObjectName = null;
    target.tvContent = null;
    target.tvCount = null;
    target.tvProgess = null;
  }
}
