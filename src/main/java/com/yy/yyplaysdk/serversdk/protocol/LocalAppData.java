/*
 * Holds an app's identity and game state as one immutable Wire message: app id and key, package,
 * channel, version code and name, server, role and level strings, and several integer flags with
 * proxy version data. All fourteen fields are optional and are null when not sent, and unknown
 * tags survive in unknownFields. New values are made by copying into Builder, changing fields with
 * its setters and calling build.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class LocalAppData extends AndroidMessage<LocalAppData, LocalAppData.Builder> {
  /**
   * Built reflectively from the WireField annotations below; it encodes, decodes and prints this
   * message.
   */
  public static final ProtoAdapter<LocalAppData> ADAPTER = ProtoAdapter.newMessageAdapter(LocalAppData.class);

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String appId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String appKey;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String packageName;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String channel;

  /**
   * An Integer, so null (not sent) is distinct from 0.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer versionCode;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String versionName;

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
  public final String role;

  /**
   * level travels as a string, not a number, so it must be compared as text.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String level;

  /**
   * orientation, isForeground and fullscreen are INT32 rather than BOOL, so any integer can
   * arrive; nothing here limits the range.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer orientation;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer isForeground;

  /**
   * proxyVer (a number) and proxyVersionName (text) are separate fields with tags 12 and 13, and
   * either may be set without the other.
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer proxyVer;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String proxyVersionName;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer fullscreen;

  /**
   * Parameter order is the order build() passes. Swapping two same-typed arguments, e.g. role and
   * level, still compiles but mixes up the fields.
   */
  public LocalAppData(@Nullable String appId, @Nullable String appKey, @Nullable String packageName, @Nullable String channel, @Nullable Integer versionCode, @Nullable String versionName, @Nullable String serverId, @Nullable String role, @Nullable String level, @Nullable Integer orientation, @Nullable Integer isForeground, @Nullable Integer proxyVer, @Nullable String proxyVersionName, @Nullable Integer fullscreen, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.appId = appId;
    this.appKey = appKey;
    this.packageName = packageName;
    this.channel = channel;
    this.versionCode = versionCode;
    this.versionName = versionName;
    this.serverId = serverId;
    this.role = role;
    this.level = level;
    this.orientation = orientation;
    this.isForeground = isForeground;
    this.proxyVer = proxyVer;
    this.proxyVersionName = proxyVersionName;
    this.fullscreen = fullscreen;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder(this);
    // Copying the unknown fields keeps tags this class does not know through a
    // newBuilder().build() round trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Printing goes through the adapter, so the output lists every set field by name.
    return ADAPTER.toString(this);
  }

  public static final class Builder extends Message.Builder<LocalAppData, Builder> {
    public String appId;

    public String appKey;

    public String packageName;

    public String channel;

    public Integer versionCode;

    public String versionName;

    public String serverId;

    public String role;

    public String level;

    public Integer orientation;

    public Integer isForeground;

    public Integer proxyVer;

    public String proxyVersionName;

    public Integer fullscreen;

    public Builder() {
    }

    public Builder(LocalAppData message) {
      // A null message leaves all fourteen builder fields null.
      if (message == null) return;
      this.appId = message.appId;
      this.appKey = message.appKey;
      this.packageName = message.packageName;
      this.channel = message.channel;
      this.versionCode = message.versionCode;
      this.versionName = message.versionName;
      this.serverId = message.serverId;
      this.role = message.role;
      this.level = message.level;
      this.orientation = message.orientation;
      this.isForeground = message.isForeground;
      this.proxyVer = message.proxyVer;
      this.proxyVersionName = message.proxyVersionName;
      this.fullscreen = message.fullscreen;
    }

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder appKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder packageName(String packageName) {
      this.packageName = packageName;
      return this;
    }

    public Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    public Builder versionCode(Integer versionCode) {
      this.versionCode = versionCode;
      return this;
    }

    public Builder versionName(String versionName) {
      this.versionName = versionName;
      return this;
    }

    public Builder serverId(String serverId) {
      this.serverId = serverId;
      return this;
    }

    public Builder role(String role) {
      this.role = role;
      return this;
    }

    public Builder level(String level) {
      this.level = level;
      return this;
    }

    public Builder orientation(Integer orientation) {
      this.orientation = orientation;
      return this;
    }

    public Builder isForeground(Integer isForeground) {
      this.isForeground = isForeground;
      return this;
    }

    public Builder proxyVer(Integer proxyVer) {
      this.proxyVer = proxyVer;
      return this;
    }

    public Builder proxyVersionName(String proxyVersionName) {
      this.proxyVersionName = proxyVersionName;
      return this;
    }

    public Builder fullscreen(Integer fullscreen) {
      this.fullscreen = fullscreen;
      return this;
    }

    @Override
    public LocalAppData build() {
      // Fields still unset on the builder stay null in the built message.
      return new LocalAppData(appId, appKey, packageName, channel, versionCode, versionName, serverId, role, level, orientation, isForeground, proxyVer, proxyVersionName, fullscreen, buildUnknownFields());
    }
  }
}
