// Stand-in for RongCloud IMLib 2.x's client (the RongCloud cloud can't be had here). It keeps the
// connected user's conversations in a local store and talks to the in-process RongCloud. Callbacks
// run on the caller's thread; received messages reach the listener on the sender's thread.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

import java.util.List;

public class RongIMClient {
    public enum ErrorCode { NOT_INITIALIZED, NOT_CONNECTED, NOT_IN_CHATROOM, PARAMETER_ERROR }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;

    private Context context;
    private String userId;
    private final Conversation.LocalStore store = new Conversation.LocalStore();

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void connect(String token, ConnectCallback callback) {
        if (instance.context == null) {
            callback.onError(ErrorCode.NOT_INITIALIZED);
            return;
        }
        String user = RongCloud.userOf(token);
        if (user == null) {
            callback.onTokenIncorrect();
            return;
        }
        if (!user.equals(instance.userId)) {
            instance.disconnect();
            instance.store.clear();
        }
        instance.userId = user;
        List<Message> waiting = RongCloud.online(user, instance);
        callback.onSuccess(user);
        for (Message m : waiting) {
            instance.receive(m);
        }
    }

    public void disconnect() {
        if (userId != null) {
            RongCloud.offline(userId);
            userId = null;
        }
    }

    void receive(Message sent) {
        String target = sent.getConversationType() == ConversationType.PRIVATE ? sent.getSenderUserId() : sent.getTargetId();
        Message stored = store.store(sent, target, sent.getSenderUserId(), Message.MessageDirection.RECEIVE, sent.getSentTime());
        OnReceiveMessageListener listener = receiveListener;
        if (listener != null) {
            // left is always 0, even while connect hands over several held messages one by one,
            // unlike IMLib, which passes how many messages of the batch are still to come.
            listener.onReceived(stored, 0);
        }
    }

    /**
     * pushContent and pushData are ignored, and nothing is pushed to an absent recipient, whose
     * private message is only held; IMLib passes them on for a push notification.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (userId == null) {
            callback.onError(message, ErrorCode.NOT_CONNECTED);
            return;
        }
        if (message.getConversationType() == ConversationType.CHATROOM && !RongCloud.isMember(message.getTargetId(), userId)) {
            callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
            return;
        }
        Message stored = store.store(message, message.getTargetId(), userId, Message.MessageDirection.SEND, System.currentTimeMillis());
        callback.onAttached(stored);
        callback.onSuccess(stored);
        for (RongIMClient to : RongCloud.route(userId, stored)) {
            to.receive(stored);
        }
    }

    private boolean connected(ResultCallback<?> callback) {
        if (userId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        }
        return userId != null;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        if (connected(callback)) {
            List<Conversation> found = store.list(types);
            callback.onSuccess(found.isEmpty() ? null : found);
        }
    }

    public void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        if (connected(callback)) {
            callback.onSuccess(store.find(type, targetId));
        }
    }

    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            callback.onSuccess(store.remove(type, targetId));
        }
    }

    public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            callback.onSuccess(store.clear(type, targetId, true));
        }
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        if (connected(callback)) {
            callback.onSuccess(store.totalUnread());
        }
    }

    public void getUnreadCount(ConversationType type, String targetId, ResultCallback<Integer> callback) {
        if (connected(callback)) {
            Conversation c = store.find(type, targetId);
            callback.onSuccess(c == null ? 0 : c.getUnreadMessageCount());
        }
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (connected(callback)) {
            callback.onSuccess(store.clear(type, targetId, false));
        }
    }

    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count,
            ResultCallback<List<Message>> callback) {
        if (connected(callback)) {
            callback.onSuccess(store.before(type, targetId, oldestMessageId, count));
        }
    }

    public void getLatestMessages(ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        if (connected(callback)) {
            callback.onSuccess(store.before(type, targetId, -1, count));
        }
    }

    /**
     * defMessageCount is ignored, and no earlier room messages arrive on joining, whereas IMLib
     * fetches that many recent messages of the room.
     */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        if (userId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else if (roomId == null || roomId.isEmpty()) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
        } else {
            RongCloud.join(roomId, userId);
            callback.onSuccess();
        }
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        if (userId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else if (RongCloud.quit(roomId, userId)) {
            callback.onSuccess();
        } else {
            callback.onError(ErrorCode.NOT_IN_CHATROOM);
        }
    }
}
