/*
 * Connects the views of the parking-spot publish screen to the matching fields of a
 * HirePublishActivity. bind() finds each view by its resource id in the source, casts it to the
 * field's type, and stores it on the target. Five of these views also get a click listener that
 * passes the clicked view to the target's single onClick method. unbind() clears every field
 * again.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class HirePublishActivity$$ViewBinder<T extends HirePublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder looks up each id in source; ButterKnife's findRequiredView throws if the layout
   * lacks the view, so a missing id fails here and not later in the activity. The string in each
   * call only labels the field or method in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This local is reused for the five views that need both a field and a listener, so the same
    // found view can be cast and then wired.
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener drops a second click that comes before the first has been handled,
    // so a fast double tap on a button such as publish reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are found, cast and assigned in a single expression.
    target.titleTxt = finder.castView(finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'"), R.id.title_txt, "field 'titleTxt'");
    target.editAddress = finder.castView(finder.findRequiredView(source, R.id.edit_address, "field 'editAddress'"), R.id.edit_address, "field 'editAddress'");
    view = finder.findRequiredView(source, R.id.txt_location, "field 'txtLocation' and method 'onClick'");
    target.txtLocation = finder.castView(view, R.id.txt_location, "field 'txtLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_start_time, "field 'txtStartTime' and method 'onClick'");
    target.txtStartTime = finder.castView(view, R.id.txt_start_time, "field 'txtStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_end_time, "field 'txtEndTime' and method 'onClick'");
    target.txtEndTime = finder.castView(view, R.id.txt_end_time, "field 'txtEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTime = finder.castView(finder.findRequiredView(source, R.id.layout_time, "field 'layoutTime'"), R.id.layout_time, "field 'layoutTime'");
    target.rbHouse = finder.castView(finder.findRequiredView(source, R.id.rb_house, "field 'rbHouse'"), R.id.rb_house, "field 'rbHouse'");
    target.rbOffice = finder.castView(finder.findRequiredView(source, R.id.rb_office, "field 'rbOffice'"), R.id.rb_office, "field 'rbOffice'");
    target.rbOther = finder.castView(finder.findRequiredView(source, R.id.rb_other, "field 'rbOther'"), R.id.rb_other, "field 'rbOther'");
    target.rgParkType = finder.castView(finder.findRequiredView(source, R.id.rg_park_type, "field 'rgParkType'"), R.id.rg_park_type, "field 'rgParkType'");
    target.editRent = finder.castView(finder.findRequiredView(source, R.id.edit_rent, "field 'editRent'"), R.id.edit_rent, "field 'editRent'");
    target.editContact = finder.castView(finder.findRequiredView(source, R.id.edit_contact, "field 'editContact'"), R.id.edit_contact, "field 'editContact'");
    target.editDescription = finder.castView(finder.findRequiredView(source, R.id.edit_description, "field 'editDescription'"), R.id.edit_description, "field 'editDescription'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    // The publish button goes through the same debounced path, so a quick second tap doesn't run
    // the onClick branch again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutContact = finder.castView(finder.findRequiredView(source, R.id.layout_contact, "field 'layoutContact'"), R.id.layout_contact, "field 'layoutContact'");
    target.spinnerContact = finder.castView(finder.findRequiredView(source, R.id.spinner_contact, "field 'spinnerContact'"), R.id.spinner_contact, "field 'spinnerContact'");
  }

  /**
   * Only the fields are cleared here, so the activity stops holding its views; the listeners stay
   * on the views themselves.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.titleTxt = null;
    target.editAddress = null;
    target.txtLocation = null;
    target.txtStartTime = null;
    target.txtEndTime = null;
    target.layoutTime = null;
    target.rbHouse = null;
    target.rbOffice = null;
    target.rbOther = null;
    target.rgParkType = null;
    target.editRent = null;
    target.editContact = null;
    target.editDescription = null;
    target.btnPublish = null;
    target.layoutContact = null;
    target.spinnerContact = null;
  }
}
