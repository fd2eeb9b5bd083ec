/*
 * Connects HomeFragment to its inflated layout. bind looks up the required play button by id and
 * casts it into mPlayButton, and unbind clears that field so the fragment holds no view after
 * release.
 */
package com.ralvofen.hamhorn.ui.home;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ralvofen.hamhorn.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_button, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, R.id.play_button, "field 'mPlayButton'");
  }

  @Override public void unbind(T target) {
    target.mPlayButton = null;
  }
}
