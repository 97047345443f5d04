/*
 * Connects a WebVerifyEmailActivity's title, account, email and confirm-button fields to the views
 * with matching ids in the source, and fails at bind time if any of them is absent. Taps on the
 * confirm button go through a debouncing listener to the activity's onClick. unbind sets the same
 * four fields back to null.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class WebVerifyEmailActivity$$ViewBinder<T extends com.velmerex.park.app.activity.WebVerifyEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.edit_account, "field 'account'");
    target.account = finder.castView(view, R.id.edit_account, "field 'account'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'email'");
    target.email = finder.castView(view, R.id.edit_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'okBtn' and method 'onClick'");
    target.okBtn = finder.castView(view, R.id.btn_ok, "field 'okBtn'");
    // The activity's onClick switches on the view id, so this listener sends the button's clicks
    // into its btn_ok case.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.account = null;
    target.email = null;
    target.okBtn = null;
  }
}
