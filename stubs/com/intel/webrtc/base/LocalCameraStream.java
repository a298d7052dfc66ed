// Stand-in for Intel Collaboration Suite for WebRTC (the SDK and its conference server can't be had
// here): the base types that the conference client and the voice engine use. A
// local stream captures this device's microphone (and camera); with neither there is nothing to send.
package com.intel.webrtc.base;

import java.util.UUID;

public class LocalCameraStream extends Stream {
    private boolean audioEnabled;

    /**
     * Captures nothing here, unlike the real stream, which opens camera and microphone.
     */
    public LocalCameraStream(LocalCameraStreamParameters parameters) throws WoogeenException {
        super(UUID.randomUUID().toString());
        if (!parameters.audio && !parameters.video) {
            throw new WoogeenException("a stream needs audio or video");
        }
        audioEnabled = parameters.audio;
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    public void close() {
        audioEnabled = false;
    }
}
