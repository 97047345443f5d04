/*
 * Binds PanoramaActivity's back button, title, right-hand title text and panorama view into its
 * fields by id. ButterKnife's required lookup throws if any of them is missing. Back-button clicks
 * go to the activity's onClick through a debouncing listener. unbind nulls all four fields but
 * leaves the click listener in place.
 */
package com.velmerex.park.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.velmerex.park.R;

public class PanoramaActivity$$ViewBinder<T extends PanoramaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup of the back button serves both its field and its click hook, so the listener is
    // set on the same view that is cast.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.<ImageView>castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.<TextView>castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight'");
    target.titleRight = finder.<TextView>castView(view, R.id.title_right, "field 'titleRight'");
    view = finder.findRequiredView(source, R.id.panorama, "field 'mPanoView'");
    target.mPanoView = finder.<PanoramaView>castView(view, R.id.panorama, "field 'mPanoView'");
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.titleTxt = null;
    target.titleRight = null;
    target.mPanoView = null;
  }
}
