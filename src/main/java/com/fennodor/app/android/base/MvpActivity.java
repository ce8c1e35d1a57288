/*
 * Ties a presenter to the activity lifecycle: it is created and attached in onCreate after the
 * superclass has built the layout, paused before and resumed after the superclass, and detached
 * before the activity is destroyed.
 */
package com.fennodor.app.android.base;

import android.content.Context;
import android.os.Bundle;

public abstract class MvpActivity<P extends MvpPresenter> extends SuperActivity
    implements MvpView {

  public P presenter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = createPresenter();
    presenter.attach(this);
  }

  @Override
  protected void onDestroy() {
    presenter.detach();
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    presenter.onPause();
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    presenter.onResume();
  }

  public Context getViewContext() {
    return this;
  }

  protected abstract P createPresenter();

}
