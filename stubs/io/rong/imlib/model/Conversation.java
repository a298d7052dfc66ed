// Stand-in for RongCloud IMLib 2.x (the RongCloud cloud can't be had here): the local store's
// conversations, one per type and target, each holding its messages oldest first. LocalStore is
// what the client keeps on the device for the user who is connected.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

public class Conversation {
    public enum ConversationType { PRIVATE, CHATROOM }

    private final ConversationType type;
    private final String targetId;
    final List<Message> messages = new ArrayList<Message>();
    int unreadMessageCount;

    Conversation(ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getSentTime() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).sentTime;
    }

    public int getLatestMessageId() {
        return messages.isEmpty() ? -1 : messages.get(messages.size() - 1).messageId;
    }

    public static class LocalStore {
        private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
        private int nextMessageId = 1;

        public synchronized Conversation find(ConversationType type, String targetId) {
            return conversations.get(type + "|" + targetId);
        }

        /** Stores a copy of a message in the conversation with targetId: a sent one as read, a received one as unread. */
        public synchronized Message store(Message message, String targetId, String senderUserId,
                Message.MessageDirection direction, long time) {
            Message stored = new Message(targetId, message.getConversationType(), message.getContent());
            stored.messageId = nextMessageId++;
            stored.senderUserId = senderUserId;
            stored.messageDirection = direction;
            stored.sentTime = time;
            String key = stored.getConversationType() + "|" + stored.getTargetId();
            Conversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new Conversation(stored.getConversationType(), stored.getTargetId());
                conversations.put(key, conversation);
            }
            conversation.messages.add(stored);
            if (direction == Message.MessageDirection.RECEIVE) {
                conversation.unreadMessageCount++;
            }
            return stored;
        }

        public synchronized List<Conversation> list(ConversationType... types) {
            List<Conversation> found = new ArrayList<Conversation>();
            for (Conversation c : conversations.values()) {
                for (ConversationType t : types) {
                    if (c.type == t) {
                        found.add(c);
                    }
                }
            }
            Collections.sort(found, (a, b) -> a.getSentTime() != b.getSentTime()
                    ? Long.compare(b.getSentTime(), a.getSentTime())
                    : Integer.compare(b.getLatestMessageId(), a.getLatestMessageId()));
            return found;
        }

        public synchronized boolean remove(ConversationType type, String targetId) {
            return conversations.remove(type + "|" + targetId) != null;
        }

        /** Empties a conversation (or only marks it read); false when there is none. */
        public synchronized boolean clear(ConversationType type, String targetId, boolean messagesToo) {
            Conversation c = find(type, targetId);
            if (c != null) {
                c.unreadMessageCount = 0;
                if (messagesToo) {
                    c.messages.clear();
                }
            }
            return c != null;
        }

        public synchronized int totalUnread() {
            int total = 0;
            for (Conversation c : conversations.values()) {
                total += c.unreadMessageCount;
            }
            return total;
        }

        /**
         * Up to count messages, newest first, that are older than beforeId (all of them when beforeId
         * is -1); null when there are none, as the store answers an empty query.
         */
        public synchronized List<Message> before(ConversationType type, String targetId, int beforeId, int count) {
            Conversation c = find(type, targetId);
            List<Message> found = new ArrayList<Message>();
            if (c != null) {
                for (int i = c.messages.size() - 1; i >= 0 && found.size() < count; i--) {
                    Message m = c.messages.get(i);
                    if (beforeId < 0 || m.messageId < beforeId) {
                        found.add(m);
                    }
                }
            }
            return found.isEmpty() ? null : found;
        }

        public synchronized void clear() {
            conversations.clear();
        }
    }
}
