/*
 * Forwards debounced taps on the refresh text to the activity's onTextRefreshClicked; the
 * superclass drops repeated clicks that come in quick succession.
 */
package com.fennodor.app.android.base;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RefreshClickListener extends DebouncingOnClickListener {
  final SuperActivity$$ViewBinder binder;
  final SuperActivity target;

  RefreshClickListener(SuperActivity$$ViewBinder binder, SuperActivity activity) {
    this.binder = binder;
    this.target = activity;
  }

  public void doClick(View view) {
    this.target.onTextRefreshClicked();
  }
}
