/*
 * Parses a Sinch call deep link of the form "...sinch?callId=..&userId=.." into call and user ids,
 * and carries them through a parcel with a video flag. The URI constructor leaves video false;
 * only the Parcel constructor sets it.
 */
package com.fennodor.app.android.deeplink;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SinchLink extends DeepLink implements Parcelable {

  public static final Creator<SinchLink> CREATOR = new SinchLinkCreator();

  private static final String TAG = "com.fennodor.app.android.c.i";

  private String callId;
  private String userId;

  private boolean video;

  public SinchLink(Uri uri) {
    String[] sinchPath = uri.toString().split("sinch");

    if (sinchPath.length > 1) {
      String urlParameters = sinchPath[1];

      if (urlParameters.startsWith("?")) {
        String[] splittedPath = urlParameters.substring(1).split("&");

        // Exactly two parameters are needed, and they are taken by position, not by name. valid is
        // set even when a value is missing, which isIncomplete then reports.
        if (splittedPath.length == 2) {
          String[] callIdParameter = splittedPath[0].split("=");
          String[] userIdParameter = splittedPath[1].split("=");
          // callId needs exactly one '='. userId takes the text after the first '=' and drops
          // anything after a second one, so "userId=a=b" gives "a".
          if (callIdParameter.length == 2) {
            callId = callIdParameter[1];
          }
          if (userIdParameter.length > 1) {
            userId = userIdParameter[1];
          }
          valid = true;
        }
      }
    }
  }

  protected SinchLink(Parcel in) {
    this.callId = in.readString();
    this.userId = in.readString();
    this.video = in.readByte() != 0;
  }

  public static String getTag() {
    return TAG;
  }

  public String getCallId() {
    return callId;
  }

  public boolean isIncomplete() {
    return callId == null
        || callId.isEmpty()
        || userId == null
        || userId.isEmpty();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.callId);
    dest.writeString(this.userId);
    dest.writeByte(this.video ? (byte) 1 : (byte) 0);
  }
}
