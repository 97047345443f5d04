/*
 * Connects a WebLoginActivity's fields to the views with matching ids in the given source, and
 * disconnects them again. bind looks up each of the six views and fails at once if one is absent,
 * then casts it to the field's type and stores it. The login button and the verify-email text both
 * send their clicks through a debouncing listener to the activity's single onClick, which tells
 * them apart by view id. unbind sets the same six fields back to null so the activity keeps no
 * view references.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class WebLoginActivity$$ViewBinder<T extends com.velmerex.park.app.activity.WebLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id, so a
    // renamed id fails at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.edit_account, "field 'account'");
    target.account = finder.castView(view, R.id.edit_account, "field 'account'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'password'");
    target.password = finder.castView(view, R.id.edit_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.switch_pwd, "field 'switchPwd'");
    target.switchPwd = finder.castView(view, R.id.switch_pwd, "field 'switchPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'login' and method 'onClick'");
    target.login = finder.castView(view, R.id.btn_login, "field 'login'");
    // The debouncing listener ignores clicks that arrive before it is re-enabled after the
    // previous one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_verifyEmial, "field 'verifyEmail' and method 'onClick'");
    target.verifyEmail = finder.castView(view, R.id.txt_verifyEmial, "field 'verifyEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.account = null;
    target.password = null;
    target.switchPwd = null;
    target.login = null;
    target.verifyEmail = null;
  }
}
