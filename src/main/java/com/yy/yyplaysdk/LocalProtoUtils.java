/*
 * Converts LocalProto values to and from Android Messages, and builds, caches and sends them. A
 * proto travels as Gson JSON in the Message bundle, with what set to the combined group/sub type
 * and arg2 to the head's seq. One synchronized counter supplies both seq and xseq numbers. An LRU
 * cache keyed by xseq keeps recently received protos. sendMessage reports its outcome as a SEND_
 * code instead of throwing.
 */
package com.yy.yyplaysdk;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoHead;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;

public class LocalProtoUtils {

    public static final String PROTO_KEY = "Local.Proto";
    public static final String APP_ID_KEY = "Local.AppID";
    public static final Gson gson;
    public static final int SEND_OK = 0;
    public static final int SEND_NO_MESSENGER = 1;
    public static final int SEND_REMOTE_ERROR = 2;
    /**
     * Zero-length array used only as the monitor that guards protoCache.
     */
    private static final byte[] cacheLock = new byte[0];
    /**
     * Holds at most 3000 protos; inserting beyond that evicts the least recently used one.
     */
    private static final LruCache<Integer, LocalProto> protoCache;
    private volatile static int sequence = 0;

    static {
        gson = new Gson();
        protoCache = new LruCache<>(3000);
    }

    /**
     * Counts from 1 up to Integer.MAX_VALUE. The call after MAX_VALUE resets the counter to 0 and
     * returns 1, so the result never goes negative and is never 0.
     */
    public static synchronized int nextSequence() {
        if (sequence >= Integer.MAX_VALUE) {
            sequence = 0;
        }
        return ++sequence;
    }

    public static int combineGroupSub(int group, int sub) {
        // Keeps the low 8 bits of each argument: group fills bits 24-31, sub fills bits 16-23, and
        // the low 16 bits stay zero. Example: group 3, sub 1 gives 50397184 (0x03010000). Group
        // 256 collides with group 0, and a group of 128 or more yields a negative int.
        return ((group & 0xff) << 24) | ((sub & 0xff) << 16);
    }

    public static int toMessageType(LocalProtoHead head) {
        return combineGroupSub(head.group, head.sub);
    }

    public static Message toMessage(LocalProto localProto) {
        // arg1 is 0 and arg2 carries the head seq. The appId is stored beside the JSON, so a
        // receiver can read it without parsing.
        Message socketMsg = Message.obtain(null, toMessageType(localProto.head), 0, localProto.head.seq);
        socketMsg.getData().putString(PROTO_KEY, toJson(localProto));
        socketMsg.getData().putString(APP_ID_KEY, localProto.head.appId);
        return socketMsg;
    }

    public static LocalProto fromMessage(Message message) {
        String extStr = message.getData().getString(PROTO_KEY);
        return fromJson(extStr);
    }

    public static String toJson(LocalProto proto) {
        // Returns an empty string if Gson reports a JsonIOException.
        String json = "";
        try {
            json = gson.toJson(proto);
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static LocalProto fromJson(String json) {
        // Returns null on malformed JSON. A missing bundle entry arrives as null, which Gson also
        // maps to null, so callers must check the result.
        LocalProto proto = null;
        try {
            proto = gson.fromJson(json, LocalProto.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return proto;
    }

    public static LocalProto getCachedProto(int xseq) {
        synchronized (cacheLock) {
            return protoCache.get(xseq);
        }
    }

    public static void cacheProto(LocalProto localProto) {
        // Keyed by xseq, so two protos with the same xseq overwrite each other;
        // handleIncomingMessage stamps a fresh xseq before caching.
        int xseq = getXseq(localProto.head);
        synchronized (cacheLock) {
            protoCache.put(xseq, localProto);
            Logger.debug(LocalRemoteService.logConfig, "putLocalReq key:" + xseq + "; totalSize:" + protoCache.size());
        }
    }

    public static int getXseq(LocalProtoHead head) {
        return head.xseq;
    }

    /**
     * Takes uid and appId explicitly, while buildLocalProto reads both from the SdkSession
     * singleton; both draw a new seq.
     */
    public static LocalProto buildProto(int group, int sub, long uid, String appId, LocalProtoBody body) {
        return new LocalProto.Builder()
                .head(new LocalProtoHead.Builder()
                        .group(group)
                        .sub(sub)
                        .seq(nextSequence())
                        .uid(uid)
                        .appId(appId)
                        .build())
                .body(body)
                .build();
    }

    public static LocalProto buildLocalProto(int group, int sub, LocalProtoBody body) {
        return new LocalProto.Builder()
                .head(new LocalProtoHead.Builder()
                        .group(group)
                        .sub(sub)
                        .seq(nextSequence())
                        .uid(SdkSession.getInstance().userId)
                        .appId(SdkSession.getInstance().appId)
                        .build())
                .body(body)
                .build();
    }

    /**
     * Copies the request head and body, replacing only sub with subC and attaching the result, so
     * seq, xseq, uid and appId stay those of the request.
     */
    public static LocalProto buildResultProto(LocalProto proto, int subC, boolean success, int code, String reason) {
        LocalResult result = new LocalResult.Builder()
                .success(success)
                .code(code)
                .reason(reason)
                .build();

        LocalProtoHead head = new LocalProtoHead.Builder(proto.head)
                .sub(subC)
                .build();
        LocalProtoBody body = new LocalProtoBody.Builder(proto.body)
                .result(result)
                .build();

        return new LocalProto.Builder()
                .head(head)
                .body(body)
                .build();
    }

    public static void dispatchProto(LocalProto proto) {
        AppManager.getInstance().dispatch(proto);
    }

    public static int sendMessage(Messenger messenger, Message socketMsg) {
        // A null messenger returns SEND_NO_MESSENGER without sending; a RemoteException returns
        // SEND_REMOTE_ERROR after logging.
        int ret = SEND_NO_MESSENGER;
        if (messenger != null) {
            try {
                ClientLogger.info("sendMessage " + socketMsg.toString());
                messenger.send(socketMsg);
                ret = SEND_OK;
            } catch (RemoteException e) {
                ret = SEND_REMOTE_ERROR;
                ClientLogger.error("sendMessage RemoteException:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static int sendProto(Messenger messenger, LocalProto proto) {
        Message message = toMessage(proto);
        return sendMessage(messenger, message);
    }
}
