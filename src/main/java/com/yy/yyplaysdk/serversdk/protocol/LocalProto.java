/*
 * Top-level Wire envelope pairing a LocalProtoHead at tag 1 with a LocalProtoBody at tag 2.
 * ADAPTER encodes each part as a nested message through that type's own ADAPTER, so one encode
 * call serializes the whole tree and one decode call rebuilds it. Both parts are optional, and a
 * missing one stays null after decoding.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalProto extends AndroidMessage<LocalProto, LocalProto.Builder> {
  public static final ProtoAdapter<LocalProto> ADAPTER = ProtoAdapter.newMessageAdapter(LocalProto.class);

  @WireField(
      tag = 1,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.LocalProtoHead#ADAPTER"
  )
  @Nullable
  public final LocalProtoHead head;

  @WireField(
      tag = 2,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody#ADAPTER"
  )
  @Nullable
  public final LocalProtoBody body;

  /**
   * Head and body are stored by reference, so one body instance may sit under several envelopes.
   */
  public LocalProto(@Nullable LocalProtoHead head, @Nullable LocalProtoBody body, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.head = head;
    this.body = body;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder(this);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Goes through the static ADAPTER: messages that Gson builds (LocalProtoUtils.fromJson) skip the
   * constructor and have no adapter of their own. Every message here does the same.
   */
  @Override
  public String toString() {
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<LocalProto, Builder> {
    public LocalProtoHead head;

    public LocalProtoBody body;

    public Builder() {
    }

    /**
     * Copies the head and body references; rebuilding with a new head keeps the same body object.
     */
    public Builder(LocalProto message) {
      if (message == null) return;
      this.head = message.head;
      this.body = message.body;
    }

    public Builder head(LocalProtoHead head) {
      this.head = head;
      return this;
    }

    public Builder body(LocalProtoBody body) {
      this.body = body;
      return this;
    }

    @Override
    public LocalProto build() {
      return new LocalProto(head, body, buildUnknownFields());
    }
  }
}
