/*
 * Looks up the four child views of a DrawerElementView row by id and stores them in its fields;
 * unbind clears them again. findRequiredView fails when an id is missing, and castView converts
 * the view to the field's type.
 */
package com.ralvofen.hamhorn.ui.drawer;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvofen.hamhorn.R;

public class DrawerElementView$$ViewBinder<T extends DrawerElementView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.attribute, "field 'mAuthor'");
    target.mAuthor = finder.castView(view, R.id.attribute, "field 'mAuthor'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    // The indicator field is a plain View, so no cast is needed.
    target.mIndicator = view;
    view = finder.findRequiredView(source, R.id.record_button, "field 'mRecordButton'");
    target.mRecordButton = finder.castView(view, R.id.record_button, "field 'mRecordButton'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mAuthor = null;
    target.mIndicator = null;
    target.mRecordButton = null;
  }
}
