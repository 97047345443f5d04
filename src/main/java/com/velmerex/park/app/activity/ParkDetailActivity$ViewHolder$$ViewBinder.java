/*
 * Binds a comment row's text view and reply button by id into a ParkDetailActivity.ViewHolder,
 * failing if either is absent; unbind nulls both fields, and no click handlers are set here.
 */
package com.velmerex.park.app.activity;

import butterknife.ButterKnife;

import com.velmerex.park.R;

public class ParkDetailActivity$ViewHolder$$ViewBinder<T extends ParkDetailActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.commentTxt = finder.castView(finder.findRequiredView(source, R.id.txt_comment, "field 'commentTxt'"), R.id.txt_comment, "field 'commentTxt'");
    target.replyBtn = finder.castView(finder.findRequiredView(source, R.id.btn_reply, "field 'replyBtn'"), R.id.btn_reply, "field 'replyBtn'");
  }

  @Override public void unbind(T target) {
    target.commentTxt = null;
    target.replyBtn = null;
  }
}
