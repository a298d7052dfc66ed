/*
 * Wire message with a LocalPushType enum at tag 1, an int64 heartBeatInterval at tag 2, a nested
 * LocalResult at tag 3 and a nested LocalStartActParam at tag 4. ADAPTER encodes the enum through
 * LocalPushType.ADAPTER and the two nested messages through their own ADAPTER fields, all chosen
 * by the annotation strings. Every field is optional, so any combination may arrive and each must
 * be null-checked.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalPush extends AndroidMessage<LocalPush, LocalPush.Builder> {
  public static final ProtoAdapter<LocalPush> ADAPTER = ProtoAdapter.newMessageAdapter(LocalPush.class);

  /**
   * LocalPushType.fromValue has constants only for 1 to 3 and returns null for any other number.
   */
  @WireField(
      tag = 1,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.LocalPushType#ADAPTER"
  )
  @Nullable
  public final LocalPushType pushType;

  /**
   * Boxed Long, so a missing tag reads as null rather than 0, and callers must tell that apart
   * from a real interval.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  @Nullable
  public final Long heartBeatInterval;

  @WireField(
      tag = 3,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.LocalResult#ADAPTER"
  )
  @Nullable
  public final LocalResult result;

  @WireField(
      tag = 4,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.LocalStartActParam#ADAPTER"
  )
  @Nullable
  public final LocalStartActParam startActParam;

  /**
   * All four are stored as given; the nested messages are shared by reference, not copied.
   */
  public LocalPush(@Nullable LocalPushType pushType, @Nullable Long heartBeatInterval, @Nullable LocalResult result, @Nullable LocalStartActParam startActParam, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pushType = pushType;
    this.heartBeatInterval = heartBeatInterval;
    this.result = result;
    this.startActParam = startActParam;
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

  public static final class Builder extends Message.Builder<LocalPush, Builder> {
    public LocalPushType pushType;

    public Long heartBeatInterval;

    public LocalResult result;

    public LocalStartActParam startActParam;

    public Builder() {
    }

    /**
     * Copies the four references; a null message leaves them all null.
     */
    public Builder(LocalPush message) {
      if (message == null) return;
      this.pushType = message.pushType;
      this.heartBeatInterval = message.heartBeatInterval;
      this.result = message.result;
      this.startActParam = message.startActParam;
    }

    public Builder pushType(LocalPushType pushType) {
      this.pushType = pushType;
      return this;
    }

    public Builder heartBeatInterval(Long heartBeatInterval) {
      this.heartBeatInterval = heartBeatInterval;
      return this;
    }

    public Builder result(LocalResult result) {
      this.result = result;
      return this;
    }

    public Builder startActParam(LocalStartActParam startActParam) {
      this.startActParam = startActParam;
      return this;
    }

    @Override
    public LocalPush build() {
      return new LocalPush(pushType, heartBeatInterval, result, startActParam, buildUnknownFields());
    }
  }
}
