// Stand-in for RongCloud IMLib 2.x (the RongCloud cloud can't be had here): one message as the
// local store keeps it. Ids, direction, sender and time are filled in when it is stored.
package io.rong.imlib.model;

public class Message {
    public enum MessageDirection { SEND, RECEIVE }

    private final String targetId;
    private final Conversation.ConversationType conversationType;
    private final MessageContent content;
    int messageId;
    String senderUserId;
    MessageDirection messageDirection = MessageDirection.SEND;
    long sentTime;

    Message(String targetId, Conversation.ConversationType type, MessageContent content) {
        this.targetId = targetId;
        this.conversationType = type;
        this.content = content;
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        return new Message(targetId, type, content);
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public String getTargetId() {
        return targetId;
    }
}
