/*
 * Connects the detail screen's views to the activity's fields by id and undoes that later. bind
 * looks up each required view in the source, casts it to the field's type and stores it on the
 * target. It also wires the back and contact buttons to the target's onClick through a debouncing
 * listener. unbind then sets all twelve view fields to null so the activity no longer holds them.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class HireDetailActivity$$ViewBinder<T extends HireDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its description text if the id is missing from the
   * source, so every bound id must exist in the inflated layout before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is kept in a local so that the same instance is both cast into the field and given
    // the click listener; the contact button below follows the same pattern.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTxt = finder.castView(finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'"), R.id.title_txt, "field 'titleTxt'");
    target.mMapView = finder.castView(finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'"), R.id.bmapView, "field 'mMapView'");
    target.txtAddress = finder.castView(finder.findRequiredView(source, R.id.txt_address, "field 'txtAddress'"), R.id.txt_address, "field 'txtAddress'");
    target.txtDist = finder.castView(finder.findRequiredView(source, R.id.txt_dist, "field 'txtDist'"), R.id.txt_dist, "field 'txtDist'");
    target.txtRentType = finder.castView(finder.findRequiredView(source, R.id.txt_rent_type, "field 'txtRentType'"), R.id.txt_rent_type, "field 'txtRentType'");
    target.txtRent = finder.castView(finder.findRequiredView(source, R.id.txt_rent, "field 'txtRent'"), R.id.txt_rent, "field 'txtRent'");
    target.txtParkType = finder.castView(finder.findRequiredView(source, R.id.txt_park_type, "field 'txtParkType'"), R.id.txt_park_type, "field 'txtParkType'");
    target.txtDescription = finder.castView(finder.findRequiredView(source, R.id.txt_description, "field 'txtDescription'"), R.id.txt_description, "field 'txtDescription'");
    view = finder.findRequiredView(source, R.id.btn_contact, "field 'btnContact' and method 'onClick'");
    target.btnContact = finder.castView(view, R.id.btn_contact, "field 'btnContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTime = finder.castView(finder.findRequiredView(source, R.id.layout_time, "field 'layoutTime'"), R.id.layout_time, "field 'layoutTime'");
    target.txtTime = finder.castView(finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'"), R.id.txt_time, "field 'txtTime'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.titleTxt = null;
    target.mMapView = null;
    target.txtAddress = null;
    target.txtDist = null;
    target.txtRentType = null;
    target.txtRent = null;
    target.txtParkType = null;
    target.txtDescription = null;
    target.btnContact = null;
    target.layoutTime = null;
    target.txtTime = null;
  }
}
