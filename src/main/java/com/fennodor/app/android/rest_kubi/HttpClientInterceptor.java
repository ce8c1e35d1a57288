package com.fennodor.app.android.rest_kubi;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of the pusher client and its response code, passing the chain on unchanged.
 */
public class HttpClientInterceptor implements Interceptor {

    static final String TAG = "HttpClientInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(TAG, request.method() + " " + request.url());
        // An IOException from proceed propagates, so a failed call logs only the request line.
        Response response = chain.proceed(request);
        Log.i(TAG, response.code() + " " + request.url());
        // Returned unread, so the body is still there for the caller.
        return response;
    }
}
