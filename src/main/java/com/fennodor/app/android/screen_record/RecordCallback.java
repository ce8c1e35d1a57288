/*
 * Declares one callback that receives a record event as a Bundle of its data.
 */
package com.fennodor.app.android.screen_record;

import android.os.Bundle;

public interface RecordCallback {

    void onRecordEvent(Bundle eventData);

}
