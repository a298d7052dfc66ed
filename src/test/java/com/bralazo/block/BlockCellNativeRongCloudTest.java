/*
 * Drives the game activity's instant-messaging methods the way Unity would, and reads their
 * answers back from the recorded Unity calls. Before each test the game starts, connects with a
 * token for a fresh user id and installs the receive listener. Each answer is then awaited as a
 * string "RongCloudSDKManager.name(argument)". The argument is either JSON or fields joined with
 * "&", "***" and "^". Because every test uses its own user id, conversation lists and unread
 * counts start empty in each test.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** The IM jobs as Unity reaches them through the game activity. */
public class BlockCellNativeRongCloudTest {
    /**
     * Prefix of every call the activity makes to Unity's IM manager; awaiting the prefix plus a
     * method name and "(" matches any argument.
     */
    private static final String TO_UNITY = "RongCloudSDKManager.";
    private MyUnityPlayerActivity im;
    /** Each test is another user, so that no test sees another's conversations. */
    private final String me = "me" + System.nanoTime();

    @Before
    public void connect() throws Exception {
        im = Game.start(false).get();
        im.AndroidRongCloudConnect(RongCloud.getToken(me));
        im.AndroidRongCloudSetOnReceiveMsgListener();
    }

    /**
     * Takes everything after the first "(" and drops the last character, so for M.f({"a":1}) it
     * parses {"a":1}; the call must end in ")".
     */
    private static JSONObject arg(String call) throws Exception {
        return new JSONObject(call.substring(call.indexOf('(') + 1, call.length() - 1));
    }

    @Test
    public void aPrivateTextIsSentAndTheRecipientReceivesIt() throws Exception {
        // Sending to one's own id makes this user both sender and recipient, so one send yields a
        // send-success answer and a receive answer.
        im.AndroidRongCloudSendMessage("hello", 1, me, me, "Ann", "http://img/ann.png");

        // The sender's copy has msgDir 1 and the received copy msgDir 2. The name and head icon
        // passed to the send come back on the received message.
        JSONObject sent = arg(Unity.await(TO_UNITY + "J2U_OnSendMessageSuccess("));
        assertEquals("hello", sent.getString("msgContent"));
        assertEquals(1, sent.getInt("msgDir"));
        assertEquals(1, sent.getInt("conversationType"));
        JSONObject received = arg(Unity.await(TO_UNITY + "J2U_OnReceiveMessage("));
        assertEquals(2, received.getInt("msgDir"));
        assertEquals("Ann", received.getString("senderName"));
        assertEquals("http://img/ann.png", received.getString("senderHeadIcon"));
    }

    @Test
    public void aChatRoomTakesMessagesOnlyWhileJoined() throws Exception {
        // Joining answers with the room id alone as its argument.
        im.joinChatRoom("hall", 10);
        assertEquals(TO_UNITY + "J2U_OnJoinChatRoom(hall)", Unity.await(TO_UNITY + "J2U_OnJoinChatRoom("));
        // Type 2 takes the room id as target and is reported back as conversationType 2.
        im.AndroidRongCloudSendMessage("to all", 2, me, "hall", "Ann", "");
        assertEquals(2, arg(Unity.await(TO_UNITY + "J2U_OnSendMessageSuccess(")).getInt("conversationType"));

        // After quitting, the send is not confirmed: the count of success answers stays at the one
        // from before the quit.
        im.QuitChatRoom("hall");
        im.AndroidRongCloudSendMessage("too late", 2, me, "hall", "Ann", "");
        assertEquals(1, Unity.calls(TO_UNITY + "J2U_OnSendMessageSuccess(").size());
    }

    @Test
    public void conversationsAnswerLatestHistoryAndUnreadCounts() throws Exception {
        im.AndroidRongCloudSendMessage("one", 1, me, "bob", "Ann", "");
        im.AndroidRongCloudSendMessage("two", 1, me, "bob", "Ann", "");
        im.AndroidRongCloudSendMessage("three", 1, me, "bob", "Ann", "");
        im.AndroidRongCloudSendMessage("mine", 1, me, me, "Ann", "");

        // Asks for bob's newest 2 messages. The answer is a JSON object keyed "1", "2", newest
        // first, and each value is itself a JSON string: "1" holds "three" and "2" holds "two".
        im.AndroidRongCloudGetLastestMessage("bob", 2);
        JSONObject latest = arg(Unity.await(TO_UNITY + "J2U_OnGetLastestMessageByUserID("));
        assertEquals("three", new JSONObject(latest.getString("1")).getString("msgContent"));
        int newestId = new JSONObject(latest.getString("1")).getInt("msgID");
        assertEquals("two", new JSONObject(latest.getString("2")).getString("msgContent"));

        // History starts before the given id, so passing the id of "three" returns "two" then
        // "one". The answer is the target, then "&", then for each message sender***id***content
        // followed by "^".
        im.AndroidRongCloudGetHistoryMessage("bob", newestId, 5);
        String history = Unity.await(TO_UNITY + "J2U_OnGetHistoryMessageByUserID(");
        assertTrue(history, history.matches(".*\\(bob&" + me + "\\*{3}\\d+\\*{3}two\\^" + me + "\\*{3}\\d+\\*{3}one\\^\\)"));

        // The latest id for bob must equal the id of "three" read above, and a single request must
        // produce a single answer.
        im.AndroidRongCloudGetConversationLastestMsgIDByUserID("bob");
        assertEquals(TO_UNITY + "J2U_OnGetConversationLastestMsgIDByUserID(" + newestId + ")",
                Unity.await(TO_UNITY + "J2U_OnGetConversationLastestMsgIDByUserID("));
        assertEquals(1, Unity.calls(TO_UNITY + "J2U_OnGetConversationLastestMsgIDByUserID(").size());

        // Only the message sent to oneself was received, so this user has 1 unread, answered as
        // id***count. The total is also 1, since the messages to bob are outgoing.
        im.AndroidRongCloudGetUnReadCountByUserID(me);
        assertEquals(TO_UNITY + "J2U_OnGetUnReadCountByUserID(" + me + "***1)", Unity.await(TO_UNITY + "J2U_OnGetUnReadCountByUserID("));
        im.AndroidRongCloudGetTotalUnReadCount();
        assertEquals(TO_UNITY + "J2U_OnGetTotalUnReadCount(1)", Unity.await(TO_UNITY + "J2U_OnGetTotalUnReadCount("));
        im.AndroidRongCloudClearMessagesUnreadStatus(me);
        assertEquals(TO_UNITY + "J2U_OnClearMessagesUnreadStatus(" + me + "***true)", Unity.await(TO_UNITY + "J2U_OnClearMessagesUnreadStatus("));

        // The list answered for "0" is keyed like the latest-message answer. The conversation with
        // oneself, which got the last message, is key "1" and bob is key "2".
        im.L2N_RongCloudGetConversationList("0");
        JSONObject list = arg(Unity.await(TO_UNITY + "N2L_OnGetConversationList("));
        assertEquals(me, new JSONObject(list.getString("1")).getString("targetID"));
        assertEquals("bob", new JSONObject(list.getString("2")).getString("targetID"));
    }

    @Test
    public void clearedAndDeletedConversationsLeaveNothingBehind() throws Exception {
        im.AndroidRongCloudSendMessage("one", 1, me, "bob", "Ann", "");
        // Clearing answers bob***true. A history request from -1 afterwards answers just "bob&",
        // with no messages after the separator.
        im.AndroidRongCloudClearMessagesByUserID("bob");
        assertEquals(TO_UNITY + "J2U_OnClearMessagesByUserID(bob***true)", Unity.await(TO_UNITY + "J2U_OnClearMessagesByUserID("));
        im.AndroidRongCloudGetHistoryMessage("bob", -1, 5);
        assertEquals(TO_UNITY + "J2U_OnGetHistoryMessageByUserID(bob&)", Unity.await(TO_UNITY + "J2U_OnGetHistoryMessageByUserID("));

        // Deleting the conversation empties the list, whose answer then has no argument. Bob's
        // latest message id then reads -1.
        im.L2N_RongClouDeleteConversationByUserID("bob");
        im.L2N_RongCloudGetConversationList("0");
        assertEquals(TO_UNITY + "N2L_OnGetConversationList()", Unity.await(TO_UNITY + "N2L_OnGetConversationList("));
        im.AndroidRongCloudGetConversationLastestMsgIDByUserID("bob");
        assertEquals(TO_UNITY + "J2U_OnGetConversationLastestMsgIDByUserID(-1)",
                Unity.await(TO_UNITY + "J2U_OnGetConversationLastestMsgIDByUserID("));
    }

    @Test
    public void aMessageWithoutSenderProfileIsStillPassedOn() throws Exception {
        // This user goes offline while a second user, zed, connects straight through the client
        // library and sends a bare text message to them. TextMessage.obtain carries only the text.
        im.AndroidRongCloudDisConnect();
        RongIMClient.connect(RongCloud.getToken("zed"), new RongIMClient.ConnectCallback() {
            @Override public void onTokenIncorrect() {}
            @Override public void onSuccess(String userId) {}
            @Override public void onError(RongIMClient.ErrorCode errorCode) {}
        });
        RongIMClient.getInstance().sendMessage(Message.obtain(me, ConversationType.PRIVATE, TextMessage.obtain("psst")), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override public void onAttached(Message message) {}
                    @Override public void onSuccess(Message message) {}
                    @Override public void onError(Message message, RongIMClient.ErrorCode errorCode) {}
                });
        RongIMClient.getInstance().disconnect();

        // Reconnecting delivers zed's waiting message. Its sender id is zed and the head icon
        // arrives as an empty string rather than a missing field.
        im.AndroidRongCloudConnect(RongCloud.getToken(me));
        JSONObject received = arg(Unity.await(TO_UNITY + "J2U_OnReceiveMessage("));
        assertEquals("zed", received.getString("senderID"));
        assertEquals("", received.getString("senderHeadIcon"));
    }

    @Test
    public void aWrongTokenConnectsNobody() throws Exception {
        im.AndroidRongCloudDisConnect();
        // An empty token connects nobody, so neither the send nor the unread query leaves any
        // recorded call with the IM prefix.
        im.AndroidRongCloudConnect("");
        im.AndroidRongCloudSendMessage("lost", 1, me, "bob", "Ann", "");
        im.AndroidRongCloudGetTotalUnReadCount();
        assertTrue(Unity.calls(TO_UNITY).isEmpty());
    }
}
