/*
 * Field-less Wire message: ADAPTER, newBuilder and Builder.build let it round-trip like the other
 * messages, though the only data it can carry is unknown fields kept from decoding.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

public final class LocalLogoutReq extends AndroidMessage<LocalLogoutReq, LocalLogoutReq.Builder> {
  public static final ProtoAdapter<LocalLogoutReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalLogoutReq.class);

  public LocalLogoutReq(ByteString unknownFields) {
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

  public static final class Builder extends Message.Builder<LocalLogoutReq, Builder> {
    public Builder() {
    }

    /**
     * Reads nothing from message, so a null argument is ignored; unknown fields come from
     * newBuilder.
     */
    public Builder(LocalLogoutReq message) {
    }

    @Override
    public LocalLogoutReq build() {
      return new LocalLogoutReq(buildUnknownFields());
    }
  }
}
