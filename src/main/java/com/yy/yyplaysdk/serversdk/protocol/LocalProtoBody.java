/*
 * Holds one protocol message with nineteen optional fields, each carrying a different nested
 * message type, and converts it to and from the protobuf wire format through the Wire library. Any
 * mix of the fields may be set at once. The nested ProtoAdapter_LocalProtoBody walks the fields in
 * ascending tag order to size, encode, decode and redact them, handing each nested value to that
 * type's own ADAPTER. Builder collects the fields, including during decode, and build() passes
 * them with any unknown-field bytes to the full constructor, the only place the final fields are
 * assigned. Fields with unrecognized tags are kept as raw bytes and written back after the known
 * ones, so a decode-then-encode round trip keeps them.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Every field is final and null means the field is absent. To change a message, go through
 * newBuilder() and build(), which produce a new instance.
 */
public final class LocalProtoBody extends AndroidMessage<LocalProtoBody, LocalProtoBody.Builder> {
  /**
   * CREATOR, the base constructor and every equals, hashCode and encode path use this single
   * adapter. Java runs static initializers in text order and CREATOR reads ADAPTER, so this
   * declaration must stay above CREATOR.
   */
  public static final ProtoAdapter<LocalProtoBody> ADAPTER = new ProtoAdapter_LocalProtoBody();

  /**
   * Lets instances travel in an Android Parcel. The creator rebuilds them through ADAPTER, so
   * parcelling uses the same wire encoding as encode and decode below.
   */
  public static final Parcelable.Creator<LocalProtoBody> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Fixed serial version used for Java serialization of the message.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Tag 16 is the lowest tag, so encode writes this field first. Each key is the tag shifted left
   * three bits plus a wire type of 0 to 5, so tag 16 gives a key of at least 128 and tag 1037 a
   * key of at most 8301. Both fit a two-byte varint, so every present field in this class costs
   * exactly two key bytes.
   */
  @WireField(
      tag = 16,
      adapter = "com.yy.playgamesdk.LocalResult#ADAPTER"
  )
  @Nullable
  public final LocalResult result;

  @WireField(
      tag = 32,
      adapter = "com.yy.playgamesdk.LocalUserInfo#ADAPTER"
  )
  @Nullable
  public final LocalUserInfo userInfo;

  @WireField(
      tag = 48,
      adapter = "com.yy.playgamesdk.LocalPush#ADAPTER"
  )
  @Nullable
  public final LocalPush push;

  /**
   * Tag 48 ends the lowest group of tags, and the next field jumps to 256. Tags in that gap, like
   * any tag without a case in decode, end up in the unknown fields.
   */
  @WireField(
      tag = 256,
      adapter = "com.yy.playgamesdk.LocalRegisterReq#ADAPTER"
  )
  @Nullable
  public final LocalRegisterReq registerReq;

  @WireField(
      tag = 257,
      adapter = "com.yy.playgamesdk.LocalRegisterRes#ADAPTER"
  )
  @Nullable
  public final LocalRegisterRes registerRes;

  @WireField(
      tag = 258,
      adapter = "com.yy.playgamesdk.LocalUnregisterReq#ADAPTER"
  )
  @Nullable
  public final LocalUnregisterReq unregisterReq;

  @WireField(
      tag = 259,
      adapter = "com.yy.playgamesdk.LocalAppDataChangeReq#ADAPTER"
  )
  @Nullable
  public final LocalAppDataChangeReq appDataChangeReq;

  @WireField(
      tag = 260,
      adapter = "com.yy.playgamesdk.LocalAppTerminateReq#ADAPTER"
  )
  @Nullable
  public final LocalAppTerminateReq terminateReq;

  @WireField(
      tag = 261,
      adapter = "com.yy.playgamesdk.LocalAppForegroundReq#ADAPTER"
  )
  @Nullable
  public final LocalAppForegroundReq foregroundReq;

  /**
   * Tag 512 starts another contiguous run that ends at 516. The switch in decode, encode and
   * encodedSize all list these tags in the same order.
   */
  @WireField(
      tag = 512,
      adapter = "com.yy.playgamesdk.LocalLoginReq#ADAPTER"
  )
  @Nullable
  public final LocalLoginReq loginReq;

  @WireField(
      tag = 513,
      adapter = "com.yy.playgamesdk.LocalLoginRes#ADAPTER"
  )
  @Nullable
  public final LocalLoginRes loginRes;

  @WireField(
      tag = 514,
      adapter = "com.yy.playgamesdk.LocalHeartBeatReq#ADAPTER"
  )
  @Nullable
  public final LocalHeartBeatReq heartBeatReq;

  @WireField(
      tag = 515,
      adapter = "com.yy.playgamesdk.LocalHeartBeatRes#ADAPTER"
  )
  @Nullable
  public final LocalHeartBeatRes heartBeatRes;

  @WireField(
      tag = 516,
      adapter = "com.yy.playgamesdk.LocalLogoutReq#ADAPTER"
  )
  @Nullable
  public final LocalLogoutReq logoutReq;

  @WireField(
      tag = 769,
      adapter = "com.yy.playgamesdk.LocalUpdateCopyGameReq#ADAPTER"
  )
  @Nullable
  public final LocalUpdateCopyGameReq updateCopyReq;

  @WireField(
      tag = 1025,
      adapter = "com.yy.playgamesdk.LocalPayReq#ADAPTER"
  )
  @Nullable
  public final LocalPayReq payReq;

  @WireField(
      tag = 1026,
      adapter = "com.yy.playgamesdk.LocalPayRes#ADAPTER"
  )
  @Nullable
  public final LocalPayRes payRes;

  /**
   * Tags 1027 through 1035 have no field between payRes and this one. Decode stores them as
   * unknown fields rather than rejecting them.
   */
  @WireField(
      tag = 1036,
      adapter = "com.yy.playgamesdk.LocalExitReq#ADAPTER"
  )
  @Nullable
  public final LocalExitReq exitReq;

  @WireField(
      tag = 1037,
      adapter = "com.yy.playgamesdk.LocalExitRes#ADAPTER"
  )
  @Nullable
  public final LocalExitRes exitRes;

  /**
   * Constructor for messages built in code. It passes ByteString.EMPTY, so the message carries no
   * unknown fields.
   */
  public LocalProtoBody(@Nullable LocalResult result, @Nullable LocalUserInfo userInfo, @Nullable LocalPush push, @Nullable LocalRegisterReq registerReq, @Nullable LocalRegisterRes registerRes, @Nullable LocalUnregisterReq unregisterReq, @Nullable LocalAppDataChangeReq appDataChangeReq, @Nullable LocalAppTerminateReq terminateReq, @Nullable LocalAppForegroundReq foregroundReq, @Nullable LocalLoginReq loginReq, @Nullable LocalLoginRes loginRes, @Nullable LocalHeartBeatReq heartBeatReq, @Nullable LocalHeartBeatRes heartBeatRes, @Nullable LocalLogoutReq logoutReq, @Nullable LocalUpdateCopyGameReq updateCopyReq, @Nullable LocalPayReq payReq, @Nullable LocalPayRes payRes, @Nullable LocalExitReq exitReq, @Nullable LocalExitRes exitRes) {
    this(result, userInfo, push, registerReq, registerRes, unregisterReq, appDataChangeReq, terminateReq, foregroundReq, loginReq, loginRes, heartBeatReq, heartBeatRes, logoutReq, updateCopyReq, payReq, payRes, exitReq, exitRes, ByteString.EMPTY);
  }

  /**
   * Full constructor called by build(). Every parameter has its own distinct type, so a misplaced
   * argument fails to compile instead of landing in the wrong field.
   */
  public LocalProtoBody(@Nullable LocalResult result, @Nullable LocalUserInfo userInfo, @Nullable LocalPush push, @Nullable LocalRegisterReq registerReq, @Nullable LocalRegisterRes registerRes, @Nullable LocalUnregisterReq unregisterReq, @Nullable LocalAppDataChangeReq appDataChangeReq, @Nullable LocalAppTerminateReq terminateReq, @Nullable LocalAppForegroundReq foregroundReq, @Nullable LocalLoginReq loginReq, @Nullable LocalLoginRes loginRes, @Nullable LocalHeartBeatReq heartBeatReq, @Nullable LocalHeartBeatRes heartBeatRes, @Nullable LocalLogoutReq logoutReq, @Nullable LocalUpdateCopyGameReq updateCopyReq, @Nullable LocalPayReq payReq, @Nullable LocalPayRes payRes, @Nullable LocalExitReq exitReq, @Nullable LocalExitRes exitRes, ByteString unknownFields) {
    // The base class keeps the adapter and the unknown-field bytes. unknownFields() later returns
    // these bytes to equals, hashCode, encode and newBuilder.
    super(ADAPTER, unknownFields);
    this.result = result;
    this.userInfo = userInfo;
    this.push = push;
    this.registerReq = registerReq;
    this.registerRes = registerRes;
    this.unregisterReq = unregisterReq;
    this.appDataChangeReq = appDataChangeReq;
    this.terminateReq = terminateReq;
    this.foregroundReq = foregroundReq;
    this.loginReq = loginReq;
    this.loginRes = loginRes;
    this.heartBeatReq = heartBeatReq;
    this.heartBeatRes = heartBeatRes;
    this.logoutReq = logoutReq;
    this.updateCopyReq = updateCopyReq;
    this.payReq = payReq;
    this.payRes = payRes;
    this.exitReq = exitReq;
    this.exitRes = exitRes;
  }

  /**
   * Returns a fresh Builder holding the same field references plus the unknown fields. Editing the
   * builder and calling build() yields a new message and leaves this one unchanged. Nested
   * messages are shared, not copied.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.userInfo = userInfo;
    builder.push = push;
    builder.registerReq = registerReq;
    builder.registerRes = registerRes;
    builder.unregisterReq = unregisterReq;
    builder.appDataChangeReq = appDataChangeReq;
    builder.terminateReq = terminateReq;
    builder.foregroundReq = foregroundReq;
    builder.loginReq = loginReq;
    builder.loginRes = loginRes;
    builder.heartBeatReq = heartBeatReq;
    builder.heartBeatRes = heartBeatRes;
    builder.logoutReq = logoutReq;
    builder.updateCopyReq = updateCopyReq;
    builder.payReq = payReq;
    builder.payRes = payRes;
    builder.exitReq = exitReq;
    builder.exitRes = exitRes;
    // Carries the unknown-field bytes over so that a rebuilt message re-encodes them. The
    // Builder(LocalProtoBody) constructor does not carry them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal when their unknown-field bytes match and each of the nineteen fields
   * matches its counterpart. The identity and type checks come first as quick exits.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LocalProtoBody)) return false;
    LocalProtoBody o = (LocalProtoBody) other;
    // Unknown fields are compared first. Two messages that differ only in unrecognized tags are
    // therefore unequal even when every known field matches.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(result, o.result)
        && Internal.equals(userInfo, o.userInfo)
        && Internal.equals(push, o.push)
        && Internal.equals(registerReq, o.registerReq)
        && Internal.equals(registerRes, o.registerRes)
        && Internal.equals(unregisterReq, o.unregisterReq)
        && Internal.equals(appDataChangeReq, o.appDataChangeReq)
        && Internal.equals(terminateReq, o.terminateReq)
        && Internal.equals(foregroundReq, o.foregroundReq)
        && Internal.equals(loginReq, o.loginReq)
        && Internal.equals(loginRes, o.loginRes)
        && Internal.equals(heartBeatReq, o.heartBeatReq)
        && Internal.equals(heartBeatRes, o.heartBeatRes)
        && Internal.equals(logoutReq, o.logoutReq)
        && Internal.equals(updateCopyReq, o.updateCopyReq)
        && Internal.equals(payReq, o.payReq)
        && Internal.equals(payRes, o.payRes)
        && Internal.equals(exitReq, o.exitReq)
        && Internal.equals(exitRes, o.exitRes);
  }

  /**
   * Computes the hash on first use and caches it in the inherited hashCode field. Zero doubles as
   * the "not yet computed" marker, so a message whose hash really is 0 is recomputed on every
   * call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, or 0 for null,
      // wrapping on int overflow. Example: with unknown-field hash h and only result set with hash
      // r, the value is (h*37 + r) * 37^18. The eighteen null fields after result each multiply by
      // 37 once more.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (this.userInfo != null ? this.userInfo.hashCode() : 0);
      result = result * 37 + (this.push != null ? this.push.hashCode() : 0);
      result = result * 37 + (this.registerReq != null ? this.registerReq.hashCode() : 0);
      result = result * 37 + (this.registerRes != null ? this.registerRes.hashCode() : 0);
      result = result * 37 + (this.unregisterReq != null ? this.unregisterReq.hashCode() : 0);
      result = result * 37 + (this.appDataChangeReq != null ? this.appDataChangeReq.hashCode() : 0);
      result = result * 37 + (this.terminateReq != null ? this.terminateReq.hashCode() : 0);
      result = result * 37 + (this.foregroundReq != null ? this.foregroundReq.hashCode() : 0);
      result = result * 37 + (this.loginReq != null ? this.loginReq.hashCode() : 0);
      result = result * 37 + (this.loginRes != null ? this.loginRes.hashCode() : 0);
      result = result * 37 + (this.heartBeatReq != null ? this.heartBeatReq.hashCode() : 0);
      result = result * 37 + (this.heartBeatRes != null ? this.heartBeatRes.hashCode() : 0);
      result = result * 37 + (this.logoutReq != null ? this.logoutReq.hashCode() : 0);
      result = result * 37 + (this.updateCopyReq != null ? this.updateCopyReq.hashCode() : 0);
      result = result * 37 + (this.payReq != null ? this.payReq.hashCode() : 0);
      result = result * 37 + (this.payRes != null ? this.payRes.hashCode() : 0);
      result = result * 37 + (this.exitReq != null ? this.exitReq.hashCode() : 0);
      result = result * 37 + (this.exitRes != null ? this.exitRes.hashCode() : 0);
      // Caching relies on every field being final, so the inputs to this sum cannot change after
      // construction.
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only the non-null fields, each appended with a leading ", ". Unknown fields are left out
   * of the text.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (result != null) builder.append(", result=").append(result);
    if (userInfo != null) builder.append(", userInfo=").append(userInfo);
    if (push != null) builder.append(", push=").append(push);
    if (registerReq != null) builder.append(", registerReq=").append(registerReq);
    if (registerRes != null) builder.append(", registerRes=").append(registerRes);
    if (unregisterReq != null) builder.append(", unregisterReq=").append(unregisterReq);
    if (appDataChangeReq != null) builder.append(", appDataChangeReq=").append(appDataChangeReq);
    if (terminateReq != null) builder.append(", terminateReq=").append(terminateReq);
    if (foregroundReq != null) builder.append(", foregroundReq=").append(foregroundReq);
    if (loginReq != null) builder.append(", loginReq=").append(loginReq);
    if (loginRes != null) builder.append(", loginRes=").append(loginRes);
    if (heartBeatReq != null) builder.append(", heartBeatReq=").append(heartBeatReq);
    if (heartBeatRes != null) builder.append(", heartBeatRes=").append(heartBeatRes);
    if (logoutReq != null) builder.append(", logoutReq=").append(logoutReq);
    if (updateCopyReq != null) builder.append(", updateCopyReq=").append(updateCopyReq);
    if (payReq != null) builder.append(", payReq=").append(payReq);
    if (payRes != null) builder.append(", payRes=").append(payRes);
    if (exitReq != null) builder.append(", exitReq=").append(exitReq);
    if (exitRes != null) builder.append(", exitRes=").append(exitRes);
    // Swaps the first two characters for the class name and brace. With only loginReq set, ",
    // loginReq=X" becomes "LocalProtoBody{loginReq=X}". With no field set, the buffer is empty,
    // replace clamps its end to length 0, and the result is "LocalProtoBody{}".
    return builder.replace(0, 2, "LocalProtoBody{").append('}').toString();
  }

  /**
   * Adapter for this message type, declared as length-delimited so it can be nested inside other
   * messages. encodedSize, encode, decode and redact must agree on the tag of each field, because
   * decode dispatches on the tags that encode wrote.
   */
  static final class ProtoAdapter_LocalProtoBody extends ProtoAdapter<LocalProtoBody> {
    ProtoAdapter_LocalProtoBody() {
      super(FieldEncoding.LENGTH_DELIMITED, LocalProtoBody.class);
    }

    /**
     * Adds up each present field's tagged size from its own adapter, plus the raw unknown-field
     * bytes. Wire uses this value for the length prefix when the message is nested, so it must
     * match exactly what encode writes.
     */
    @Override
    public int encodedSize(LocalProtoBody value) {
      return (value.result != null ? LocalResult.ADAPTER.encodedSizeWithTag(16, value.result) : 0)
          + (value.userInfo != null ? LocalUserInfo.ADAPTER.encodedSizeWithTag(32, value.userInfo) : 0)
          + (value.push != null ? LocalPush.ADAPTER.encodedSizeWithTag(48, value.push) : 0)
          + (value.registerReq != null ? LocalRegisterReq.ADAPTER.encodedSizeWithTag(256, value.registerReq) : 0)
          + (value.registerRes != null ? LocalRegisterRes.ADAPTER.encodedSizeWithTag(257, value.registerRes) : 0)
          + (value.unregisterReq != null ? LocalUnregisterReq.ADAPTER.encodedSizeWithTag(258, value.unregisterReq) : 0)
          + (value.appDataChangeReq != null ? LocalAppDataChangeReq.ADAPTER.encodedSizeWithTag(259, value.appDataChangeReq) : 0)
          + (value.terminateReq != null ? LocalAppTerminateReq.ADAPTER.encodedSizeWithTag(260, value.terminateReq) : 0)
          + (value.foregroundReq != null ? LocalAppForegroundReq.ADAPTER.encodedSizeWithTag(261, value.foregroundReq) : 0)
          + (value.loginReq != null ? LocalLoginReq.ADAPTER.encodedSizeWithTag(512, value.loginReq) : 0)
          + (value.loginRes != null ? LocalLoginRes.ADAPTER.encodedSizeWithTag(513, value.loginRes) : 0)
          + (value.heartBeatReq != null ? LocalHeartBeatReq.ADAPTER.encodedSizeWithTag(514, value.heartBeatReq) : 0)
          + (value.heartBeatRes != null ? LocalHeartBeatRes.ADAPTER.encodedSizeWithTag(515, value.heartBeatRes) : 0)
          + (value.logoutReq != null ? LocalLogoutReq.ADAPTER.encodedSizeWithTag(516, value.logoutReq) : 0)
          + (value.updateCopyReq != null ? LocalUpdateCopyGameReq.ADAPTER.encodedSizeWithTag(769, value.updateCopyReq) : 0)
          + (value.payReq != null ? LocalPayReq.ADAPTER.encodedSizeWithTag(1025, value.payReq) : 0)
          + (value.payRes != null ? LocalPayRes.ADAPTER.encodedSizeWithTag(1026, value.payRes) : 0)
          + (value.exitReq != null ? LocalExitReq.ADAPTER.encodedSizeWithTag(1036, value.exitReq) : 0)
          + (value.exitRes != null ? LocalExitRes.ADAPTER.encodedSizeWithTag(1037, value.exitRes) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes present fields in ascending tag order, then appends the unknown-field bytes
     * unchanged. Those bytes were stored with their keys already, so no tag is written for them
     * here. A null field writes nothing, which is how absence appears on the wire.
     */
    @Override
    public void encode(ProtoWriter writer, LocalProtoBody value) throws IOException {
      if (value.result != null) LocalResult.ADAPTER.encodeWithTag(writer, 16, value.result);
      if (value.userInfo != null) LocalUserInfo.ADAPTER.encodeWithTag(writer, 32, value.userInfo);
      if (value.push != null) LocalPush.ADAPTER.encodeWithTag(writer, 48, value.push);
      if (value.registerReq != null) LocalRegisterReq.ADAPTER.encodeWithTag(writer, 256, value.registerReq);
      if (value.registerRes != null) LocalRegisterRes.ADAPTER.encodeWithTag(writer, 257, value.registerRes);
      if (value.unregisterReq != null) LocalUnregisterReq.ADAPTER.encodeWithTag(writer, 258, value.unregisterReq);
      if (value.appDataChangeReq != null) LocalAppDataChangeReq.ADAPTER.encodeWithTag(writer, 259, value.appDataChangeReq);
      if (value.terminateReq != null) LocalAppTerminateReq.ADAPTER.encodeWithTag(writer, 260, value.terminateReq);
      if (value.foregroundReq != null) LocalAppForegroundReq.ADAPTER.encodeWithTag(writer, 261, value.foregroundReq);
      if (value.loginReq != null) LocalLoginReq.ADAPTER.encodeWithTag(writer, 512, value.loginReq);
      if (value.loginRes != null) LocalLoginRes.ADAPTER.encodeWithTag(writer, 513, value.loginRes);
      if (value.heartBeatReq != null) LocalHeartBeatReq.ADAPTER.encodeWithTag(writer, 514, value.heartBeatReq);
      if (value.heartBeatRes != null) LocalHeartBeatRes.ADAPTER.encodeWithTag(writer, 515, value.heartBeatRes);
      if (value.logoutReq != null) LocalLogoutReq.ADAPTER.encodeWithTag(writer, 516, value.logoutReq);
      if (value.updateCopyReq != null) LocalUpdateCopyGameReq.ADAPTER.encodeWithTag(writer, 769, value.updateCopyReq);
      if (value.payReq != null) LocalPayReq.ADAPTER.encodeWithTag(writer, 1025, value.payReq);
      if (value.payRes != null) LocalPayRes.ADAPTER.encodeWithTag(writer, 1026, value.payRes);
      if (value.exitReq != null) LocalExitReq.ADAPTER.encodeWithTag(writer, 1036, value.exitReq);
      if (value.exitRes != null) LocalExitRes.ADAPTER.encodeWithTag(writer, 1037, value.exitRes);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag returns -1 at the end of this message's bytes. beginMessage and
     * endMessage bracket the read and must pair up with the same token. If a tag appears twice,
     * the setter replaces the earlier value, so the last occurrence wins.
     */
    @Override
    public LocalProtoBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 16: builder.result(LocalResult.ADAPTER.decode(reader)); break;
          case 32: builder.userInfo(LocalUserInfo.ADAPTER.decode(reader)); break;
          case 48: builder.push(LocalPush.ADAPTER.decode(reader)); break;
          case 256: builder.registerReq(LocalRegisterReq.ADAPTER.decode(reader)); break;
          case 257: builder.registerRes(LocalRegisterRes.ADAPTER.decode(reader)); break;
          case 258: builder.unregisterReq(LocalUnregisterReq.ADAPTER.decode(reader)); break;
          case 259: builder.appDataChangeReq(LocalAppDataChangeReq.ADAPTER.decode(reader)); break;
          case 260: builder.terminateReq(LocalAppTerminateReq.ADAPTER.decode(reader)); break;
          case 261: builder.foregroundReq(LocalAppForegroundReq.ADAPTER.decode(reader)); break;
          case 512: builder.loginReq(LocalLoginReq.ADAPTER.decode(reader)); break;
          case 513: builder.loginRes(LocalLoginRes.ADAPTER.decode(reader)); break;
          case 514: builder.heartBeatReq(LocalHeartBeatReq.ADAPTER.decode(reader)); break;
          case 515: builder.heartBeatRes(LocalHeartBeatRes.ADAPTER.decode(reader)); break;
          case 516: builder.logoutReq(LocalLogoutReq.ADAPTER.decode(reader)); break;
          case 769: builder.updateCopyReq(LocalUpdateCopyGameReq.ADAPTER.decode(reader)); break;
          case 1025: builder.payReq(LocalPayReq.ADAPTER.decode(reader)); break;
          case 1026: builder.payRes(LocalPayRes.ADAPTER.decode(reader)); break;
          case 1036: builder.exitReq(LocalExitReq.ADAPTER.decode(reader)); break;
          case 1037: builder.exitRes(LocalExitRes.ADAPTER.decode(reader)); break;
          // A tag not listed above is decoded raw according to its own wire encoding and kept in
          // the builder. Such fields are preserved, not lost.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bracket opened by beginMessage with the same token before the message is built.
      reader.endMessage(token);
      // build() attaches whatever unknown fields the default branch collected.
      return builder.build();
    }

    /**
     * Returns a copy in which each present nested message is replaced by its own adapter's
     * redacted form, and all unknown fields are dropped. The input message is left unchanged,
     * because the work happens on a new builder from newBuilder().
     */
    @Override
    public LocalProtoBody redact(LocalProtoBody value) {
      Builder builder = value.newBuilder();
      if (builder.result != null) builder.result = LocalResult.ADAPTER.redact(builder.result);
      if (builder.userInfo != null) builder.userInfo = LocalUserInfo.ADAPTER.redact(builder.userInfo);
      if (builder.push != null) builder.push = LocalPush.ADAPTER.redact(builder.push);
      if (builder.registerReq != null) builder.registerReq = LocalRegisterReq.ADAPTER.redact(builder.registerReq);
      if (builder.registerRes != null) builder.registerRes = LocalRegisterRes.ADAPTER.redact(builder.registerRes);
      if (builder.unregisterReq != null) builder.unregisterReq = LocalUnregisterReq.ADAPTER.redact(builder.unregisterReq);
      if (builder.appDataChangeReq != null) builder.appDataChangeReq = LocalAppDataChangeReq.ADAPTER.redact(builder.appDataChangeReq);
      if (builder.terminateReq != null) builder.terminateReq = LocalAppTerminateReq.ADAPTER.redact(builder.terminateReq);
      if (builder.foregroundReq != null) builder.foregroundReq = LocalAppForegroundReq.ADAPTER.redact(builder.foregroundReq);
      if (builder.loginReq != null) builder.loginReq = LocalLoginReq.ADAPTER.redact(builder.loginReq);
      if (builder.loginRes != null) builder.loginRes = LocalLoginRes.ADAPTER.redact(builder.loginRes);
      if (builder.heartBeatReq != null) builder.heartBeatReq = LocalHeartBeatReq.ADAPTER.redact(builder.heartBeatReq);
      if (builder.heartBeatRes != null) builder.heartBeatRes = LocalHeartBeatRes.ADAPTER.redact(builder.heartBeatRes);
      if (builder.logoutReq != null) builder.logoutReq = LocalLogoutReq.ADAPTER.redact(builder.logoutReq);
      if (builder.updateCopyReq != null) builder.updateCopyReq = LocalUpdateCopyGameReq.ADAPTER.redact(builder.updateCopyReq);
      if (builder.payReq != null) builder.payReq = LocalPayReq.ADAPTER.redact(builder.payReq);
      if (builder.payRes != null) builder.payRes = LocalPayRes.ADAPTER.redact(builder.payRes);
      if (builder.exitReq != null) builder.exitReq = LocalExitReq.ADAPTER.redact(builder.exitReq);
      if (builder.exitRes != null) builder.exitRes = LocalExitRes.ADAPTER.redact(builder.exitRes);
      // Unknown fields are cleared outright because redact cannot look inside them field by field.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable collector for the nineteen fields. The public fields and the setters write the same
   * slots, and decode fills them tag by tag.
   */
  public static final class Builder extends Message.Builder<LocalProtoBody, Builder> {
    public LocalResult result;

    public LocalUserInfo userInfo;

    public LocalPush push;

    public LocalRegisterReq registerReq;

    public LocalRegisterRes registerRes;

    public LocalUnregisterReq unregisterReq;

    public LocalAppDataChangeReq appDataChangeReq;

    public LocalAppTerminateReq terminateReq;

    public LocalAppForegroundReq foregroundReq;

    public LocalLoginReq loginReq;

    public LocalLoginRes loginRes;

    public LocalHeartBeatReq heartBeatReq;

    public LocalHeartBeatRes heartBeatRes;

    public LocalLogoutReq logoutReq;

    public LocalUpdateCopyGameReq updateCopyReq;

    public LocalPayReq payReq;

    public LocalPayRes payRes;

    public LocalExitReq exitReq;

    public LocalExitRes exitRes;

    public Builder() {
    }

    /**
     * Copy constructor. A null message leaves every field null. Only known fields are copied, so
     * build() on this builder produces a message without the original's unknown fields.
     */
    public Builder(LocalProtoBody message) {
      if (message == null) return;
      this.result = message.result;
      this.userInfo = message.userInfo;
      this.push = message.push;
      this.registerReq = message.registerReq;
      this.registerRes = message.registerRes;
      this.unregisterReq = message.unregisterReq;
      this.appDataChangeReq = message.appDataChangeReq;
      this.terminateReq = message.terminateReq;
      this.foregroundReq = message.foregroundReq;
      this.loginReq = message.loginReq;
      this.loginRes = message.loginRes;
      this.heartBeatReq = message.heartBeatReq;
      this.heartBeatRes = message.heartBeatRes;
      this.logoutReq = message.logoutReq;
      this.updateCopyReq = message.updateCopyReq;
      this.payReq = message.payReq;
      this.payRes = message.payRes;
      this.exitReq = message.exitReq;
      this.exitRes = message.exitRes;
    }

    /**
     * Each setter replaces its slot and returns this for chaining. Passing null clears the field,
     * so encode and encodedSize skip it.
     */
    public Builder result(LocalResult result) {
      this.result = result;
      return this;
    }

    public Builder userInfo(LocalUserInfo userInfo) {
      this.userInfo = userInfo;
      return this;
    }

    public Builder push(LocalPush push) {
      this.push = push;
      return this;
    }

    public Builder registerReq(LocalRegisterReq registerReq) {
      this.registerReq = registerReq;
      return this;
    }

    public Builder registerRes(LocalRegisterRes registerRes) {
      this.registerRes = registerRes;
      return this;
    }

    public Builder unregisterReq(LocalUnregisterReq unregisterReq) {
      this.unregisterReq = unregisterReq;
      return this;
    }

    public Builder appDataChangeReq(LocalAppDataChangeReq appDataChangeReq) {
      this.appDataChangeReq = appDataChangeReq;
      return this;
    }

    public Builder terminateReq(LocalAppTerminateReq terminateReq) {
      this.terminateReq = terminateReq;
      return this;
    }

    public Builder foregroundReq(LocalAppForegroundReq foregroundReq) {
      this.foregroundReq = foregroundReq;
      return this;
    }

    /**
     * Setters may be called in any order, because encode fixes the order of fields on the wire by
     * tag, not by call order.
     */
    public Builder loginReq(LocalLoginReq loginReq) {
      this.loginReq = loginReq;
      return this;
    }

    public Builder loginRes(LocalLoginRes loginRes) {
      this.loginRes = loginRes;
      return this;
    }

    public Builder heartBeatReq(LocalHeartBeatReq heartBeatReq) {
      this.heartBeatReq = heartBeatReq;
      return this;
    }

    public Builder heartBeatRes(LocalHeartBeatRes heartBeatRes) {
      this.heartBeatRes = heartBeatRes;
      return this;
    }

    public Builder logoutReq(LocalLogoutReq logoutReq) {
      this.logoutReq = logoutReq;
      return this;
    }

    public Builder updateCopyReq(LocalUpdateCopyGameReq updateCopyReq) {
      this.updateCopyReq = updateCopyReq;
      return this;
    }

    public Builder payReq(LocalPayReq payReq) {
      this.payReq = payReq;
      return this;
    }

    public Builder payRes(LocalPayRes payRes) {
      this.payRes = payRes;
      return this;
    }

    public Builder exitReq(LocalExitReq exitReq) {
      this.exitReq = exitReq;
      return this;
    }

    public Builder exitRes(LocalExitRes exitRes) {
      this.exitRes = exitRes;
      return this;
    }

    /**
     * No field is checked, since every field is optional. An empty builder therefore builds a
     * message with all fields null and no unknown fields.
     */
    @Override
    public LocalProtoBody build() {
      return new LocalProtoBody(result, userInfo, push, registerReq, registerRes, unregisterReq, appDataChangeReq, terminateReq, foregroundReq, loginReq, loginRes, heartBeatReq, heartBeatRes, logoutReq, updateCopyReq, payReq, payRes, exitReq, exitRes, super.buildUnknownFields());
    }
  }
}
