/*
 * Wraps one LocalAppData as an immutable Wire request message with a single optional field at tag
 * 1. Unknown tags are kept, and Builder copies and rebuilds the message.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalAppDataChangeReq extends AndroidMessage<LocalAppDataChangeReq, LocalAppDataChangeReq.Builder> {
  public static final ProtoAdapter<LocalAppDataChangeReq> ADAPTER = ProtoAdapter.newMessageAdapter(LocalAppDataChangeReq.class);

  /**
   * Encoded as a nested message through LocalAppData's adapter; null means no app data was sent.
   */
  @WireField(
      tag = 1,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.LocalAppData#ADAPTER"
  )
  @Nullable
  public final LocalAppData appData;

  public LocalAppDataChangeReq(@Nullable LocalAppData appData, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.appData = appData;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder(this);
    // Copying the unknown fields keeps tags this class lacks through a rebuild.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<LocalAppDataChangeReq, Builder> {
    public LocalAppData appData;

    public Builder() {
    }

    public Builder(LocalAppDataChangeReq message) {
      // A null request leaves appData null.
      if (message == null) return;
      this.appData = message.appData;
    }

    public Builder appData(LocalAppData appData) {
      this.appData = appData;
      return this;
    }

    @Override
    public LocalAppDataChangeReq build() {
      // The nested message is passed as it is; the builder does not rebuild it.
      return new LocalAppDataChangeReq(appData, buildUnknownFields());
    }
  }
}
