/*
 * Empty interface that declares no methods; ListPlayFragment implements it.
 */
package com.fennodor.app.android.screen_record.record_list;

interface ListPlayCallbacks {
}
