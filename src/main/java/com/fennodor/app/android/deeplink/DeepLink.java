/*
 * Base for parsed deep links; valid stays false unless a subclass parser succeeds.
 */
package com.fennodor.app.android.deeplink;

public abstract class DeepLink {

  protected boolean valid;

  public boolean isValid() {
    return valid;
  }
}
