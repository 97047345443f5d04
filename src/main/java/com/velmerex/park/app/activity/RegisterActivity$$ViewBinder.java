/*
 * Wires the ten views of a RegisterActivity to its fields: bind finds each view in the source by
 * id, casts it and stores it on the target, and unbind sets all ten fields back to null. Only the
 * get-code text and the register button get click listeners, both forwarding to target.onClick,
 * which tells them apart by view id.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when the id is absent, so every listed
    // view must exist in the layout.
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'name'");
    target.name = finder.castView(view, R.id.edit_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.edit_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.getCode, "field 'getCodeTxt' and method 'onClick'");
    target.getCodeTxt = finder.castView(view, R.id.getCode, "field 'getCodeTxt'");
    // The debouncing listener calls doClick, which hands the clicked view to the activity; the
    // same pattern is repeated for the register button below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_inputcode, "field 'inputcode'");
    target.inputcode = finder.castView(view, R.id.edit_inputcode, "field 'inputcode'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'pwd1'");
    target.pwd1 = finder.castView(view, R.id.edit_pwd, "field 'pwd1'");
    view = finder.findRequiredView(source, R.id.switch_pwd, "field 'switchPwd1'");
    target.switchPwd1 = finder.castView(view, R.id.switch_pwd, "field 'switchPwd1'");
    view = finder.findRequiredView(source, R.id.edit_pwd2, "field 'pwd2'");
    target.pwd2 = finder.castView(view, R.id.edit_pwd2, "field 'pwd2'");
    view = finder.findRequiredView(source, R.id.switch_pwd2, "field 'switchPwd2'");
    target.switchPwd2 = finder.castView(view, R.id.switch_pwd2, "field 'switchPwd2'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'register' and method 'onClick'");
    target.register = finder.castView(view, R.id.btn_register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears references only; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.name = null;
    target.phone = null;
    target.getCodeTxt = null;
    target.inputcode = null;
    target.pwd1 = null;
    target.switchPwd1 = null;
    target.pwd2 = null;
    target.switchPwd2 = null;
    target.register = null;
  }
}
