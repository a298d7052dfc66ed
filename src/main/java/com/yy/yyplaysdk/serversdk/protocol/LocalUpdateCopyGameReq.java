/*
 * Wire message asking for a copy-game update, with one optional file path under tag 1. It is made
 * through Builder and rebuilt through newBuilder, which carries over both the path and any unknown
 * fields.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalUpdateCopyGameReq extends AndroidMessage<LocalUpdateCopyGameReq, LocalUpdateCopyGameReq.Builder> {
  public static final ProtoAdapter<LocalUpdateCopyGameReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalUpdateCopyGameReq.class);

  /**
   * Sent as plain text: nothing here checks that the path exists or is well formed, and it is null
   * when not sent.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String filePath;

  public LocalUpdateCopyGameReq(@Nullable String filePath, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.filePath = filePath;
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

  public static final class Builder extends Message.Builder<LocalUpdateCopyGameReq, Builder> {
    public String filePath;

    public Builder() {
    }

    public Builder(LocalUpdateCopyGameReq message) {
      // A null message leaves the builder empty, so build gives a message whose filePath is null.
      if (message == null) return;
      this.filePath = message.filePath;
    }

    public Builder filePath(String filePath) {
      this.filePath = filePath;
      return this;
    }

    @Override
    public LocalUpdateCopyGameReq build() {
      return new LocalUpdateCopyGameReq(filePath, buildUnknownFields());
    }
  }
}
