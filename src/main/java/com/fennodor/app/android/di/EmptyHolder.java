/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fennodor.app.android.di;

class EmptyHolder {
}
