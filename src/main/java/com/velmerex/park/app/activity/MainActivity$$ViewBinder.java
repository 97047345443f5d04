/*
 * Wires MainActivity's views for ButterKnife. bind looks up three required views by id in source
 * and casts them into the target's fields. It also gives the two image views debounced click
 * listeners that both forward to target.onClick. unbind clears the same three fields.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558528, "field 'findParkImg' and method 'onClick'");
    target.findParkImg = finder.castView(view, 2131558528, "field 'findParkImg'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131558529, "field 'shareParkImg' and method 'onClick'");
    target.shareParkImg = finder.castView(view, 2131558529, "field 'shareParkImg'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // The grid gets no listener here; MainActivity sets its item click listener in onCreate.
    view = finder.findRequiredView(source, 2131558530, "field 'gridView'");
    target.gridView = finder.castView(view, 2131558530, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.findParkImg = null;
    target.shareParkImg = null;
    target.gridView = null;
  }
}
