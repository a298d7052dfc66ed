/*
 * Wire message with no fields of its own, so ADAPTER writes only retained unknown fields and a new
 * instance encodes to an empty byte sequence. newBuilder and build still round-trip it like the
 * other messages.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

public final class LocalLoginReq extends AndroidMessage<LocalLoginReq, LocalLoginReq.Builder> {
  public static final ProtoAdapter<LocalLoginReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalLoginReq.class);

  public LocalLoginReq(ByteString unknownFields) {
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

  public static final class Builder extends Message.Builder<LocalLoginReq, Builder> {
    public Builder() {
    }

    /**
     * Ignores message; newBuilder supplies its unknown fields afterwards, so direct use of this
     * constructor drops them.
     */
    public Builder(LocalLoginReq message) {
    }

    @Override
    public LocalLoginReq build() {
      return new LocalLoginReq(buildUnknownFields());
    }
  }
}
