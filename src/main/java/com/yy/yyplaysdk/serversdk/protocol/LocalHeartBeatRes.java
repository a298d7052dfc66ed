/*
 * Field-less Wire message: ADAPTER finds no @WireField members, so decoding stores every tag it
 * meets as unknown fields and encoding writes back only those, which is zero bytes for a fresh
 * instance.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

public final class LocalHeartBeatRes extends AndroidMessage<LocalHeartBeatRes, LocalHeartBeatRes.Builder> {
  public static final ProtoAdapter<LocalHeartBeatRes> ADAPTER = ProtoAdapter.newMessageAdapter(LocalHeartBeatRes.class);

  public LocalHeartBeatRes(ByteString unknownFields) {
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

  public static final class Builder extends Message.Builder<LocalHeartBeatRes, Builder> {
    public Builder() {
    }

    /**
     * Nothing is read from message here; call newBuilder rather than this constructor to keep
     * unknown fields.
     */
    public Builder(LocalHeartBeatRes message) {
    }

    @Override
    public LocalHeartBeatRes build() {
      return new LocalHeartBeatRes(buildUnknownFields());
    }
  }
}
