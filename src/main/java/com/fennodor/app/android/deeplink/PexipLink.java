/*
 * Parses a Pexip deep link into a conference id, host name and audio-only flag, and carries them
 * through a parcel.
 */
package com.fennodor.app.android.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

public class PexipLink extends DeepLink implements Parcelable {

  public static final Creator<PexipLink> CREATOR = new PexipLinkCreator();

  private static final String TAG = "com.fennodor.app.android.c.c";

  private String conferenceId;
  private String hostName;

  private boolean audioOnly;

  public PexipLink(String url) {
    String[] pexipPath = url.split("pexip/");

    if (pexipPath.length > 1) {
      String[] splittedPath = pexipPath[1].split("/");

      // Both the conference id and the host are needed for valid. With no third segment, or any
      // word other than "audio" there, audioOnly stays false.
      if (splittedPath.length > 1) {
        conferenceId = splittedPath[0];
        hostName = splittedPath[1];

        if (splittedPath.length > 2) {
          audioOnly = splittedPath[2].equals("audio");
        }

        valid = true;
      }
    }
  }

  public static String getTag() {
    return TAG;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.conferenceId);
    dest.writeString(this.hostName);
    // The flag is written as one byte and read back as true when nonzero in the Parcel
    // constructor.
    dest.writeByte(this.audioOnly ? (byte) 1 : (byte) 0);
  }

  protected PexipLink(Parcel in) {
    this.conferenceId = in.readString();
    this.hostName = in.readString();
    this.audioOnly = in.readByte() != 0;
  }
}
