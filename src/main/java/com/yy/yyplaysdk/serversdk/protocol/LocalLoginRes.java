/*
 * Wire message with a nested LocalUserInfo at tag 1, sessionId and token strings at tags 2 and 3,
 * and an int32 loginType at tag 4. ADAPTER writes userinfo through LocalUserInfo's own ADAPTER,
 * named in the annotation string, and the scalar fields through Wire's built-in adapters; all four
 * are optional and omitted when null. newBuilder copies every field plus the unknown fields, so
 * callers can change one value and build a new immutable message.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalLoginRes extends AndroidMessage<LocalLoginRes, LocalLoginRes.Builder> {
  public static final ProtoAdapter<LocalLoginRes> ADAPTER = ProtoAdapter.newMessageAdapter(LocalLoginRes.class);

  @WireField(
      tag = 1,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.LocalUserInfo#ADAPTER"
  )
  @Nullable
  public final LocalUserInfo userinfo;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String sessionId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String token;

  /**
   * Plain int32 rather than a LocalLoginType, so values other than Type_YY's 1 decode without
   * being rejected.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer loginType;

  /**
   * Stores the arguments as given; the nested userinfo is kept by reference, not copied.
   */
  public LocalLoginRes(@Nullable LocalUserInfo userinfo, @Nullable String sessionId, @Nullable String token, @Nullable Integer loginType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userinfo = userinfo;
    this.sessionId = sessionId;
    this.token = token;
    this.loginType = loginType;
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

  public static final class Builder extends Message.Builder<LocalLoginRes, Builder> {
    public LocalUserInfo userinfo;

    public String sessionId;

    public String token;

    public Integer loginType;

    public Builder() {
    }

    /**
     * Copies references only, so the message and the builder share the same LocalUserInfo
     * instance.
     */
    public Builder(LocalLoginRes message) {
      if (message == null) return;
      this.userinfo = message.userinfo;
      this.sessionId = message.sessionId;
      this.token = message.token;
      this.loginType = message.loginType;
    }

    public Builder userinfo(LocalUserInfo userinfo) {
      this.userinfo = userinfo;
      return this;
    }

    public Builder sessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder loginType(Integer loginType) {
      this.loginType = loginType;
      return this;
    }

    @Override
    public LocalLoginRes build() {
      return new LocalLoginRes(userinfo, sessionId, token, loginType, buildUnknownFields());
    }
  }
}
