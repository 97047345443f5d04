/*
 * Connects a WelcomeActivity's pager, confirm button and indicator layout to the views with
 * matching ids, and fails at bind time if any is missing; no click handlers are set here. unbind
 * sets the three fields back to null.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmerex.park.R;

public class WelcomeActivity$$ViewBinder<T extends com.velmerex.park.app.activity.WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_ensure, "field 'btnEnsure'");
    target.btnEnsure = finder.castView(view, R.id.btn_ensure, "field 'btnEnsure'");
    view = finder.findRequiredView(source, R.id.layout_point, "field 'layoutPoint'");
    target.layoutPoint = finder.castView(view, R.id.layout_point, "field 'layoutPoint'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.btnEnsure = null;
    target.layoutPoint = null;
  }
}
