// Stand-in for Intel Collaboration Suite for WebRTC (the SDK and its conference server can't be had
// here): the base types that the conference client and the voice engine use.
package com.intel.webrtc.base;

import android.content.Context;

public class ClientContext {
    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
