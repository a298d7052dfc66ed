/*
 * Wire message for an unregister request that has no fields of its own; its encoded form holds
 * only the unknown fields it was given, so a plain build encodes to no bytes.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

public final class LocalUnregisterReq extends AndroidMessage<LocalUnregisterReq, LocalUnregisterReq.Builder> {
  public static final ProtoAdapter<LocalUnregisterReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalUnregisterReq.class);

  public LocalUnregisterReq(ByteString unknownFields) {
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

  public static final class Builder extends Message.Builder<LocalUnregisterReq, Builder> {
    public Builder() {
    }

    /**
     * There is nothing to copy, so the message, even null, is ignored; newBuilder adds its unknown
     * fields afterwards.
     */
    public Builder(LocalUnregisterReq message) {
    }

    @Override
    public LocalUnregisterReq build() {
      return new LocalUnregisterReq(buildUnknownFields());
    }
  }
}
