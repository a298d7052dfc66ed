/*
 * Wire message describing a user: account, numeric uid, nickname, portrait, signature and gender,
 * under tags 1 to 6. Each field may be absent and then reads as null. The immutable message is
 * made by Builder.build, and newBuilder starts a builder from an existing message, copying its
 * fields and its unknown fields so that a decoded message edited and encoded again loses nothing.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalUserInfo extends AndroidMessage<LocalUserInfo, LocalUserInfo.Builder> {
  /**
   * Built by reflection from the WireField annotations, so each tag and adapter name must stay as
   * written.
   */
  public static final ProtoAdapter<LocalUserInfo> ADAPTER = ProtoAdapter.newMessageAdapter(LocalUserInfo.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String account;

  /**
   * INT64 on the wire, held as a boxed Long; unboxing it to a long when it is absent throws
   * NullPointerException.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  @Nullable
  public final Long uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String nick;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String portrait;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String signature;

  /**
   * Plain INT32: no constants for its values are defined here, so any integer passes through
   * unchanged.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer gender;

  public LocalUserInfo(@Nullable String account, @Nullable Long uid, @Nullable String nick, @Nullable String portrait, @Nullable String signature, @Nullable Integer gender, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.account = account;
    this.uid = uid;
    this.nick = nick;
    this.portrait = portrait;
    this.signature = signature;
    this.gender = gender;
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

  public static final class Builder extends Message.Builder<LocalUserInfo, Builder> {
    public String account;

    public Long uid;

    public String nick;

    public String portrait;

    public String signature;

    public Integer gender;

    public Builder() {
    }

    /**
     * Copies references only; the strings and the Long are immutable, so the builder and the
     * message never affect each other.
     */
    public Builder(LocalUserInfo message) {
      if (message == null) return;
      this.account = message.account;
      this.uid = message.uid;
      this.nick = message.nick;
      this.portrait = message.portrait;
      this.signature = message.signature;
      this.gender = message.gender;
    }

    public Builder account(String account) {
      this.account = account;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder nick(String nick) {
      this.nick = nick;
      return this;
    }

    public Builder portrait(String portrait) {
      this.portrait = portrait;
      return this;
    }

    public Builder signature(String signature) {
      this.signature = signature;
      return this;
    }

    public Builder gender(Integer gender) {
      this.gender = gender;
      return this;
    }

    @Override
    public LocalUserInfo build() {
      // The arguments follow the constructor's order; adding a field means changing the
      // constructor, this call, the copying constructor and adding a setter together.
      return new LocalUserInfo(account, uid, nick, portrait, signature, gender, buildUnknownFields());
    }
  }
}
