/*
 * Field-less Wire message whose encoded form holds only the unknown fields it was decoded with,
 * which is zero bytes when there are none. ADAPTER and Builder let it be encoded, decoded and
 * rebuilt like the other messages.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

public final class LocalExitReq extends AndroidMessage<LocalExitReq, LocalExitReq.Builder> {
  public static final ProtoAdapter<LocalExitReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalExitReq.class);

  public LocalExitReq(ByteString unknownFields) {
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

  public static final class Builder extends Message.Builder<LocalExitReq, Builder> {
    public Builder() {
    }

    /**
     * Nothing to copy from message; newBuilder adds the unknown fields after this returns.
     */
    public Builder(LocalExitReq message) {
    }

    @Override
    public LocalExitReq build() {
      return new LocalExitReq(buildUnknownFields());
    }
  }
}
