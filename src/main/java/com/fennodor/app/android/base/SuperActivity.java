/*
 * Base activity that frames every screen. onCreate injects dependencies and records the screen
 * name for analytics. It then inflates a shared shell layout whose frame receives the subclass
 * layout, and ButterKnife binds the shell's views. The shell also holds a connection-error bar and
 * a no-internet overlay with refresh and Wi-Fi buttons; refresh goes to the subclass's onRefresh.
 * Subscriptions added with addSubscription are unsubscribed in onDestroy, and the resumed flag is
 * true between onResume and onPause.
 */
package com.fennodor.app.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.plusstidhome.app.android.R;
import com.fennodor.app.android.App;
import com.fennodor.app.android.screen_call.call_sinch.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class SuperActivity extends BaseActivity {

  private List<Subscription> subscriptions;

  @Bind(R.id.frame_activity_content)
  FrameLayout mFrameActivityContent;

  @Bind(R.id.layout_connection_error_bar)
  LinearLayout mLayoutConnectionErrorBar;

  @Bind(R.id.text_connection_error)
  TextView mTextConnectionError;

  @Bind(R.id.noInternetOverlay) protected RelativeLayout noInternetOverlay;

  protected String screenName;

  protected FirebaseAnalytics analytics;

  public boolean resumed;

  /**
   * 0 means nothing has been inflated yet, so the first call with a non-zero id inflates.
   */
  private int currentLayoutId = 0;

  public SuperActivity() {
    subscriptions = new ArrayList<>();
  }

  protected abstract int getLayoutId();

  protected abstract void onRefresh();

  protected void addSubscription(Subscription subscription) {
    subscriptions.add(subscription);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets ViewPump intercept view inflation for this activity.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  protected void setContentLayout(int layoutId) {
    // Content is swapped only when the id changes: calling with layout A twice inflates once,
    // while A then B removes A's views and inflates B.
    if (layoutId != currentLayoutId) {
      if (mFrameActivityContent.getChildCount() > 0) {
        mFrameActivityContent.removeAllViews();
      }

      // Inflating against the frame without attaching gives the view the frame's layout params;
      // addView then attaches it.
      View dataView = LayoutInflater.from(this).inflate(layoutId, mFrameActivityContent, false);
      mFrameActivityContent.addView(dataView);
      currentLayoutId = layoutId;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.getInstance().getComponent().inject(this);

    this.screenName = getClass().getSimpleName();
    this.analytics = FirebaseAnalytics.getInstance(this);

    setupContent();
  }

  protected void onDestroy() {
    unsubscribeAll();
    super.onDestroy();
  }

  @OnClick(R.id.text_showWiFi)
  public void onOpenWiFiSettingsClick() {
    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
    startActivity(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // After onBackPressed the item still goes to super, and super's result is what this method
    // returns.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    this.resumed = false;
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.resumed = true;
    this.analytics.setCurrentScreen(this, screenName, null);
  }

  @OnClick(R.id.text_refresh)
  void onTextRefreshClicked() {
    onRefresh();
  }

  public void setNoInternetOverlayVisible(boolean visible) {
    // GONE takes the overlay out of the layout rather than only hiding it.
    noInternetOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void setupContent() {
    setContentView(R.layout.activity_super);

    // The frame is found by hand because setContentLayout needs it before ButterKnife.bind fills
    // the fields.
    mFrameActivityContent = findViewById(R.id.frame_activity_content);

    setContentLayout(getLayoutId());

    ButterKnife.bind(this);
  }

  private void unsubscribeAll() {
    for (Subscription subscription : subscriptions) {
      if (!subscription.isUnsubscribed()) {
        subscription.unsubscribe();
      }
    }
  }
}
