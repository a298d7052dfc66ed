/*
 * Holds one update response as an immutable Wire protobuf message: game and channel ids, the
 * current version code and name, a description, a force flag and a nested full-package message.
 * Every field is optional and is null when absent from the wire, and tags the class does not know
 * are kept in unknownFields. Changes go through Builder: newBuilder copies the fields and the
 * unknown fields, the setters chain, and build makes a new message.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class AppUpdateRes extends AndroidMessage<AppUpdateRes, AppUpdateRes.Builder> {
  /**
   * Built reflectively from the WireField annotations; it encodes, decodes and prints this
   * message.
   */
  public static final ProtoAdapter<AppUpdateRes> ADAPTER = ProtoAdapter.newMessageAdapter(AppUpdateRes.class);

  /**
   * Tag numbers are each field's identity on the wire; changing one breaks decoding of data
   * written with the old number.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String gameId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String channelId;

  /**
   * Null means the value was not sent, which is not the same as 0.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer curVersionCode;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String curVersionName;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String description;

  /**
   * Null means the flag was not sent, which is not the same as false, so readers must handle three
   * states.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @Nullable
  public final Boolean forceUpdate;

  /**
   * Decoded through UpdateFullPackageInfo's own adapter, the one named in the adapter string.
   */
  @WireField(
      tag = 7,
      adapter = "com.yy.yyplaysdk.serversdk.protocol.UpdateFullPackageInfo#ADAPTER"
  )
  @Nullable
  public final UpdateFullPackageInfo fullPackageInfo;

  /**
   * Argument order is the order build() passes; swapping two String arguments would still compile
   * but would mix up the fields.
   */
  public AppUpdateRes(@Nullable String gameId, @Nullable String channelId, @Nullable Integer curVersionCode, @Nullable String curVersionName, @Nullable String description, @Nullable Boolean forceUpdate, @Nullable UpdateFullPackageInfo fullPackageInfo, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gameId = gameId;
    this.channelId = channelId;
    this.curVersionCode = curVersionCode;
    this.curVersionName = curVersionName;
    this.description = description;
    this.forceUpdate = forceUpdate;
    this.fullPackageInfo = fullPackageInfo;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder(this);
    // Carrying the unknown fields over keeps tags this class does not know through a
    // newBuilder().build() round trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Printing goes through the adapter, so the output lists fields by name.
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<AppUpdateRes, Builder> {
    public String gameId;

    public String channelId;

    public Integer curVersionCode;

    public String curVersionName;

    public String description;

    public Boolean forceUpdate;

    public UpdateFullPackageInfo fullPackageInfo;

    public Builder() {
    }

    public Builder(AppUpdateRes message) {
      // A null message leaves every builder field null.
      if (message == null) return;
      this.gameId = message.gameId;
      this.channelId = message.channelId;
      this.curVersionCode = message.curVersionCode;
      this.curVersionName = message.curVersionName;
      this.description = message.description;
      this.forceUpdate = message.forceUpdate;
      this.fullPackageInfo = message.fullPackageInfo;
    }

    public Builder gameId(String gameId) {
      this.gameId = gameId;
      return this;
    }

    public Builder channelId(String channelId) {
      this.channelId = channelId;
      return this;
    }

    public Builder curVersionCode(Integer curVersionCode) {
      this.curVersionCode = curVersionCode;
      return this;
    }

    public Builder curVersionName(String curVersionName) {
      this.curVersionName = curVersionName;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder forceUpdate(Boolean forceUpdate) {
      this.forceUpdate = forceUpdate;
      return this;
    }

    public Builder fullPackageInfo(UpdateFullPackageInfo fullPackageInfo) {
      this.fullPackageInfo = fullPackageInfo;
      return this;
    }

    @Override
    public AppUpdateRes build() {
      // Builder fields are read when build is called, so one builder can build several messages,
      // each reflecting the changes made before it.
      return new AppUpdateRes(gameId, channelId, curVersionCode, curVersionName, description, forceUpdate, fullPackageInfo, buildUnknownFields());
    }
  }
}
