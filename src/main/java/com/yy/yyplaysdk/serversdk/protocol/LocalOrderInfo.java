/*
 * Wire message describing one payment order through twelve optional fields: strings for ids,
 * names, descriptions and extension data, a float amount at tag 4 and an int32 payChannelId at tag
 * 9. ADAPTER encodes each non-null field with the built-in adapter named in its annotation and
 * skips nulls, so a partly filled order encodes only the fields that are set. The Builder mirrors
 * every field by name, which Wire's reflective adapter uses to rebuild messages while decoding.
 * newBuilder copies all twelve values plus the unknown fields for edits.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalOrderInfo extends AndroidMessage<LocalOrderInfo, LocalOrderInfo.Builder> {
  public static final ProtoAdapter<LocalOrderInfo> ADAPTER = ProtoAdapter.newMessageAdapter(LocalOrderInfo.class);

  /**
   * Tag numbers, not field order or names, identify each value on the wire, so renaming a field
   * keeps compatibility but changing a tag does not.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String sdkOrderId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String roleId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String roleName;

  /**
   * Stored as a 32-bit float, which holds about seven significant decimal digits; 1234567.89 comes
   * back as 1234567.875.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  @Nullable
  public final Float amount;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String prodName;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String prodDesc;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String serverId;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String extData;

  /**
   * The only numeric field besides amount; a null leaves the tag out rather than writing 0.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer payChannelId;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String channel;

  /**
   * userExt and payExt, like extData, are free-form strings that ADAPTER writes verbatim; nothing
   * here parses their contents.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String userExt;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String payExt;

  /**
   * Thirteen positional parameters, most of them String; build passes them in tag order, and
   * swapping two String arguments would compile but put values under the wrong tags.
   */
  public LocalOrderInfo(@Nullable String sdkOrderId, @Nullable String roleId, @Nullable String roleName, @Nullable Float amount, @Nullable String prodName, @Nullable String prodDesc, @Nullable String serverId, @Nullable String extData, @Nullable Integer payChannelId, @Nullable String channel, @Nullable String userExt, @Nullable String payExt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sdkOrderId = sdkOrderId;
    this.roleId = roleId;
    this.roleName = roleName;
    this.amount = amount;
    this.prodName = prodName;
    this.prodDesc = prodDesc;
    this.serverId = serverId;
    this.extData = extData;
    this.payChannelId = payChannelId;
    this.channel = channel;
    this.userExt = userExt;
    this.payExt = payExt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder(this);
    // Keeps tags this class does not declare, so an order decoded from a sender with extra fields
    // re-encodes with them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<LocalOrderInfo, Builder> {
    public String sdkOrderId;

    public String roleId;

    public String roleName;

    public Float amount;

    public String prodName;

    public String prodDesc;

    public String serverId;

    public String extData;

    public Integer payChannelId;

    public String channel;

    public String userExt;

    public String payExt;

    public Builder() {
    }

    /**
     * A null message leaves all twelve fields null.
     */
    public Builder(LocalOrderInfo message) {
      if (message == null) return;
      this.sdkOrderId = message.sdkOrderId;
      this.roleId = message.roleId;
      this.roleName = message.roleName;
      this.amount = message.amount;
      this.prodName = message.prodName;
      this.prodDesc = message.prodDesc;
      this.serverId = message.serverId;
      this.extData = message.extData;
      this.payChannelId = message.payChannelId;
      this.channel = message.channel;
      this.userExt = message.userExt;
      this.payExt = message.payExt;
    }

    public Builder sdkOrderId(String sdkOrderId) {
      this.sdkOrderId = sdkOrderId;
      return this;
    }

    public Builder roleId(String roleId) {
      this.roleId = roleId;
      return this;
    }

    public Builder roleName(String roleName) {
      this.roleName = roleName;
      return this;
    }

    public Builder amount(Float amount) {
      this.amount = amount;
      return this;
    }

    public Builder prodName(String prodName) {
      this.prodName = prodName;
      return this;
    }

    public Builder prodDesc(String prodDesc) {
      this.prodDesc = prodDesc;
      return this;
    }

    public Builder serverId(String serverId) {
      this.serverId = serverId;
      return this;
    }

    public Builder extData(String extData) {
      this.extData = extData;
      return this;
    }

    public Builder payChannelId(Integer payChannelId) {
      this.payChannelId = payChannelId;
      return this;
    }

    public Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    public Builder userExt(String userExt) {
      this.userExt = userExt;
      return this;
    }

    public Builder payExt(String payExt) {
      this.payExt = payExt;
      return this;
    }

    @Override
    public LocalOrderInfo build() {
      // Argument order must match the constructor's parameter order exactly; nothing checks it
      // beyond the types.
      return new LocalOrderInfo(sdkOrderId, roleId, roleName, amount, prodName, prodDesc, serverId, extData, payChannelId, channel, userExt, payExt, buildUnknownFields());
    }
  }
}
