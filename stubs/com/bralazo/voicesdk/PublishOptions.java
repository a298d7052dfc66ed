// Stand-in for the Intel CS for WebRTC conference client (the SDK and its conference server can't
// be had here).
package com.bralazo.voicesdk;

import com.intel.webrtc.base.MediaCodec;

public class PublishOptions {
    MediaCodec.AudioCodec audioCodec;

    public void setAudioCodec(MediaCodec.AudioCodec codec) {
        audioCodec = codec;
    }
}
