// Stand-in for the Intel CS for WebRTC conference client (the SDK and its conference server can't
// be had here).
package com.bralazo.voicesdk;

public class SubscribeOptions {
    boolean hasAudio = true;
    boolean hasVideo = true;

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
}
