// Stand-in for Intel Collaboration Suite for WebRTC (the SDK and its conference server can't be had
// here): the base types that the conference client and the voice engine use.
package com.intel.webrtc.base;

public class LocalCameraStreamParameters {
    final boolean video;
    final boolean audio;

    /**
     * frontCamera is ignored, unlike the real class.
     */
    public LocalCameraStreamParameters(boolean video, boolean audio, boolean frontCamera) {
        this.video = video;
        this.audio = audio;
    }
}
