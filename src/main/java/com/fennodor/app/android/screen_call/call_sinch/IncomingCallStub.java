package com.fennodor.app.android.screen_call.call_sinch;

/**
 * Empty placeholder class with no members.
 */
class IncomingCallStub {}
