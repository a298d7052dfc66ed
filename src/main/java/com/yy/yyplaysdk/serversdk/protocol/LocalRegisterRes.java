/*
 * Wire message answering a register request with a seed string and an app sequence number, both
 * optional and null when their tag is absent. It is immutable: newBuilder copies both fields and
 * the unknown fields into a Builder, whose setters chain and whose build makes a new message.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalRegisterRes extends AndroidMessage<LocalRegisterRes, LocalRegisterRes.Builder> {
  public static final ProtoAdapter<LocalRegisterRes> ADAPTER = ProtoAdapter.newMessageAdapter(LocalRegisterRes.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String seed;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer appSeq;

  public LocalRegisterRes(@Nullable String seed, @Nullable Integer appSeq, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seed = seed;
    this.appSeq = appSeq;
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

  public static final class Builder extends Message.Builder<LocalRegisterRes, Builder> {
    public String seed;

    public Integer appSeq;

    public Builder() {
    }

    public Builder(LocalRegisterRes message) {
      // A null message gives an empty builder instead of failing, so build then yields a message
      // with both fields null.
      if (message == null) return;
      this.seed = message.seed;
      this.appSeq = message.appSeq;
    }

    public Builder seed(String seed) {
      this.seed = seed;
      return this;
    }

    public Builder appSeq(Integer appSeq) {
      this.appSeq = appSeq;
      return this;
    }

    @Override
    public LocalRegisterRes build() {
      // buildUnknownFields hands over whatever unknown fields were added, so decoding, editing and
      // encoding again keeps them.
      return new LocalRegisterRes(seed, appSeq, buildUnknownFields());
    }
  }
}
