/*
 * Binds the views of the parking-share form layout into the matching fields of an AddParkActivity
 * and routes clicks on four of them to the activity's single onClick method. bind looks up each id
 * in the source, casts it to the field's type and assigns it, so it must run before the activity
 * reads any of those fields. unbind sets the same sixteen fields back to null.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class AddParkActivity$$ViewBinder<T extends com.velmerex.park.app.activity.AddParkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call requires the id to be present in the source, and the quoted
   * description names the field or method that needs it when the lookup or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is both stored in a field and given a click listener, so its view is kept in
    // the local variable for the second step.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick. Every
    // listener in this method forwards the clicked view to the same target.onClick, which then
    // tells the sources apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views that only fill a field are looked up and cast inline, without going through the local
    // variable.
    target.titleTxt = finder.castView(finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'"), R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.addrEdit = finder.castView(finder.findRequiredView(source, R.id.edit_addr, "field 'addrEdit'"), R.id.edit_addr, "field 'addrEdit'");
    view = finder.findRequiredView(source, R.id.edit_latlng, "field 'latlngEdit' and method 'onClick'");
    target.latlngEdit = finder.castView(view, R.id.edit_latlng, "field 'latlngEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.rbtnFree = finder.castView(finder.findRequiredView(source, R.id.rbtn_free, "field 'rbtnFree'"), R.id.rbtn_free, "field 'rbtnFree'");
    target.rbtnHour = finder.castView(finder.findRequiredView(source, R.id.rbtn_hour, "field 'rbtnHour'"), R.id.rbtn_hour, "field 'rbtnHour'");
    target.rbtnNum = finder.castView(finder.findRequiredView(source, R.id.rbtn_num, "field 'rbtnNum'"), R.id.rbtn_num, "field 'rbtnNum'");
    target.priceTypeGroup = finder.castView(finder.findRequiredView(source, R.id.group_priceType, "field 'priceTypeGroup'"), R.id.group_priceType, "field 'priceTypeGroup'");
    target.priceEdit = finder.castView(finder.findRequiredView(source, R.id.edit_price, "field 'priceEdit'"), R.id.edit_price, "field 'priceEdit'");
    target.priceText = finder.castView(finder.findRequiredView(source, R.id.text_price, "field 'priceText'"), R.id.text_price, "field 'priceText'");
    target.priceVaLayout = finder.castView(finder.findRequiredView(source, R.id.layout_priceVal, "field 'priceVaLayout'"), R.id.layout_priceVal, "field 'priceVaLayout'");
    target.detailEdit = finder.castView(finder.findRequiredView(source, R.id.edit_detail, "field 'detailEdit'"), R.id.edit_detail, "field 'detailEdit'");
    target.reasonEdit = finder.castView(finder.findRequiredView(source, R.id.edit_reason, "field 'reasonEdit'"), R.id.edit_reason, "field 'reasonEdit'");
    target.emailEdit = finder.castView(finder.findRequiredView(source, R.id.edit_email, "field 'emailEdit'"), R.id.edit_email, "field 'emailEdit'");
    target.spinnerParkState = finder.castView(finder.findRequiredView(source, R.id.spinner_parkState, "field 'spinnerParkState'"), R.id.spinner_parkState, "field 'spinnerParkState'");
    // The help text gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.txt_help, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled here. The click listeners stay on the views and still hold the
   * target.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.titleTxt = null;
    target.titleRight = null;
    target.addrEdit = null;
    target.latlngEdit = null;
    target.rbtnFree = null;
    target.rbtnHour = null;
    target.rbtnNum = null;
    target.priceTypeGroup = null;
    target.priceEdit = null;
    target.priceText = null;
    target.priceVaLayout = null;
    target.detailEdit = null;
    target.reasonEdit = null;
    target.emailEdit = null;
    target.spinnerParkState = null;
  }
}
