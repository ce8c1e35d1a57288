/*
 * Parcel creator for OpenPageLink that reads page then appId; valid is not written to the parcel,
 * so a restored link reports isValid false.
 */
package com.fennodor.app.android.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

final class OpenPageLinkCreator implements Parcelable.Creator<OpenPageLink> {
  public OpenPageLink createFromParcel(Parcel parcel) {
    return new OpenPageLink(parcel);
  }

  public OpenPageLink[] newArray(int size) {
    return new OpenPageLink[size];
  }
}
