/*
 * Wires ParkDetailActivity's views from its layout. bind looks up each required view by resource
 * id and casts it into the matching target field. For the back, collect, comment, label and share
 * buttons it installs a DebouncingOnClickListener that forwards to the activity's single onClick.
 * unbind sets the thirteen view fields back to null. The comment, label and share buttons have no
 * field, so they get only listeners and are not touched there.
 */
package com.velmerex.park.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;

public class ParkDetailActivity$$ViewBinder<T extends ParkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is both a field and a click target, so the found view is kept in view, cast,
    // and then given the listener. The description string goes into the error ButterKnife raises
    // when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // A debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTxt = finder.castView(finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'"), R.id.title_txt, "field 'titleTxt'");
    target.addrTxt = finder.castView(finder.findRequiredView(source, R.id.txt_addr, "field 'addrTxt'"), R.id.txt_addr, "field 'addrTxt'");
    target.detailTxt = finder.castView(finder.findRequiredView(source, R.id.txt_detail, "field 'detailTxt'"), R.id.txt_detail, "field 'detailTxt'");
    target.reasonTxt = finder.castView(finder.findRequiredView(source, R.id.txt_reason, "field 'reasonTxt'"), R.id.txt_reason, "field 'reasonTxt'");
    target.priceTxt = finder.castView(finder.findRequiredView(source, R.id.txt_price, "field 'priceTxt'"), R.id.txt_price, "field 'priceTxt'");
    target.timeTxt = finder.castView(finder.findRequiredView(source, R.id.txt_time, "field 'timeTxt'"), R.id.txt_time, "field 'timeTxt'");
    target.userIDTxt = finder.castView(finder.findRequiredView(source, R.id.txt_userid, "field 'userIDTxt'"), R.id.txt_userid, "field 'userIDTxt'");
    // The collect button follows the same pattern as the back button: collectImg keeps the view,
    // and its clicks go to onClick, where the view id selects the collect branch.
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'collectImg' and method 'onClick'");
    target.collectImg = finder.castView(view, R.id.btn_collect, "field 'collectImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
    target.mFlowLayout = finder.castView(finder.findRequiredView(source, R.id.layout_flow, "field 'mFlowLayout'"), R.id.layout_flow, "field 'mFlowLayout'");
    target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    target.mMapView = finder.castView(finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'"), R.id.bmapView, "field 'mMapView'");
    // The comment, label and share buttons are bound for their clicks only, so the activity holds
    // no field for them and unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_label, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.titleTxt = null;
    target.addrTxt = null;
    target.detailTxt = null;
    target.reasonTxt = null;
    target.priceTxt = null;
    target.timeTxt = null;
    target.userIDTxt = null;
    target.collectImg = null;
    target.mListView = null;
    target.mFlowLayout = null;
    target.mScrollView = null;
    target.mMapView = null;
  }
}
