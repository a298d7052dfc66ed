/*
 * Wire message reporting how a local request ended: a success flag, a code, an inner code and a
 * reason text, under tags 1 to 4. Every field is a boxed, nullable value, so a reader must tell a
 * missing field (null) from false or zero before unboxing. Builder collects the values, and build
 * freezes them together with any unknown fields.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalResult extends AndroidMessage<LocalResult, LocalResult.Builder> {
  public static final ProtoAdapter<LocalResult> ADAPTER = ProtoAdapter.newMessageAdapter(LocalResult.class);

  /**
   * Boxed Boolean: unboxing it when tag 1 was not sent throws NullPointerException.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @Nullable
  public final Boolean success;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer code;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer innerCode;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String reason;

  public LocalResult(@Nullable Boolean success, @Nullable Integer code, @Nullable Integer innerCode, @Nullable String reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.success = success;
    this.code = code;
    this.innerCode = innerCode;
    this.reason = reason;
  }

  @Override
  public Builder newBuilder() {
    // The builder starts from this message's values and keeps its unknown fields, so only the
    // fields set afterwards change.
    Builder builder = new Builder(this);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<LocalResult, Builder> {
    public Boolean success;

    public Integer code;

    public Integer innerCode;

    public String reason;

    public Builder() {
    }

    public Builder(LocalResult message) {
      if (message == null) return;
      this.success = message.success;
      this.code = message.code;
      this.innerCode = message.innerCode;
      this.reason = message.reason;
    }

    public Builder success(Boolean success) {
      this.success = success;
      return this;
    }

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder innerCode(Integer innerCode) {
      this.innerCode = innerCode;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    @Override
    public LocalResult build() {
      // Each build makes a new immutable message; the builder can be changed and built again
      // without touching earlier results.
      return new LocalResult(success, code, innerCode, reason, buildUnknownFields());
    }
  }
}
