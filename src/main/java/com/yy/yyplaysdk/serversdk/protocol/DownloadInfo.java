/*
 * Holds download details as an immutable Wire message: a url, a version code, an md5 string and a
 * 64-bit size, all optional and null when unsent. Unknown tags are kept, and Builder copies,
 * changes and rebuilds the message.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class DownloadInfo extends AndroidMessage<DownloadInfo, DownloadInfo.Builder> {
  public static final ProtoAdapter<DownloadInfo> ADAPTER = ProtoAdapter.newMessageAdapter(DownloadInfo.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String url;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer versionCode;

  /**
   * Kept as the string that was sent; nothing here checks its format.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String md5;

  /**
   * INT64 maps to Long, so values above Integer.MAX_VALUE still fit.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  @Nullable
  public final Long size;

  public DownloadInfo(@Nullable String url, @Nullable Integer versionCode, @Nullable String md5, @Nullable Long size, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.url = url;
    this.versionCode = versionCode;
    this.md5 = md5;
    this.size = size;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder(this);
    // The unknown fields ride along, so newBuilder().build() keeps tags this class lacks.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<DownloadInfo, Builder> {
    public String url;

    public Integer versionCode;

    public String md5;

    public Long size;

    public Builder() {
    }

    public Builder(DownloadInfo message) {
      // A null message gives an empty builder.
      if (message == null) return;
      this.url = message.url;
      this.versionCode = message.versionCode;
      this.md5 = message.md5;
      this.size = message.size;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder versionCode(Integer versionCode) {
      this.versionCode = versionCode;
      return this;
    }

    public Builder md5(String md5) {
      this.md5 = md5;
      return this;
    }

    public Builder size(Long size) {
      this.size = size;
      return this;
    }

    @Override
    public DownloadInfo build() {
      // Unknown fields collected on the builder are attached to the new message.
      return new DownloadInfo(url, versionCode, md5, size, buildUnknownFields());
    }
  }
}
