/*
 * Binds SuperActivity's views and click handlers by resource id. bind looks up each required view
 * in the source and casts it into its field, then hooks the refresh and Wi-Fi texts to listeners
 * that call back into the activity. unbind clears the four view fields. The quoted descriptions
 * name the field or method in the error raised when a required view is missing.
 */
package com.fennodor.app.android.base;

import android.view.View;

import butterknife.ButterKnife;

import com.plusstidhome.app.android.R;

public class SuperActivity$$ViewBinder<T extends SuperActivity>
    implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_activity_content, "field 'mFrameActivityContent'");
    target.mFrameActivityContent = finder.castView(view, R.id.frame_activity_content, "field 'mFrameActivityContent'");
    view = finder.findRequiredView(source, R.id.layout_connection_error_bar, "field 'mLayoutConnectionErrorBar'");
    target.mLayoutConnectionErrorBar = finder.castView(view, R.id.layout_connection_error_bar, "field 'mLayoutConnectionErrorBar'");
    view = finder.findRequiredView(source, R.id.text_connection_error, "field 'mTextConnectionError'");
    target.mTextConnectionError = finder.castView(view, R.id.text_connection_error, "field 'mTextConnectionError'");
    view = finder.findRequiredView(source, R.id.noInternetOverlay, "field 'noInternetOverlay'");
    target.noInternetOverlay = finder.castView(view, R.id.noInternetOverlay, "field 'noInternetOverlay'");
    // The two click targets are looked up but not stored; only their listeners hold a reference to
    // the activity.
    view = finder.findRequiredView(source, R.id.text_refresh, "method 'onTextRefreshClicked'");
    view.setOnClickListener(
      new RefreshClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.text_showWiFi, "method 'onOpenWiFiSettingsClick'");
    view.setOnClickListener(
      new WiFiSettingsClickListener(this, target)
    );
  }

  /**
   * The click listeners set in bind stay on their views; only the fields are reset here.
   */
  @Override public void unbind(T target) {
    target.mFrameActivityContent = null;
    target.mLayoutConnectionErrorBar = null;
    target.mTextConnectionError = null;
    target.noInternetOverlay = null;
  }
}
