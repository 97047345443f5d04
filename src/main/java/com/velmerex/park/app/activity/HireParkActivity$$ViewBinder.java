/*
 * Connects HireParkActivity's annotated fields and click handler to views in the inflated layout.
 * bind looks up each view by id through the ButterKnife finder, casts it to the field's type and
 * stores it on the target. Every clickable view gets a listener that forwards to target.onClick,
 * so one switch in the activity handles all taps. unbind clears the stored fields again.
 */
package com.velmerex.park.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.velmerex.park.R;

public class HireParkActivity$$ViewBinder<T extends HireParkActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is absent from the layout, and the quoted description names
    // the field or method in that error; castView names the field when the view's type does not
    // match.
    target.titleTxt = finder.castView(finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'"), R.id.title_txt, "field 'titleTxt'");
    // One local is reused so the same looked-up view can be stored in the field and also receive
    // the listener.
    View view;
    view = finder.findRequiredView(source, R.id.nav_search, "field 'navSearch' and method 'onClick'");
    target.navSearch = finder.castView(view, R.id.nav_search, "field 'navSearch'");
    // Each listener is a debouncing subclass whose doClick forwards the tapped view, so onClick
    // can tell buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    target.mMapView = finder.castView(finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'"), R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.img_loc, "field 'imgLoc' and method 'onClick'");
    target.imgLoc = finder.castView(view, R.id.img_loc, "field 'imgLoc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_publish, "field 'navPublish' and method 'onClick'");
    target.navPublish = finder.castView(view, R.id.nav_publish, "field 'navPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_total_rent, "field 'navTotalRent' and method 'onClick'");
    target.navTotalRent = finder.castView(view, R.id.nav_total_rent, "field 'navTotalRent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_date_rent, "field 'navDateRent' and method 'onClick'");
    target.navDateRent = finder.castView(view, R.id.nav_date_rent, "field 'navDateRent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    // The back button is wired for clicks only and has no field, which is why unbind leaves it
    // alone.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled; the listeners set in bind stay attached to their views.
    target.titleTxt = null;
    target.navSearch = null;
    target.mMapView = null;
    target.imgLoc = null;
    target.navPublish = null;
    target.navTotalRent = null;
    target.navDateRent = null;
    target.mViewPager = null;
  }
}
