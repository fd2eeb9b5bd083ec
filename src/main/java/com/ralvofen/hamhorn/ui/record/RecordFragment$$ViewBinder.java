/*
 * Binds the record button from the inflated view into RecordFragment's mRecordButton field for
 * ButterKnife, and clears that field again on unbind.
 */
package com.ralvofen.hamhorn.ui.record;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ralvofen.hamhorn.R;

public class RecordFragment$$ViewBinder<T extends RecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the layout has no record_button view.
    view = finder.findRequiredView(source, R.id.record_button, "field 'mRecordButton'");
    target.mRecordButton = finder.castView(view, R.id.record_button, "field 'mRecordButton'");
  }

  @Override public void unbind(T target) {
    target.mRecordButton = null;
  }
}
