/*
 * Feeds the web view's chrome events into WebViewActivity by writing its fields. The progress bar
 * follows page loading. A file input stores its callback and the camera image URI on the activity,
 * then starts a chooser for result 1355. The activity's result handling reads those fields back;
 * this client keeps no state of its own beyond the activity reference.
 */
package com.fennodor.app.android.screen_webview;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Chrome client of the web view: shows the loading progress and answers the page's file inputs
 * with a chooser that offers the camera beside a file picker.
 */
class PageChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    PageChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.mProgressBar.setProgress(newProgress);
        // The bar hides once progress reaches its max, for example 100 of 100, and shows for any
        // lower value.
        activity.mProgressBar.setVisibility(newProgress < activity.mProgressBar.getMax() ? View.VISIBLE : View.GONE);
    }

    /**
     * The callback is kept until handleFileChooserResult answers request code 1355; a callback
     * still waiting is answered with no file first.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (activity.filePathCallbackLollipop != null) {
            // Answering null ends the earlier request, because WebView expects each callback to be
            // answered once.
            activity.filePathCallbackLollipop.onReceiveValue(null);
        }
        activity.filePathCallbackLollipop = filePathCallback;

        // Left empty when no image file can be made, so the chooser then offers only the picker.
        Intent[] cameraIntents = new Intent[0];
        try {
            File imageFile = activity.createImageFile();
            // The authority is the package name plus ".fileprovider" and must match a declared
            // FileProvider authority.
            Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
            // Stored on the activity, because the camera writes its picture to this URI instead of
            // returning it.
            activity.cameraImageUrl = imageUri.toString();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The camera app needs write permission on the content URI to save there.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntents = new Intent[]{cameraIntent};
        } catch (IOException e) {
            Log.e(activity.tag, "No image file for the camera: " + e.getMessage());
        }

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type, limited to content that can be opened as a stream.
        pickIntent.setType("*/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, pickIntent);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents);
        activity.startActivityForResult(chooser, 1355);
        // Returning true tells WebView that the callback will be answered.
        return true;
    }
}
