// Stand-in for the RongCloud cloud, which can't be had here: it lives in this process, in memory.
// It issues tokens for user ids (as the cloud's server API does for the game's own server), keeps
// which user each connected client is, routes private messages to their recipient (held until the
// recipient connects) and chat-room messages to the room's other members.
package io.rong.imlib;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RongCloud {
    private static final Map<String, String> userByToken = new HashMap<String, String>();
    private static final Map<String, RongIMClient> online = new HashMap<String, RongIMClient>();
    private static final Map<String, List<Message>> held = new HashMap<String, List<Message>>();
    private static final Map<String, Set<String>> chatRooms = new HashMap<String, Set<String>>();

    /** A token that connects as userId. */
    public static synchronized String getToken(String userId) {
        String token = UUID.randomUUID().toString();
        userByToken.put(token, userId);
        return token;
    }

    static synchronized String userOf(String token) {
        return token == null ? null : userByToken.get(token);
    }

    /** Marks the client online as userId and returns what was held for it while it was away. */
    static synchronized List<Message> online(String userId, RongIMClient client) {
        online.put(userId, client);
        List<Message> waiting = held.remove(userId);
        return waiting == null ? new ArrayList<Message>() : waiting;
    }

    static synchronized void offline(String userId) {
        online.remove(userId);
        for (Set<String> members : chatRooms.values()) {
            members.remove(userId);
        }
    }

    static synchronized void join(String roomId, String userId) {
        Set<String> members = chatRooms.get(roomId);
        if (members == null) {
            members = new HashSet<String>();
            chatRooms.put(roomId, members);
        }
        members.add(userId);
    }

    static synchronized boolean quit(String roomId, String userId) {
        Set<String> members = chatRooms.get(roomId);
        return members != null && members.remove(userId);
    }

    static synchronized boolean isMember(String roomId, String userId) {
        Set<String> members = chatRooms.get(roomId);
        return members != null && members.contains(userId);
    }

    /** The clients that a message from sender reaches now; a private message to an absent user is held. */
    static synchronized List<RongIMClient> route(String sender, Message message) {
        List<RongIMClient> to = new ArrayList<RongIMClient>();
        if (message.getConversationType() == io.rong.imlib.model.Conversation.ConversationType.PRIVATE) {
            RongIMClient client = online.get(message.getTargetId());
            if (client != null) {
                to.add(client);
            } else {
                List<Message> waiting = held.get(message.getTargetId());
                if (waiting == null) {
                    waiting = new ArrayList<Message>();
                    held.put(message.getTargetId(), waiting);
                }
                waiting.add(message);
            }
        } else {
            for (String member : chatRooms.get(message.getTargetId())) {
                RongIMClient client = online.get(member);
                if (!member.equals(sender) && client != null) {
                    to.add(client);
                }
            }
        }
        return to;
    }
}
