package com.fennodor.app.android.data.model;

/** JSON body of /call/summary, /call/started and /call/joined. */
public class CallEventRequest {
}
