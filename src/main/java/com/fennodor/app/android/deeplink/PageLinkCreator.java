package com.fennodor.app.android.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator that builds OpenPageLink objects, which is the type PageLink.CREATOR declares.
 */
final class PageLinkCreator implements Parcelable.Creator<OpenPageLink> {
  public OpenPageLink createFromParcel(Parcel parcel) {
    return new OpenPageLink(parcel);
  }

  public OpenPageLink[] newArray(int size) {
    return new OpenPageLink[size];
  }
}
