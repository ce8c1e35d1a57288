/*
 * Parcel creator for PexipLink; a restored link keeps conference, host and audio flag but not
 * valid, so isValid reports false.
 */
package com.fennodor.app.android.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

final class PexipLinkCreator implements Parcelable.Creator<PexipLink> {
  public PexipLink createFromParcel(Parcel parcel) {
    return new PexipLink(parcel);
  }

  public PexipLink[] newArray(int size) {
    return new PexipLink[size];
  }
}
