/*
 * Binds the activity's view fields for ButterKnife. After the superclass binder runs, each of the
 * five views is looked up by resource id, cast to its field type and assigned. findRequiredView
 * fails with a message naming the field if the layout lacks that id, so every bound id must exist
 * in the layout.
 */
package com.fennodor.app.android.screen_webview;

import android.view.View;

import butterknife.ButterKnife;

import com.plusstidhome.app.android.R;

public class WebViewActivity$$ViewBinder<T extends com.fennodor.app.android.screen_webview.WebViewActivity> extends com.fennodor.app.android.base.SuperActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progress_loading_url, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_loading_url, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingTint, "field 'loadingTint'");
    target.loadingTint = finder.castView(view, R.id.loadingTint, "field 'loadingTint'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * The superclass is unbound first, then the same five fields are nulled so the activity keeps no
   * view references after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWebView = null;
    target.mProgressBar = null;
    target.swipeRefreshLayout = null;
    target.loadingTint = null;
    target.toolbar = null;
  }
}
