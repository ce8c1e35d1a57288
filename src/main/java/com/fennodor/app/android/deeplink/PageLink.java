/*
 * Parses a page deep link from a URL and carries its page and app id through a parcel.
 */
package com.fennodor.app.android.deeplink;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Deep link whose page is the text after the first "/page" in the URL; apiVersion is not used.
 */
public class PageLink extends DeepLink implements Parcelable {

  public static final Creator<PageLink> CREATOR = new PageLinkCreator();

  private static final String TAG = OpenPageLink.class.getCanonicalName();

  private String page;
  private String appId;

  public PageLink(String url, String apiVersion, String app) {
    page = "";
    // Example: "h/v1/page/home" splits into ["h/v1", "/home"], giving page "/home". If "/page"
    // appears a second time, only the text up to it is kept. A URL ending in "/page" yields a
    // single element because split drops trailing empty strings, so the link stays invalid.
    String[] pagePath = url.split("/page");

    if (pagePath.length > 1) {
      appId = app;
      page = pagePath[1];
      valid = true;
    }
    Log.d("DEEPLINK0002 ", "openpageintent: " + url + "  --- " + appId + " --- " + page);
  }

  public String getPage() {
    return page;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.page);
    dest.writeString(this.appId);
  }

  /**
   * Reads fields in the same order writeToParcel writes them.
   */
  protected PageLink(Parcel in) {
    this.page = in.readString();
    this.appId = in.readString();
  }
}
