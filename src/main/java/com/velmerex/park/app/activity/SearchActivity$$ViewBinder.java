/*
 * Binds SearchActivity's four view fields to views found by id in the source, and sends clicks on
 * the cancel view to target.onClick through a debouncing listener. unbind sets the same four
 * fields back to null.
 */
package com.velmerex.park.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;
import com.velmerex.park.api.widget.ClearEditText;
import com.velmerex.park.api.widget.MySpinner;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source. The quoted text names the field
    // in that failure, and castView uses it the same way.
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity'");
    target.spinnerCity = finder.castView(view, R.id.spinner_city, "field 'spinnerCity'");
    view = finder.findRequiredView(source, R.id.edit_inputAddr, "field 'inputAddrEdit'");
    target.inputAddrEdit = finder.castView(view, R.id.edit_inputAddr, "field 'inputAddrEdit'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.arrow_down, "field 'arrowDown'");
    target.arrowDown = finder.castView(view, R.id.arrow_down, "field 'arrowDown'");
    // The cancel view is looked up only to attach the listener. No field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.spinnerCity = null;
    target.inputAddrEdit = null;
    target.listView = null;
    target.arrowDown = null;
  }
}
