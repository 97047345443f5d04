/*
 * Connects AddressActivity's annotated fields and its click handler to views in the inflated
 * layout. bind looks up each view by id in the source and casts it into the matching target field.
 * For the six clickable ids it installs a DebouncingOnClickListener that hands the view to
 * target.onClick, which then switches on the view id. unbind releases the eight field references,
 * and the listeners stay attached to the views.
 */
package com.velmerex.park.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.velmerex.park.R;
import com.velmerex.park.api.widget.ClearEditText;

public class AddressActivity$$ViewBinder<T extends com.velmerex.park.app.activity.AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks the id, findRequiredView fails with an error built from the description
    // string, so every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing wrapper drops rapid repeat clicks, so a quick double tap on a button such as
    // save reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.titleTxt = finder.castView(finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'"), R.id.title_txt, "field 'titleTxt'");
    target.spinnerCity = finder.castView(finder.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity'"), R.id.spinner_city, "field 'spinnerCity'");
    target.inputAddrEdit = finder.castView(finder.findRequiredView(source, R.id.edit_inputAddr, "field 'inputAddrEdit'"), R.id.edit_inputAddr, "field 'inputAddrEdit'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = finder.castView(view, R.id.btn_search, "field 'searchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.mMapView = finder.castView(finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'"), R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = finder.castView(view, R.id.btn_save, "field 'saveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    // These three views get a click listener but no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.img_loc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_zoomIn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_zoomOut, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are dropped here; the click listeners set in bind remain on the
   * views.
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
