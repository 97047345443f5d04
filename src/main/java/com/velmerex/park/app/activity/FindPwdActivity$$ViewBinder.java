/*
 * Connects FindPwdActivity to its layout: bind finds the title, phone input, get-code label, code
 * input, password input, show-password checkbox and OK button by id and stores each in the
 * target's field. Only the get-code label and the OK button receive click listeners, both
 * forwarding to the target's onClick; unbind nulls all seven fields.
 */
package com.velmerex.park.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class FindPwdActivity$$ViewBinder<T extends com.velmerex.park.app.activity.FindPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.edit_phone, "field 'phone'");
    // Clicks are debounced, so a quick double tap on the get-code label reaches onClick once.
    view = finder.findRequiredView(source, R.id.getCode, "field 'getCodeTxt' and method 'onClick'");
    target.getCodeTxt = finder.castView(view, R.id.getCode, "field 'getCodeTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_inputcode, "field 'inputcode'");
    target.inputcode = finder.castView(view, R.id.edit_inputcode, "field 'inputcode'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.edit_pwd, "field 'pwd'");
    // The checkbox is bound as a field only; its checked-change listener is attached by the
    // activity in onCreate.
    view = finder.findRequiredView(source, R.id.switch_pwd, "field 'switchPwd'");
    target.switchPwd = finder.castView(view, R.id.switch_pwd, "field 'switchPwd'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'okBtn' and method 'onClick'");
    target.okBtn = finder.castView(view, R.id.btn_ok, "field 'okBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.phone = null;
    target.getCodeTxt = null;
    target.inputcode = null;
    target.pwd = null;
    target.switchPwd = null;
    target.okBtn = null;
  }
}
