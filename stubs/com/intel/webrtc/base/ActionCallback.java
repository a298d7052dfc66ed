// Stand-in for Intel Collaboration Suite for WebRTC (the SDK and its conference server can't be had
// here): the base types that the conference client and the voice engine use.
package com.intel.webrtc.base;

public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(WoogeenException e);
}
