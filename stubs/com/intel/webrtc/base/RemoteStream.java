// Stand-in for Intel Collaboration Suite for WebRTC (the SDK and its conference server can't be had
// here): the base types that the conference client and the voice engine use. A
// remote stream is another participant's published stream, as the conference announces it.
package com.intel.webrtc.base;

public class RemoteStream extends Stream {
    private final String remoteUserId;

    public RemoteStream(String id, String remoteUserId) {
        super(id);
        this.remoteUserId = remoteUserId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }
}
