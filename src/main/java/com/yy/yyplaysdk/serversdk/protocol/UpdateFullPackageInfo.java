/*
 * Wire message pairing a channel id with a nested DownloadInfo for a full package update. It is
 * immutable: Builder gathers the two values, build freezes them with any unknown fields, and
 * newBuilder goes the other way by copying both values and the unknown fields back into a new
 * Builder.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class UpdateFullPackageInfo extends AndroidMessage<UpdateFullPackageInfo, UpdateFullPackageInfo.Builder> {
  public static final ProtoAdapter<UpdateFullPackageInfo> ADAPTER = ProtoAdapter.newMessageAdapter(UpdateFullPackageInfo.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String channelId;

  /**
   * Encoded through DownloadInfo's own ADAPTER as a nested message; null when tag 2 is missing, so
   * callers check it before reading.
   */
  @WireField(
      tag = 2,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.DownloadInfo#ADAPTER"
  )
  @Nullable
  public final DownloadInfo downloadInfo;

  public UpdateFullPackageInfo(@Nullable String channelId, @Nullable DownloadInfo downloadInfo, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.channelId = channelId;
    this.downloadInfo = downloadInfo;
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

  public static final class Builder extends Message.Builder<UpdateFullPackageInfo, Builder> {
    public String channelId;

    public DownloadInfo downloadInfo;

    public Builder() {
    }

    public Builder(UpdateFullPackageInfo message) {
      // A null message leaves both fields null.
      if (message == null) return;
      this.channelId = message.channelId;
      this.downloadInfo = message.downloadInfo;
    }

    public Builder channelId(String channelId) {
      this.channelId = channelId;
      return this;
    }

    public Builder downloadInfo(DownloadInfo downloadInfo) {
      this.downloadInfo = downloadInfo;
      return this;
    }

    @Override
    public UpdateFullPackageInfo build() {
      // Either field may still be null here; build requires neither.
      return new UpdateFullPackageInfo(channelId, downloadInfo, buildUnknownFields());
    }
  }
}
