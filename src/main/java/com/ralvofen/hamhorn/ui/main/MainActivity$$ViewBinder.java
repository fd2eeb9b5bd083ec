/*
 * Connects MainActivity to its content view. bind looks up the required drawer layout, drawer menu
 * container and toolbar by id and casts each into its field, and unbind sets all three back to
 * null. MainActivity calls ButterKnife.bind after setContentView, since the lookups need the
 * inflated views.
 */
package com.ralvofen.hamhorn.ui.main;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralvofen.hamhorn.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.menu_container, "field 'mDrawerMenuContent'");
    target.mDrawerMenuContent = finder.castView(view, R.id.menu_container, "field 'mDrawerMenuContent'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mDrawerMenuContent = null;
    target.toolbar = null;
  }
}
