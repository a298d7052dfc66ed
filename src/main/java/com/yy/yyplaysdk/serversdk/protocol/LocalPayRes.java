/*
 * Wire message carrying a single optional string, cpOrderId, at tag 1. ADAPTER encodes and decodes
 * it by reflection over the annotated field and the Builder field of the same name. newBuilder
 * with build produces an edited copy that keeps unknown fields.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalPayRes extends AndroidMessage<LocalPayRes, LocalPayRes.Builder> {
  public static final ProtoAdapter<LocalPayRes> ADAPTER = ProtoAdapter.newMessageAdapter(LocalPayRes.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String cpOrderId;

  /**
   * A null cpOrderId is left out when encoding, so the decoded message sees null again rather than
   * any default.
   */
  public LocalPayRes(@Nullable String cpOrderId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cpOrderId = cpOrderId;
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

  public static final class Builder extends Message.Builder<LocalPayRes, Builder> {
    public String cpOrderId;

    public Builder() {
    }

    public Builder(LocalPayRes message) {
      // Guards against null so that a builder can be made from an absent response.
      if (message == null) return;
      this.cpOrderId = message.cpOrderId;
    }

    public Builder cpOrderId(String cpOrderId) {
      this.cpOrderId = cpOrderId;
      return this;
    }

    @Override
    public LocalPayRes build() {
      return new LocalPayRes(cpOrderId, buildUnknownFields());
    }
  }
}
