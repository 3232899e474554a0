/*
 * Fills each view field of a CreateActActivity from a layout source through ButterKnife's Finder,
 * and attaches click handlers that call the activity's methods. bind looks up every id as a
 * required view and casts it to the field's type. Where an id is also tied to a method, it
 * attaches a DebouncingOnClickListener that forwards the click to that method. unbind clears the
 * same set of fields so the activity no longer holds the views. Ids bound only to a method have no
 * field, so unbind has nothing to clear for them.
 */
package com.zalbelix.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbelix.app.R;

/**
 *  This class is generated. Please do not modify.
 */
public class CreateActActivity$$ViewBinder<T extends CreateActActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description passed with each id names the field or method involved and is used in
   * the error ButterKnife raises when that id is absent from the source. Binding therefore stops
   * at the first missing view, and every field after it stays unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the variable
    // is reassigned to the next view.
    View view;
    view = finder.findRequiredView(source, R.id.btnSwitch, "field 'btnSwitch'");
    target.btnSwitch = finder.castView(view, R.id.btnSwitch, "field 'btnSwitch'");
    view = finder.findRequiredView(source, R.id.viewCollect, "field 'viewCollect'");
    target.viewCollect = finder.castView(view, R.id.viewCollect, "field 'viewCollect'");
    view = finder.findRequiredView(source, R.id.viewItem, "field 'viewItem'");
    target.viewItem = finder.castView(view, R.id.viewItem, "field 'viewItem'");
    view = finder.findRequiredView(source, R.id.btnName, "field 'btnName'");
    target.btnName = finder.castView(view, R.id.btnName, "field 'btnName'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.tvBeginTime, "field 'tvBeginTime'");
    target.tvBeginTime = finder.castView(view, R.id.tvBeginTime, "field 'tvBeginTime'");
    view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.tvCloseTime, "field 'tvCloseTime'");
    target.tvCloseTime = finder.castView(view, R.id.tvCloseTime, "field 'tvCloseTime'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.etNums, "field 'etNums'");
    target.etNums = finder.castView(view, R.id.etNums, "field 'etNums'");
    // The same view serves as both a field and a click target, so the description names both and
    // the found view gets a listener right after the cast.
    view = finder.findRequiredView(source, R.id.btnWzCity, "field 'btnWzCity' and method 'btnWzCityClick'");
    target.btnWzCity = finder.castView(view, R.id.btnWzCity, "field 'btnWzCity'");
    // ButterKnife's debouncing listener drops any debounced click that arrives before the previous
    // one has been released on the next main-thread pass, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // target is the final parameter captured by the anonymous listener, so each click
          // reaches the instance that was bound.
          target.btnWzCityClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvWzCity, "field 'tvWzCity'");
    target.tvWzCity = finder.castView(view, R.id.tvWzCity, "field 'tvWzCity'");
    view = finder.findRequiredView(source, R.id.etWzAddress, "field 'etWzAddress'");
    target.etWzAddress = finder.castView(view, R.id.etWzAddress, "field 'etWzAddress'");
    view = finder.findRequiredView(source, R.id.btnContent, "field 'btnContent' and method 'btnContentClick'");
    target.btnContent = finder.castView(view, R.id.btnContent, "field 'btnContent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnContentClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ivContact, "field 'ivContact'");
    target.ivContact = finder.castView(view, R.id.ivContact, "field 'ivContact'");
    view = finder.findRequiredView(source, R.id.btnAddItem, "field 'btnAddItem' and method 'btnAddItemClick'");
    target.btnAddItem = finder.castView(view, R.id.btnAddItem, "field 'btnAddItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnAddItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.btnSwitchRecommend, "field 'btnSwitchRecommend'");
    target.btnSwitchRecommend = finder.castView(view, R.id.btnSwitchRecommend, "field 'btnSwitchRecommend'");
    view = finder.findRequiredView(source, R.id.btnAgress, "field 'btnAgress'");
    target.btnAgress = finder.castView(view, R.id.btnAgress, "field 'btnAgress'");
    view = finder.findRequiredView(source, R.id.btnProtcl, "field 'btnProtcl'");
    target.btnProtcl = finder.castView(view, R.id.btnProtcl, "field 'btnProtcl'");
    // The handler name differs from the id here: a click on btnSend runs sendText.
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'sendText'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.sendText();
        }
      });
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.btnAddImg, "field 'btnAddImg' and method 'btnAddImgClick'");
    target.btnAddImg = finder.castView(view, R.id.btnAddImg, "field 'btnAddImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnAddImgClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnTags, "field 'btnTags' and method 'btnTagsClick'");
    target.btnTags = finder.castView(view, R.id.btnTags, "field 'btnTags'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnTagsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvTags, "field 'tvTags'");
    target.tvTags = finder.castView(view, R.id.tvTags, "field 'tvTags'");
    // The layout id navbar is stored in the field navigationBar, so the id and the field name do
    // not match.
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
    // The begin, end and close time rows and the city row are only click targets, so they are
    // looked up as required but never cast or stored.
    view = finder.findRequiredView(source, R.id.btnBeginTime, "method 'btnBeginTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnBeginTimeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnEndTime, "method 'btnEndTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnEndTimeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnCloseTime, "method 'btnCloseTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnCloseTimeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnCity, "method 'btnCityClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnCityClick();
        }
      });
  }

  /**
   * Only fields are nulled here; the click listeners stay attached to the views and still hold the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.btnSwitch = null;
    target.viewCollect = null;
    target.viewItem = null;
    target.btnName = null;
    target.tvType = null;
    target.etName = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvCloseTime = null;
    target.tvCity = null;
    target.etAddress = null;
    target.etNums = null;
    target.btnWzCity = null;
    target.tvWzCity = null;
    target.etWzAddress = null;
    target.btnContent = null;
    target.ivContact = null;
    target.btnAddItem = null;
    target.imgContent = null;
    target.btnSwitchRecommend = null;
    target.btnAgress = null;
    target.btnProtcl = null;
    target.btnSend = null;
    target.etContent = null;
    target.btnAddImg = null;
    target.btnTags = null;
    target.tvTags = null;
    target.navigationBar = null;
  }
}
