/*
 * Binds MyParkActivity's views. It looks up the title text and the pull-to-refresh list by id in
 * the source, casts them into the activity's fields, and hooks the back button to the activity's
 * onClick through a debouncing listener. unbind nulls only the two fields, so the click listener
 * stays on the view.
 */
package com.velmerex.park.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velmerex.park.R;

public class MyParkActivity$$ViewBinder<T extends MyParkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.<TextView>castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.<PullToRefreshListView>castView(view, R.id.listview, "field 'mListView'");
    // The back button gets no field of its own, only the click hook.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.mListView = null;
  }
}
