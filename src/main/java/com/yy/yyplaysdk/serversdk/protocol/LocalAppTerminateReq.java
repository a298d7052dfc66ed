/*
 * Wire message with an optional appId string at tag 1 and an optional appSeq int32 at tag 2.
 * ADAPTER reflects over the annotated fields and the Builder fields of the same names to encode
 * and decode it. newBuilder copies both fields and the unknown fields, so an edited copy
 * re-encodes everything the original carried.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalAppTerminateReq extends AndroidMessage<LocalAppTerminateReq, LocalAppTerminateReq.Builder> {
  public static final ProtoAdapter<LocalAppTerminateReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalAppTerminateReq.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String appId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer appSeq;

  /**
   * Either argument may be null; a null field is omitted when ADAPTER encodes, so a message built
   * with no setters encodes only its unknown fields.
   */
  public LocalAppTerminateReq(@Nullable String appId, @Nullable Integer appSeq, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.appId = appId;
    this.appSeq = appSeq;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder(this);
    // Without this step, tags this class does not declare would be dropped when the copy is built.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<LocalAppTerminateReq, Builder> {
    public String appId;

    public Integer appSeq;

    public Builder() {
    }

    public Builder(LocalAppTerminateReq message) {
      if (message == null) return;
      this.appId = message.appId;
      this.appSeq = message.appSeq;
    }

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder appSeq(Integer appSeq) {
      this.appSeq = appSeq;
      return this;
    }

    @Override
    public LocalAppTerminateReq build() {
      return new LocalAppTerminateReq(appId, appSeq, buildUnknownFields());
    }
  }
}
