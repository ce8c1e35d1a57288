/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.fennodor.app.android.screen_webview;

class EmptyHolder {
}
