/*
 * Wire message carrying a local register request: a protocol version, an app id, a state and a
 * nested LocalAppData, each written under its own tag by ADAPTER. Instances are immutable; changes
 * go through newBuilder, the Builder setters and build, which also keeps any fields read from the
 * wire that this class has no member for.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalRegisterReq extends AndroidMessage<LocalRegisterReq, LocalRegisterReq.Builder> {
  /**
   * Wire builds this adapter by reflection from the WireField tags and adapter names below; the
   * tag numbers must match the peer's, or values land in the wrong field or among the unknown
   * fields.
   */
  public static final ProtoAdapter<LocalRegisterReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalRegisterReq.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer protoVer;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String appId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer state;

  /**
   * Nested message, encoded and decoded by LocalAppData's own ADAPTER; it reads as null when tag 4
   * is absent.
   */
  @WireField(
      tag = 4,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.LocalAppData#ADAPTER"
  )
  @Nullable
  public final LocalAppData appData;

  public LocalRegisterReq(@Nullable Integer protoVer, @Nullable String appId, @Nullable Integer state, @Nullable LocalAppData appData, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.protoVer = protoVer;
    this.appId = appId;
    this.state = state;
    this.appData = appData;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder(this);
    // Copying the unknown fields too means that a message decoded from a newer peer re-encodes
    // with them intact.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<LocalRegisterReq, Builder> {
    public Integer protoVer;

    public String appId;

    public Integer state;

    public LocalAppData appData;

    public Builder() {
    }

    public Builder(LocalRegisterReq message) {
      if (message == null) return;
      this.protoVer = message.protoVer;
      this.appId = message.appId;
      this.state = message.state;
      this.appData = message.appData;
    }

    public Builder protoVer(Integer protoVer) {
      this.protoVer = protoVer;
      return this;
    }

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder state(Integer state) {
      this.state = state;
      return this;
    }

    public Builder appData(LocalAppData appData) {
      this.appData = appData;
      return this;
    }

    @Override
    public LocalRegisterReq build() {
      return new LocalRegisterReq(protoVer, appId, state, appData, buildUnknownFields());
    }
  }
}
