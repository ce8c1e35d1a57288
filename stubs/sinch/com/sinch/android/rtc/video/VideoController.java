/* Stand-in for the Sinch SDK, not the SDK: a small in-process fake written from the app's calls. */
package com.sinch.android.rtc.video;

import android.view.View;

/** A client's video views: plain Views made on first use, the same instance each time. */
public interface VideoController {
    View getLocalView();

    View getRemoteView();

    /** No effect in the stand-in: there is no camera. */
    void toggleCaptureDevicePosition();
}
