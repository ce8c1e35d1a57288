package com.fennodor.app.android.data.model;

/** JSON body of /call/info, asking the server about one call. */
public class CallInfoRequest {
}
