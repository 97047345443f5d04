/*
 * Wires the login screen's views into a LoginActivity instance. bind looks up each required view
 * by resource id and casts it into the matching field of the target. It attaches debounced click
 * listeners that forward to target.onClick for the login button and the register and find-password
 * text views. unbind nulls every field that bind set, so the activity stops holding view
 * references. The description string passed with each lookup names the field, and ButterKnife puts
 * it in the failure message when that id is missing from the layout.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_bg, "field 'layoutBg'");
    target.layoutBg = finder.castView(view, R.id.layout_bg, "field 'layoutBg'");
    view = finder.findRequiredView(source, R.id.edit_account, "field 'account'");
    target.account = finder.castView(view, R.id.edit_account, "field 'account'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'password'");
    target.password = finder.castView(view, R.id.edit_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.switch_pwd, "field 'switchPwd'");
    target.switchPwd = finder.castView(view, R.id.switch_pwd, "field 'switchPwd'");
    // One lookup serves both the field and the click listener, so the description names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'login' and method 'onClick'");
    target.login = finder.castView(view, R.id.btn_login, "field 'login'");
    // DebouncingOnClickListener keeps a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_register, "field 'register' and method 'onClick'");
    target.register = finder.castView(view, R.id.txt_register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_findPwd, "field 'findPwd' and method 'onClick'");
    target.findPwd = finder.castView(view, R.id.txt_findPwd, "field 'findPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.layoutBg = null;
    target.account = null;
    target.password = null;
    target.switchPwd = null;
    target.login = null;
    target.register = null;
    target.findPwd = null;
  }
}
