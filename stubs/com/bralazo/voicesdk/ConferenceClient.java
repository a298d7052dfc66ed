// Stand-in for the Intel CS for WebRTC conference client (the SDK and its conference server can't
// be had here). The conference itself runs in this process: a token from the voice room service
// (standin.VoiceRooms) admits one participant to its room; what a participant publishes is
// announced to the room's other participants, who may subscribe to it and play it. Callbacks run
// on the caller's thread.
package com.bralazo.voicesdk;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.VoiceRooms;

public class ConferenceClient {
    /**
     * This stub never calls onServerDisconnected, onMessageReceived, onStreamError or
     * onReconnecting, while the real client fires them on network and stream events.
     */
    public interface ConferenceClientObserver {
        void onServerDisconnected();

        void onStreamAdded(RemoteStream stream);

        void onStreamRemoved(RemoteStream stream);

        void onUserJoined(User user);

        void onUserLeft(User user);

        void onMessageReceived(String sender, String message, boolean broadcast);

        void onStreamError(Stream stream, WoogeenException e);

        void onReconnecting(boolean done);
    }

    /** Who is in each room, and what each of them publishes. */
    private static final Map<String, List<ConferenceClient>> rooms = new HashMap<String, List<ConferenceClient>>();

    private final List<ConferenceClientObserver> observers = new ArrayList<ConferenceClientObserver>();
    private final Map<String, RemoteStream> published = new HashMap<String, RemoteStream>();
    private final Set<String> subscribed = new HashSet<String>();
    private VoiceRooms.Room room;
    private User me;

    /**
     * The configuration is ignored here, while the real client connects with the settings it
     * carries.
     */
    public ConferenceClient(Object configuration) {
    }

    public void addObserver(ConferenceClientObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(ConferenceClientObserver observer) {
        observers.remove(observer);
    }

    private List<ConferenceClient> others() {
        List<ConferenceClient> found = new ArrayList<ConferenceClient>(rooms.get(room.id));
        found.remove(this);
        return found;
    }

    public void join(String token, ActionCallback<User> callback) {
        List<ConferenceClient> told;
        synchronized (rooms) {
            VoiceRooms.Ticket ticket = VoiceRooms.redeem(token);
            if (me != null || ticket == null) {
                callback.onFailure(new WoogeenException(me != null ? "already in a room" : "invalid token"));
                return;
            }
            List<ConferenceClient> members = rooms.get(ticket.room.id);
            if (members == null) {
                members = new ArrayList<ConferenceClient>();
                rooms.put(ticket.room.id, members);
            }
            if (members.size() >= ticket.room.userLimit) {
                callback.onFailure(new WoogeenException("room is full"));
                return;
            }
            room = ticket.room;
            me = new User(UUID.randomUUID().toString(), ticket.username);
            told = others();
            members.add(this);
        }
        for (ConferenceClient other : told) {
            for (ConferenceClientObserver o : other.observers) {
                o.onUserJoined(me);
            }
        }
        callback.onSuccess(me);
    }

    public void leave(ActionCallback<Void> callback) {
        List<ConferenceClient> told;
        List<RemoteStream> gone;
        User left = me;
        synchronized (rooms) {
            if (me == null) {
                callback.onFailure(new WoogeenException("not in a room"));
                return;
            }
            told = others();
            gone = new ArrayList<RemoteStream>(published.values());
            rooms.get(room.id).remove(this);
            published.clear();
            subscribed.clear();
            room = null;
            me = null;
        }
        for (ConferenceClient other : told) {
            for (ConferenceClientObserver o : other.observers) {
                for (RemoteStream s : gone) {
                    o.onStreamRemoved(s);
                }
                o.onUserLeft(left);
            }
        }
        callback.onSuccess(null);
    }

    /**
     * The options are ignored, so the chosen audio codec has no effect here, unlike the real
     * client, which sets up the stream with it.
     */
    public void publish(LocalCameraStream stream, PublishOptions options, ActionCallback<Void> callback) {
        RemoteStream announced;
        List<ConferenceClient> told;
        synchronized (rooms) {
            int publishing = 0;
            if (me != null) {
                for (ConferenceClient c : rooms.get(room.id)) {
                    publishing += c.published.size();
                }
            }
            if (me == null || (room.publishLimit >= 0 && publishing >= room.publishLimit)) {
                callback.onFailure(new WoogeenException(me == null ? "not in a room" : "publish limit reached"));
                return;
            }
            announced = new RemoteStream(stream.getId(), me.getId());
            published.put(stream.getId(), announced);
            told = others();
        }
        callback.onSuccess(null);
        for (ConferenceClient other : told) {
            for (ConferenceClientObserver o : other.observers) {
                o.onStreamAdded(announced);
            }
        }
    }

    public void unpublish(LocalCameraStream stream, ActionCallback<Void> callback) {
        RemoteStream gone;
        List<ConferenceClient> told;
        synchronized (rooms) {
            gone = published.remove(stream.getId());
            if (gone == null) {
                callback.onFailure(new WoogeenException("stream is not published"));
                return;
            }
            told = others();
        }
        callback.onSuccess(null);
        for (ConferenceClient other : told) {
            for (ConferenceClientObserver o : other.observers) {
                o.onStreamRemoved(gone);
            }
        }
    }

    private boolean inRoom(RemoteStream stream) {
        if (me != null) {
            for (ConferenceClient c : rooms.get(room.id)) {
                if (c.published.containsKey(stream.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The options are ignored, so hasAudio and hasVideo change nothing here and subscribing
     * receives no media.
     */
    public void subscribe(RemoteStream stream, SubscribeOptions options, ActionCallback<RemoteStream> callback) {
        synchronized (rooms) {
            if (!inRoom(stream)) {
                callback.onFailure(new WoogeenException("no such stream in this room"));
                return;
            }
            subscribed.add(stream.getId());
        }
        callback.onSuccess(stream);
    }

    public void unsubscribe(RemoteStream stream, ActionCallback<Void> callback) {
        synchronized (rooms) {
            if (!subscribed.remove(stream.getId())) {
                callback.onFailure(new WoogeenException("stream is not subscribed"));
                return;
            }
        }
        callback.onSuccess(null);
    }

    private void subscribedOnly(RemoteStream stream, ActionCallback<Void> callback) {
        boolean ok;
        synchronized (rooms) {
            ok = subscribed.contains(stream.getId()) && inRoom(stream);
        }
        if (ok) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(new WoogeenException("stream is not subscribed"));
        }
    }

    /**
     * Playing and pausing only check that the stream is subscribed and still published in the
     * room, and no sound is played or stopped, unlike the real client.
     */
    public void playAudio(RemoteStream stream, ActionCallback<Void> callback) {
        subscribedOnly(stream, callback);
    }

    public void pauseAudio(RemoteStream stream, ActionCallback<Void> callback) {
        subscribedOnly(stream, callback);
    }

    public List<User> getUsers() {
        List<User> users = new ArrayList<User>();
        synchronized (rooms) {
            if (me != null) {
                for (ConferenceClient c : rooms.get(room.id)) {
                    users.add(c.me);
                }
            }
        }
        return users;
    }
}
