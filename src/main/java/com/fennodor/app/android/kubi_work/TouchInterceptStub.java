/*
 * Empty package-private class with no fields or methods.
 */
package com.fennodor.app.android.kubi_work;

class TouchInterceptStub {

}
