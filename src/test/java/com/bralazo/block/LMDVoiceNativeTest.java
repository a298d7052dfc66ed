package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.bralazo.voicesdk.ConferenceClient;
import com.bralazo.voicesdk.RTVoiceEngine;
import com.bralazo.voicesdk.User;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** The voice jobs as Unity reaches them through the game activity. */
public class LMDVoiceNativeTest {
    /**
     * Prefix of every message sent to the Unity object; it must match the name that init passes to
     * AndroidLMDVoiceInit.
     */
    private static final String GO = "VoiceGO.";
    private MyUnityPlayerActivity voice;
    /**
     * The room name differs per test instance, so the tests do not meet each other's rooms.
     */
    private final String room = "hall" + System.nanoTime();

    @Before
    public void start() throws Exception {
        // The activity is started without granting permissions, so no SDK init message is awaited.
        voice = Game.start(false).get();
    }

    /**
     * The engine's server address is set before AndroidLMDVoiceInit, which then reports through
     * the VoiceGO object.
     */
    private void init(String host) {
        RTVoiceEngine.GetVoiceEngine().SetServerAddr(host, "tester");
        voice.AndroidLMDVoiceInit("VoiceGO");
    }

    /** Another player of the same room, who reaches the room service and the conference directly. */
    private static class OtherPlayer implements ConferenceClient.ConferenceClientObserver {
        final ConferenceClient client = new ConferenceClient(null);
        final List<String> heard = new ArrayList<String>();
        User me;

        OtherPlayer(String roomName) throws Exception {
            client.addObserver(this);
            // The room id comes from the last entry whose name matches. If none matches, id stays
            // null, and org.json's put drops a null value, so the token request then carries no
            // room field.
            JSONArray rooms = new JSONArray(http("GET", "/getRooms/", null));
            String id = null;
            for (int i = 0; i < rooms.length(); i++) {
                if (rooms.getJSONObject(i).getString("name").equals(roomName)) {
                    id = rooms.getJSONObject(i).getString("_id");
                }
            }
            // join needs the token returned by /createToken/. me is set only when the join
            // succeeds; a failure throws through Done.
            String token = http("POST", "/createToken/", new JSONObject().put("room", id).put("username", "other").toString());
            client.join(token, new Done<User>() {
                @Override public void onSuccess(User user) { me = user; }
            });
        }

        /**
         * Records each stream event by the remote user's id, e.g. "added " + myId, which is what
         * waitFor looks for.
         */
        @Override public void onStreamAdded(RemoteStream stream) { heard.add("added " + stream.getRemoteUserId()); }
        @Override public void onStreamRemoved(RemoteStream stream) { heard.add("removed " + stream.getRemoteUserId()); }
        @Override public void onServerDisconnected() {}
        @Override public void onUserJoined(User user) {}
        @Override public void onUserLeft(User user) {}
        @Override public void onMessageReceived(String sender, String message, boolean broadcast) {}
        @Override public void onStreamError(Stream stream, WoogeenException e) {}
        @Override public void onReconnecting(boolean done) {}
    }

    /**
     * Any failed conference action fails the test with its cause; subclasses supply only
     * onSuccess.
     */
    private abstract static class Done<T> implements ActionCallback<T> {
        @Override public void onFailure(WoogeenException e) { throw new AssertionError(e); }
    }

    /**
     * The body, when one is given, is sent as UTF-8. The \A delimiter matches only at the start of
     * the input, so next() returns the whole response. An empty response makes next() throw, and
     * an error status makes getInputStream throw.
     */
    private static String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:3001" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s in all. On failure the message lists
     * everything that was heard.
     */
    private static void waitFor(List<String> heard, String event) throws InterruptedException {
        for (int i = 0; i < 500 && !heard.contains(event); i++) {
            Thread.sleep(10);
        }
        assertTrue(heard + " lacks " + event, heard.contains(event));
    }

    @Test
    public void aPlayerJoinsARoomTalksHearsOthersAndQuits() throws Exception {
        init("http://127.0.0.1");
        // Init reports 0 for a reachable service; anUnreachableRoomServiceFailsInitAndJoin shows 2
        // for one that cannot be reached.
        assertEquals(GO + "N2L_OnInitCallback(0)", Unity.await(GO + "N2L_OnInitCallback("));

        voice.AndroidLMDVoiceJoinRoom(room, 5000);
        String joined = Unity.await(GO + "N2L_OnJoinRoomComplete(");
        // The join message carries the result, the room and this player's own id, separated by '$'
        // and closed by ')'.
        assertTrue(joined, joined.startsWith(GO + "N2L_OnJoinRoomComplete(0$" + room + "$"));
        // Takes the text after the last '$', up to but not including the closing ')'. For example,
        // VoiceGO.N2L_OnJoinRoomComplete(0$hall1$u7) yields u7.
        String myId = joined.substring(joined.lastIndexOf('$') + 1, joined.length() - 1);

        OtherPlayer other = new OtherPlayer(room);
        // Opening the mic publishes this player's stream, which the other player sees added under
        // myId; closing the mic makes it removed.
        voice.AndroidLMDVoiceOpenMic();
        waitFor(other.heard, "added " + myId);
        voice.AndroidLMDVoiceCloseMic();
        waitFor(other.heard, "removed " + myId);

        LocalCameraStream talk = new LocalCameraStream(new LocalCameraStreamParameters(false, true, false));
        other.client.publish(talk, null, new Done<Void>() { @Override public void onSuccess(Void v) {} });
        // The member voice message names the speaker, then a code after '$'. This first publish
        // must give 3.
        assertEquals(GO + "N2L_OnMemberVoice(" + other.me.getId() + "$3)", Unity.await(GO + "N2L_OnMemberVoice("));

        // Muting the other player before they republish changes the reported code to 4. There must
        // be exactly two member voice messages, the second one carrying 4.
        voice.AndroidLMDVoiceMutePlayer(other.me.getId(), true);
        other.client.unpublish(talk, new Done<Void>() { @Override public void onSuccess(Void v) {} });
        other.client.publish(talk, null, new Done<Void>() { @Override public void onSuccess(Void v) {} });
        assertEquals(GO + "N2L_OnMemberVoice(" + other.me.getId() + "$4)", Unity.calls(GO + "N2L_OnMemberVoice(").get(1));
        assertEquals(2, Unity.calls(GO + "N2L_OnMemberVoice(").size());

        voice.AndroidLMDVoiceOpenSpeaker();
        // The speaker calls act on the system AudioManager, which is read back through the
        // activity's service.
        AudioManager audio = (AudioManager) voice.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        voice.AndroidLMDVoiceCloseSpeaker();
        assertFalse(audio.isSpeakerphoneOn());

        voice.AndroidLMDVoiceQuitRoom(room, 5000);
        // A successful quit reports 0 and the room name.
        assertEquals(GO + "N2L_OnQuitRoomComplete(0$" + room + ")", Unity.await(GO + "N2L_OnQuitRoomComplete("));
    }

    /**
     * Counts the live threads named RoomThread, so the rejoin test can check that no extra room
     * thread is left behind.
     */
    private static long roomThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("RoomThread")).count();
    }

    @Test
    public void aPlayerWhoDeinitsInARoomAndInitsAgainHearsOthersOnceOnOneRoomThread() throws Exception {
        init("http://127.0.0.1");
        Unity.await(GO + "N2L_OnInitCallback(");
        voice.AndroidLMDVoiceJoinRoom(room, 5000);
        Unity.await(GO + "N2L_OnJoinRoomComplete(");
        // The thread count after the first join is the baseline the rejoin must return to.
        long threads = roomThreads();
        voice.AndroidLMDVoiceDeinit();
        // Cleared so that the awaits below see only messages from the second init and join.
        Unity.clear();
        init("http://127.0.0.1");
        Unity.await(GO + "N2L_OnInitCallback(");
        voice.AndroidLMDVoiceJoinRoom(room, 5000);
        // Waits for a successful join in particular, result 0.
        Unity.await(GO + "N2L_OnJoinRoomComplete(0$");
        // Polled with Game.waitFor, so the count may settle after the join message has arrived.
        Game.waitFor(() -> roomThreads() == threads);

        OtherPlayer other = new OtherPlayer(room);
        // Two users means this player once plus the other player; the earlier session left no
        // member behind.
        assertEquals(2, other.client.getUsers().size());
        LocalCameraStream talk = new LocalCameraStream(new LocalCameraStreamParameters(false, true, false));
        other.client.publish(talk, null, new Done<Void>() { @Override public void onSuccess(Void v) {} });
        // One publish must produce exactly one member voice message; a second one would mean two
        // sessions heard it.
        assertEquals(1, Unity.calls(GO + "N2L_OnMemberVoice(").size());
    }

    @Test
    public void anUnreachableRoomServiceFailsInitAndJoin() throws Exception {
        init("http://127.0.0.2");
        assertEquals(GO + "N2L_OnInitCallback(2)", Unity.await(GO + "N2L_OnInitCallback("));
        voice.AndroidLMDVoiceJoinRoom(room, 1000);
        // Both init and join report 2, and the failed join leaves the id part after the last '$'
        // empty.
        assertEquals(GO + "N2L_OnJoinRoomComplete(2$" + room + "$)", Unity.await(GO + "N2L_OnJoinRoomComplete("));
    }
}
