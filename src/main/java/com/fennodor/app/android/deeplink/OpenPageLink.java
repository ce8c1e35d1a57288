package com.fennodor.app.android.deeplink;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fennodor.app.android.utils.TextUtils2;

/**
 * Deep link whose page is the text after "<apiVersion>/page/app" in the URL, tagged with the app id
 * given.
 */
public class OpenPageLink extends DeepLink implements Parcelable {

  public static final Creator<OpenPageLink> CREATOR = new OpenPageLinkCreator();

  private static final String TAG = "com.fennodor.app.android.c.e";

  private String page;
  private String appId;

  public OpenPageLink(String url, String apiVersion, String app) {
    page = "";
    // split takes a regex, so any regex characters in apiVersion change the match. Example:
    // apiVersion "x", url "a/x/page/app/home" gives page "/home".
    String[] pagePath = url.split(apiVersion + "/page" + "/app");

    if (pagePath.length > 1) {
      appId = app;
      page = pagePath[1];
      // page starts as empty and appId stays null unless the marker is found.
      valid = true;

    }
    Log.d("DEEPLINK0002 ", "openpageintent: " + url + "  --- " + appId + " --- " + page);
  }

  public static String getTag() {
    return TAG;
  }

  public String getAppId() {
    return appId;
  }

  public String getPage() {
    return page;
  }

  /**
   * Returns true when page is null or empty.
   */
  public boolean hasPage() {
    return TextUtils2.isNullOrEmpty(page);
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

  protected OpenPageLink(Parcel in) {
    this.page = in.readString();
    this.appId = in.readString();
  }
}
