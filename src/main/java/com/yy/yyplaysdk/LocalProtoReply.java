/*
 * Builds replies by copying the request's head with the sub-type raised by one and attaching the
 * given body; newResponseBuilder starts that body with a success result.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoHead;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;

/**
 * The service's replies. The client keys its handlers on the reply sub-type, which is the
 * request's plus one: a reply to (2,1) is (2,2), to (2,3) is (2,4).
 */
public class LocalProtoReply {

    /** The request's head with sub + 1, and body. */
    public static LocalProto create(LocalProto req, LocalProtoBody body) {
        // The head builder starts from the request's head, so every head field but sub is carried
        // over unchanged.
        return new LocalProto.Builder()
                .head(new LocalProtoHead.Builder(req.head).sub(req.head.sub + 1).build())
                .body(body)
                .build();
    }

    /** A reply body that already carries a success result. */
    public static LocalProtoBody.Builder newResponseBuilder() {
        return new LocalProtoBody.Builder().result(new LocalResult.Builder().success(true).code(0).build());
    }
}
