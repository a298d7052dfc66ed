/*
 * Checks the local protocol over Android Messengers. client wraps a main-looper Handler that turns
 * each incoming Message back into a LocalProto and collects it in received. The first test builds
 * a pay request and sends it straight to client. The other two send a register request to
 * LocalRemoteService's binder with replyTo set to client, then wait for the reply. The handler
 * runs only when the main looper is idled, so both paths idle it before reading received.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalPayReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalRegisterReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The local protocol between the SDK's two halves: the Messenger transport and the reply sub-types. */
@RunWith(RobolectricTestRunner.class)
public class LocalProtoTest {

    private final List<LocalProto> received = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LocalProto proto = LocalProtoUtils.fromMessage(msg);
            // fromMessage can return null, and such messages are dropped rather than recorded.
            if (proto != null) {
                received.add(proto);
            }
        }
    });

    @Test
    public void aProtoSentThroughAMessengerArrivesWithItsFields() {
        LocalOrderInfo order = new LocalOrderInfo.Builder().sdkOrderId("cp-1").amount(6.5f).prodName("gems").build();
        // Arguments are group 3, sub 1, uid 42 and app id; buildProto fills in the seq, which is
        // compared on arrival.
        LocalProto sent = LocalProtoUtils.buildProto(3, 1, 42L, "app1",
                new LocalProtoBody.Builder().payReq(new LocalPayReq.Builder().order(order).build()).build());

        // With no messenger, sendProto reports SEND_NO_MESSENGER instead of sending.
        assertEquals(LocalProtoUtils.SEND_NO_MESSENGER, LocalProtoUtils.sendProto(null, sent));
        assertEquals(LocalProtoUtils.SEND_OK, LocalProtoUtils.sendProto(client, sent));
        // The message waits in the main queue until this idle runs the handler.
        shadowOf(Looper.getMainLooper()).idle();

        LocalProto got = received.get(0);
        assertEquals(3, (int) got.head.group);
        assertEquals(1, (int) got.head.sub);
        assertEquals(sent.head.seq, got.head.seq);
        assertEquals(42L, (long) got.head.uid);
        assertEquals("app1", got.head.appId);
        assertEquals("cp-1", got.body.payReq.order.sdkOrderId);
        assertEquals(6.5f, got.body.payReq.order.amount, 0f);
        assertEquals("gems", got.body.payReq.order.prodName);
    }

    @Test
    public void theServiceRepliesWithTheRequestsHeadAndSubPlusOne() throws InterruptedException {
        // The test speaks to the service only through the binder that getInstance's object
        // exposes.
        registerThrough(new Messenger(LocalRemoteService.getInstance(RuntimeEnvironment.getApplication()).getBinder()));
    }

    @Test
    public void aServiceDestroyedAndBoundAgainStillReplies() throws InterruptedException {
        // The instance is destroyed first; getInstance is then asked again and must still give a
        // working binder.
        LocalRemoteService.getInstance(RuntimeEnvironment.getApplication()).onDestroy();
        registerThrough(new Messenger(LocalRemoteService.getInstance(RuntimeEnvironment.getApplication()).getBinder()));
    }

    private void registerThrough(Messenger service) throws InterruptedException {
        LocalAppData appData = new LocalAppData.Builder().appId("app1").packageName("com.allafen.yyfx").versionCode(1).build();
        LocalProto register = LocalProtoUtils.buildProto(1, 1, 7L, "app1", new LocalProtoBody.Builder()
                .registerReq(new LocalRegisterReq.Builder().protoVer(1).appId("app1").state(3).appData(appData).build())
                .build());
        Message msg = LocalProtoUtils.toMessage(register);
        // The reply is expected back on client, which is the only place received gets filled.
        msg.replyTo = client;
        LocalProtoUtils.sendMessage(service, msg);
        // Up to 500 rounds of 10 ms, about 5 seconds, letting the service reply from its own
        // thread before each main-looper idle; if none comes, get(0) below throws.
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        LocalProto reply = received.get(0);
        assertEquals(1, (int) reply.head.group);
        // The reply keeps group 1 and answers sub 1 with sub 2.
        assertEquals(2, (int) reply.head.sub);
        // seq, uid and app id are copied from the request's head.
        assertEquals(register.head.seq, reply.head.seq);
        assertEquals(7L, (long) reply.head.uid);
        assertEquals("app1", reply.head.appId);
        // registerRes must carry an appSeq.
        assertNotNull(reply.body.registerRes.appSeq);
    }
}
