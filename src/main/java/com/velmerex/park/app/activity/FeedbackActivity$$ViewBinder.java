/*
 * Connects FeedbackActivity to its layout: bind finds the back button, title, right-hand title
 * action and the two ClearEditText inputs for content and email by id, assigns them to the
 * target's fields, and sends clicks on the back button and the right-hand action to the target's
 * onClick. unbind sets all five fields back to null.
 */
package com.velmerex.park.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmerex.park.R;
import com.velmerex.park.api.widget.ClearEditText;

public class FeedbackActivity$$ViewBinder<T extends com.velmerex.park.app.activity.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without any of these ids fails here with the quoted
    // field description instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'contentEdit'");
    target.contentEdit = finder.castView(view, R.id.content, "field 'contentEdit'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailEdit'");
    target.emailEdit = finder.castView(view, R.id.email, "field 'emailEdit'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.backBtn = null;
    target.titleTxt = null;
    target.titleRight = null;
    target.contentEdit = null;
    target.emailEdit = null;
  }
}
