/*
 * Connects LabelActivity to its layout. bind stores the back button, title, right-hand title text
 * and flow layout in the activity's fields. Clicks on the back button, right-hand title and
 * refresh view all go to the same onClick, which tells them apart by id. unbind clears the four
 * fields.
 */
package com.velmerex.park.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;
import com.velmerex.park.api.widget.FlowLayout;

public class LabelActivity$$ViewBinder<T extends LabelActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    // The right-hand title is both a field and a click target, so it gets a listener as well as an
    // assignment.
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_flow, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.layout_flow, "field 'mFlowLayout'");
    // The refresh view is looked up only to attach a listener; it has no field, which is why
    // unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.refresh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.titleTxt = null;
    target.titleRight = null;
    target.mFlowLayout = null;
  }
}
