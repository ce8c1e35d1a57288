/*
 * Lifecycle contract a screen presenter follows: attach, pause, resume, detach.
 */
package com.fennodor.app.android.base;

public interface MvpPresenter<V extends MvpView> {

  void attach(V view);

  void detach();

  void onPause();

  void onResume();
}
