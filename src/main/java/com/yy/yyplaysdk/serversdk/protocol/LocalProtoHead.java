/*
 * Wire message with the header fields that LocalProto places at its tag 1: int32 group, sub, seq
 * and xseq at tags 1 to 4, an int64 uid at tag 5 and a string appId at tag 6. ADAPTER encodes each
 * non-null field with the named built-in adapter and skips nulls. newBuilder copies all six values
 * along with the unknown fields, so a caller can change one value, such as seq, and build a new
 * head that keeps the rest.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalProtoHead extends AndroidMessage<LocalProtoHead, LocalProtoHead.Builder> {
  public static final ProtoAdapter<LocalProtoHead> ADAPTER = ProtoAdapter.newMessageAdapter(LocalProtoHead.class);

  /**
   * int32 is written as a varint, so a negative value takes ten bytes on the wire while a small
   * positive one such as 5 takes one.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer group;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer sub;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer seq;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer xseq;

  /**
   * 64-bit, unlike the four int32 fields, so a value such as 4294967296 fits here but not in seq
   * or xseq.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  @Nullable
  public final Long uid;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String appId;

  /**
   * Parameter order follows tag order; with four adjacent Integer parameters, a swapped seq and
   * xseq still compiles.
   */
  public LocalProtoHead(@Nullable Integer group, @Nullable Integer sub, @Nullable Integer seq, @Nullable Integer xseq, @Nullable Long uid, @Nullable String appId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group = group;
    this.sub = sub;
    this.seq = seq;
    this.xseq = xseq;
    this.uid = uid;
    this.appId = appId;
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

  public static final class Builder extends Message.Builder<LocalProtoHead, Builder> {
    public Integer group;

    public Integer sub;

    public Integer seq;

    public Integer xseq;

    public Long uid;

    public String appId;

    public Builder() {
    }

    /**
     * A null source gives a builder with all six fields unset.
     */
    public Builder(LocalProtoHead message) {
      if (message == null) return;
      this.group = message.group;
      this.sub = message.sub;
      this.seq = message.seq;
      this.xseq = message.xseq;
      this.uid = message.uid;
      this.appId = message.appId;
    }

    public Builder group(Integer group) {
      this.group = group;
      return this;
    }

    public Builder sub(Integer sub) {
      this.sub = sub;
      return this;
    }

    public Builder seq(Integer seq) {
      this.seq = seq;
      return this;
    }

    public Builder xseq(Integer xseq) {
      this.xseq = xseq;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    @Override
    public LocalProtoHead build() {
      return new LocalProtoHead(group, sub, seq, xseq, uid, appId, buildUnknownFields());
    }
  }
}
