/*
 * Package-private interface with no methods, so implementing it requires nothing.
 */
package com.fennodor.app.android.screen_record.record_play;

interface PlaybackListener {
}
