/*
 * Contract for views a presenter drives, letting it show or hide a no-internet overlay.
 */
package com.fennodor.app.android.base;

public interface MvpView {

  void setNoInternetOverlayVisible(boolean visible);

}
