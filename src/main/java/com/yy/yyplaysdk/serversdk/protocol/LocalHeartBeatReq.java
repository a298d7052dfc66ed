/*
 * Empty Wire message: it declares no fields, so an instance built fresh encodes to zero bytes, and
 * one decoded from a longer payload keeps those bytes only as unknown fields.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

public final class LocalHeartBeatReq extends AndroidMessage<LocalHeartBeatReq, LocalHeartBeatReq.Builder> {
  public static final ProtoAdapter<LocalHeartBeatReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalHeartBeatReq.class);

  public LocalHeartBeatReq(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder(this);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<LocalHeartBeatReq, Builder> {
    public Builder() {
    }

    /**
     * The message argument is ignored, even when null; unknown fields are carried over by
     * newBuilder instead.
     */
    public Builder(LocalHeartBeatReq message) {
    }

    @Override
    public LocalHeartBeatReq build() {
      return new LocalHeartBeatReq(buildUnknownFields());
    }
  }
}
