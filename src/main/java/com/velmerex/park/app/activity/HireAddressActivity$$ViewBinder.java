/*
 * Connects HireAddressActivity's layout to its fields and its click handler. bind looks up each
 * view by id in source and casts it into the matching field of target. For the back, search, save,
 * locate and zoom views it also installs a listener that forwards the click to target.onClick.
 * unbind clears only the fields, so the view references can be released along with the activity.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import com.velmerex.park.R;

public class HireAddressActivity$$ViewBinder<T extends com.velmerex.park.app.activity.HireAddressActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field or method when the id is missing
    // from source, so a layout lacking any of these ids cannot bind at all.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener passes the clicked view to doClick, which lets one onClick switch
    // on getId to tell the buttons apart.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity'");
    target.spinnerCity = finder.castView(view, R.id.spinner_city, "field 'spinnerCity'");
    view = finder.findRequiredView(source, R.id.edit_inputAddr, "field 'inputAddrEdit'");
    target.inputAddrEdit = finder.castView(view, R.id.edit_inputAddr, "field 'inputAddrEdit'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = finder.castView(view, R.id.btn_search, "field 'searchBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = finder.castView(view, R.id.btn_save, "field 'saveBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The locate and zoom images have no field; they are looked up only so the click listener can
    // be attached.
    view = finder.findRequiredView(source, R.id.img_loc, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_zoomIn, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_zoomOut, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Listeners set in bind stay on the views and still reference target; only the eight fields are
   * set to null.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.titleTxt = null;
    target.spinnerCity = null;
    target.inputAddrEdit = null;
    target.searchBtn = null;
    target.mMapView = null;
    target.saveBtn = null;
    target.listView = null;
  }
}
