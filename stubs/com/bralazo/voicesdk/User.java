// Stand-in for the Intel CS for WebRTC conference client (the SDK and its conference server can't
// be had here). A participant of a conference room.
package com.bralazo.voicesdk;

public class User {
    private final String id;
    private final String name;

    User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
