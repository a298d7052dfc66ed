/*
 * Wire message carrying one optional int32, isForeground, at tag 1. The static ADAPTER is built by
 * reflection over the @WireField field and the nested Builder's field of the same name, and it
 * encodes, decodes and prints the message. newBuilder and Builder.build make an edited copy that
 * keeps any unknown fields.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalAppForegroundReq extends AndroidMessage<LocalAppForegroundReq, LocalAppForegroundReq.Builder> {
  public static final ProtoAdapter<LocalAppForegroundReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalAppForegroundReq.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer isForeground;

  public LocalAppForegroundReq(@Nullable Integer isForeground, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.isForeground = isForeground;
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

  public static final class Builder extends Message.Builder<LocalAppForegroundReq, Builder> {
    public Integer isForeground;

    public Builder() {
    }

    public Builder(LocalAppForegroundReq message) {
      // A null source leaves isForeground unset instead of throwing.
      if (message == null) return;
      this.isForeground = message.isForeground;
    }

    public Builder isForeground(Integer isForeground) {
      this.isForeground = isForeground;
      return this;
    }

    @Override
    public LocalAppForegroundReq build() {
      return new LocalAppForegroundReq(isForeground, buildUnknownFields());
    }
  }
}
