/*
 * Fills a MainGridAdapter.ViewHolder. bind finds three required views in the given cell by id and
 * casts them into imgItem, imgDot and txtItem. unbind sets the same fields back to null.
 * ViewHolder's constructor reaches bind through ButterKnife.bind.
 */
package com.velmerex.park.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class MainGridAdapter$ViewHolder$$ViewBinder<T extends MainGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558576, "field 'imgItem'");
    target.imgItem = finder.castView(view, 2131558576, "field 'imgItem'");
    view = finder.findRequiredView(source, 2131558575, "field 'imgDot'");
    target.imgDot = finder.castView(view, 2131558575, "field 'imgDot'");
    view = finder.findRequiredView(source, 2131558577, "field 'txtItem'");
    target.txtItem = finder.castView(view, 2131558577, "field 'txtItem'");
  }

  @Override public void unbind(T target) {
    target.imgItem = null;
    target.imgDot = null;
    target.txtItem = null;
  }
}
