/*
 * Wire message holding one optional bool, isExit, at tag 1. ADAPTER encodes and decodes it by
 * reflection over the annotated field and the Builder's field of the same name, and newBuilder
 * plus build make an edited copy that keeps unknown fields.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalExitRes extends AndroidMessage<LocalExitRes, LocalExitRes.Builder> {
  public static final ProtoAdapter<LocalExitRes> ADAPTER = ProtoAdapter.newMessageAdapter(LocalExitRes.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @Nullable
  public final Boolean isExit;

  public LocalExitRes(@Nullable Boolean isExit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.isExit = isExit;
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

  public static final class Builder extends Message.Builder<LocalExitRes, Builder> {
    public Boolean isExit;

    public Builder() {
    }

    public Builder(LocalExitRes message) {
      // A null message leaves isExit null instead of throwing.
      if (message == null) return;
      this.isExit = message.isExit;
    }

    public Builder isExit(Boolean isExit) {
      this.isExit = isExit;
      return this;
    }

    @Override
    public LocalExitRes build() {
      return new LocalExitRes(isExit, buildUnknownFields());
    }
  }
}
