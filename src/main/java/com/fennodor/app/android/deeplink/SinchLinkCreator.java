package com.fennodor.app.android.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for SinchLink, reading fields in the order they are written.
 */
final class SinchLinkCreator implements Parcelable.Creator<SinchLink> {
  public SinchLink createFromParcel(Parcel parcel) {
    return new SinchLink(parcel);
  }

  /**
   * Every element starts as null, as Parcelable.Creator expects of newArray.
   */
  public SinchLink[] newArray(int size) {
    return new SinchLink[size];
  }
}
