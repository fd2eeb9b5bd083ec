/*
 * Connects InfoFragment to its layout. bind stores the required info_list TextView in mInfoList
 * and, through a debouncing listener, makes a click on the required rate button call onRateClick.
 * unbind clears only mInfoList; the click listener stays on the button view.
 */
package com.ralvofen.hamhorn.ui.info;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvofen.hamhorn.R;

public class InfoFragment$$ViewBinder<T extends InfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_list, "field 'mInfoList'");
    target.mInfoList = finder.castView(view, R.id.info_list, "field 'mInfoList'");
    view = finder.findRequiredView(source, R.id.rate_button, "method 'onRateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRateClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mInfoList = null;
  }
}
