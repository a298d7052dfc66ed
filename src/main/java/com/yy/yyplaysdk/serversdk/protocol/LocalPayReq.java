/*
 * Wire message wrapping one LocalOrderInfo at tag 1. ADAPTER encodes the order as a
 * length-delimited nested message through LocalOrderInfo's own ADAPTER, and decoding builds the
 * nested order the same way. A null order leaves the tag out entirely.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalPayReq extends AndroidMessage<LocalPayReq, LocalPayReq.Builder> {
  public static final ProtoAdapter<LocalPayReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalPayReq.class);

  @WireField(
      tag = 1,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo#ADAPTER"
  )
  @Nullable
  public final LocalOrderInfo order;

  /**
   * The order is stored by reference; LocalOrderInfo's fields are final and hold immutable values,
   * so sharing it cannot change what it holds.
   */
  public LocalPayReq(@Nullable LocalOrderInfo order, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.order = order;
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

  public static final class Builder extends Message.Builder<LocalPayReq, Builder> {
    public LocalOrderInfo order;

    public Builder() {
    }

    /**
     * A null message gives an empty builder.
     */
    public Builder(LocalPayReq message) {
      if (message == null) return;
      this.order = message.order;
    }

    public Builder order(LocalOrderInfo order) {
      this.order = order;
      return this;
    }

    @Override
    public LocalPayReq build() {
      return new LocalPayReq(order, buildUnknownFields());
    }
  }
}
