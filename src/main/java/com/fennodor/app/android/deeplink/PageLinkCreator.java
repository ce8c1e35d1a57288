package com.fennodor.app.android.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for PageLink, reading fields in the order they are written.
 */
final class PageLinkCreator implements Parcelable.Creator<PageLink> {
  public PageLink createFromParcel(Parcel parcel) {
    return new PageLink(parcel);
  }

  public PageLink[] newArray(int size) {
    return new PageLink[size];
  }
}
