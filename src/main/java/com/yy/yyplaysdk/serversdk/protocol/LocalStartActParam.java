/*
 * Immutable protobuf message, built on the Wire library, with fourteen optional fields under tags
 * 1 to 14, and it can also be passed as an Android Parcelable. Callers create instances through
 * the nested Builder or the constructors. The nested adapter turns instances into bytes and back.
 * Encoding writes each non-null field with its tag and then appends any retained unknown bytes.
 * Decoding fills a Builder tag by tag and keeps unrecognized tags as unknown fields. equals and
 * hashCode cover every field plus those unknown bytes, and the hash is cached after its first
 * computation.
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

public final class LocalStartActParam extends AndroidMessage<LocalStartActParam, LocalStartActParam.Builder> {
  /**
   * Must stay declared before CREATOR, because static fields initialize in textual order and
   * newCreator reads ADAPTER; the constructor also hands this adapter to the superclass.
   */
  public static final ProtoAdapter<LocalStartActParam> ADAPTER = new ProtoAdapter_LocalStartActParam();

  /**
   * Built from ADAPTER, so parceling goes through the same protobuf encoding used elsewhere.
   */
  public static final Parcelable.Creator<LocalStartActParam> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructors store fields exactly as given, so a field left null stays null and is skipped
   * on encode; nothing shown here puts these default values into the fields.
   */
  public static final String DEFAULT_PACKAGENAME = "";

  public static final String DEFAULT_CLASSNAME = "";

  public static final String DEFAULT_ACTION = "";

  public static final String DEFAULT_URI = "";

  public static final String DEFAULT_KEY = "";

  public static final String DEFAULT_IDENTIFYCODE = "";

  public static final String DEFAULT_PARAM = "";

  public static final String DEFAULT_PHONE = "";

  public static final String DEFAULT_SMSTOKEN = "";

  public static final String DEFAULT_PICCODE = "";

  public static final Boolean DEFAULT_HIDE = false;

  public static final Boolean DEFAULT_RESET = false;

  public static final String DEFAULT_VISITOR = "";

  public static final Integer DEFAULT_SUBFRAGVIEWORDER = 0;

  /**
   * Tag numbers identify fields on the wire, so renumbering any tag breaks reading of bytes
   * written with the old numbers; a null value means the field is absent.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String packageName;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String className;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String action;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String uri;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String key;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String identifyCode;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String param;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String phone;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String smsToken;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String piccode;

  /**
   * A Boolean wrapper keeps absent (null) apart from false: encode skips null but writes an
   * explicit false.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @Nullable
  public final Boolean hide;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @Nullable
  public final Boolean reset;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String visitor;

  /**
   * Encoded as INT32, so by the protobuf rule a negative value takes a full ten-byte varint.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer subFragViewOrder;

  /**
   * Same as the full constructor but with no unknown fields.
   */
  public LocalStartActParam(@Nullable String packageName, @Nullable String className, @Nullable String action, @Nullable String uri, @Nullable String key, @Nullable String identifyCode, @Nullable String param, @Nullable String phone, @Nullable String smsToken, @Nullable String piccode, @Nullable Boolean hide, @Nullable Boolean reset, @Nullable String visitor, @Nullable Integer subFragViewOrder) {
    this(packageName, className, action, uri, key, identifyCode, param, phone, smsToken, piccode, hide, reset, visitor, subFragViewOrder, ByteString.EMPTY);
  }

  /**
   * Performs no validation; every argument may be null, and unknownFields carries bytes from
   * unrecognized tags so re-encoding can reproduce them.
   */
  public LocalStartActParam(@Nullable String packageName, @Nullable String className, @Nullable String action, @Nullable String uri, @Nullable String key, @Nullable String identifyCode, @Nullable String param, @Nullable String phone, @Nullable String smsToken, @Nullable String piccode, @Nullable Boolean hide, @Nullable Boolean reset, @Nullable String visitor, @Nullable Integer subFragViewOrder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.packageName = packageName;
    this.className = className;
    this.action = action;
    this.uri = uri;
    this.key = key;
    this.identifyCode = identifyCode;
    this.param = param;
    this.phone = phone;
    this.smsToken = smsToken;
    this.piccode = piccode;
    this.hide = hide;
    this.reset = reset;
    this.visitor = visitor;
    this.subFragViewOrder = subFragViewOrder;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.packageName = packageName;
    builder.className = className;
    builder.action = action;
    builder.uri = uri;
    builder.key = key;
    builder.identifyCode = identifyCode;
    builder.param = param;
    builder.phone = phone;
    builder.smsToken = smsToken;
    builder.piccode = piccode;
    builder.hide = hide;
    builder.reset = reset;
    builder.visitor = visitor;
    builder.subFragViewOrder = subFragViewOrder;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LocalStartActParam)) return false;
    LocalStartActParam o = (LocalStartActParam) other;
    // unknownFields is compared too, so two messages with identical known fields but different
    // unrecognized bytes are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(packageName, o.packageName)
        && Internal.equals(className, o.className)
        && Internal.equals(action, o.action)
        && Internal.equals(uri, o.uri)
        && Internal.equals(key, o.key)
        && Internal.equals(identifyCode, o.identifyCode)
        && Internal.equals(param, o.param)
        && Internal.equals(phone, o.phone)
        && Internal.equals(smsToken, o.smsToken)
        && Internal.equals(piccode, o.piccode)
        && Internal.equals(hide, o.hide)
        && Internal.equals(reset, o.reset)
        && Internal.equals(visitor, o.visitor)
        && Internal.equals(subFragViewOrder, o.subFragViewOrder);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field acts as a cache where 0 means not yet computed; caching holds
    // because every field is final, and a hash that happens to be 0 is just recomputed on each
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null contributing 0; the
      // int arithmetic wraps on overflow, which is harmless for hashing.
      result = result * 37 + (packageName != null ? packageName.hashCode() : 0);
      result = result * 37 + (className != null ? className.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (uri != null ? uri.hashCode() : 0);
      result = result * 37 + (key != null ? key.hashCode() : 0);
      result = result * 37 + (identifyCode != null ? identifyCode.hashCode() : 0);
      result = result * 37 + (param != null ? param.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (smsToken != null ? smsToken.hashCode() : 0);
      result = result * 37 + (piccode != null ? piccode.hashCode() : 0);
      result = result * 37 + (hide != null ? hide.hashCode() : 0);
      result = result * 37 + (reset != null ? reset.hashCode() : 0);
      result = result * 37 + (visitor != null ? visitor.hashCode() : 0);
      result = result * 37 + (subFragViewOrder != null ? subFragViewOrder.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is prefixed with ", ", and the final replace swaps the first two
    // characters for the class name and brace; with only action set to "a" the buffer ", action=a"
    // becomes "LocalStartActParam{action=a}", and with no fields replace clamps to the empty
    // buffer giving "LocalStartActParam{}".
    StringBuilder builder = new StringBuilder();
    if (packageName != null) builder.append(", packageName=").append(packageName);
    if (className != null) builder.append(", className=").append(className);
    if (action != null) builder.append(", action=").append(action);
    if (uri != null) builder.append(", uri=").append(uri);
    if (key != null) builder.append(", key=").append(key);
    if (identifyCode != null) builder.append(", identifyCode=").append(identifyCode);
    if (param != null) builder.append(", param=").append(param);
    if (phone != null) builder.append(", phone=").append(phone);
    if (smsToken != null) builder.append(", smsToken=").append(smsToken);
    if (piccode != null) builder.append(", piccode=").append(piccode);
    if (hide != null) builder.append(", hide=").append(hide);
    if (reset != null) builder.append(", reset=").append(reset);
    if (visitor != null) builder.append(", visitor=").append(visitor);
    if (subFragViewOrder != null) builder.append(", subFragViewOrder=").append(subFragViewOrder);
    return builder.replace(0, 2, "LocalStartActParam{").append('}').toString();
  }

  /**
   * Mutable holder with public fields and no synchronization, so share it across threads only with
   * outside locking; build() takes a snapshot of the current values.
   */
  public static final class Builder extends Message.Builder<LocalStartActParam, Builder> {
    public String packageName;

    public String className;

    public String action;

    public String uri;

    public String key;

    public String identifyCode;

    public String param;

    public String phone;

    public String smsToken;

    public String piccode;

    public Boolean hide;

    public Boolean reset;

    public String visitor;

    public Integer subFragViewOrder;

    public Builder() {
    }

    /**
     * A null message leaves every field null. Unlike newBuilder(), this constructor doesn't copy
     * unknown fields, so building from it drops them.
     */
    public Builder(LocalStartActParam message) {
      if (message == null) return;
      this.packageName = message.packageName;
      this.className = message.className;
      this.action = message.action;
      this.uri = message.uri;
      this.key = message.key;
      this.identifyCode = message.identifyCode;
      this.param = message.param;
      this.phone = message.phone;
      this.smsToken = message.smsToken;
      this.piccode = message.piccode;
      this.hide = message.hide;
      this.reset = message.reset;
      this.visitor = message.visitor;
      this.subFragViewOrder = message.subFragViewOrder;
    }

    /**
     * Each setter overwrites the previous value and accepts null to clear it; returning this
     * allows chained calls.
     */
    public Builder packageName(String packageName) {
      this.packageName = packageName;
      return this;
    }

    public Builder className(String className) {
      this.className = className;
      return this;
    }

    public Builder action(String action) {
      this.action = action;
      return this;
    }

    public Builder uri(String uri) {
      this.uri = uri;
      return this;
    }

    public Builder key(String key) {
      this.key = key;
      return this;
    }

    public Builder identifyCode(String identifyCode) {
      this.identifyCode = identifyCode;
      return this;
    }

    public Builder param(String param) {
      this.param = param;
      return this;
    }

    public Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    public Builder smsToken(String smsToken) {
      this.smsToken = smsToken;
      return this;
    }

    public Builder piccode(String piccode) {
      this.piccode = piccode;
      return this;
    }

    public Builder hide(Boolean hide) {
      this.hide = hide;
      return this;
    }

    public Builder reset(Boolean reset) {
      this.reset = reset;
      return this;
    }

    public Builder visitor(String visitor) {
      this.visitor = visitor;
      return this;
    }

    public Builder subFragViewOrder(Integer subFragViewOrder) {
      this.subFragViewOrder = subFragViewOrder;
      return this;
    }

    @Override
    public LocalStartActParam build() {
      return new LocalStartActParam(packageName, className, action, uri, key, identifyCode, param, phone, smsToken, piccode, hide, reset, visitor, subFragViewOrder, buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED because an embedded message travels as length-prefixed bytes.
   */
  static final class ProtoAdapter_LocalStartActParam extends ProtoAdapter<LocalStartActParam> {
    ProtoAdapter_LocalStartActParam() {
      super(FieldEncoding.LENGTH_DELIMITED, LocalStartActParam.class);
    }

    @Override
    public int encodedSize(LocalStartActParam value) {
      // The sum must match byte-for-byte what encode writes, because outer messages use it for
      // length prefixes; adding a field to encode without adding it here corrupts them. For
      // example, action "ab" under tag 3 costs one tag byte, one length byte and two data bytes,
      // which is four.
      return (value.packageName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.packageName) : 0)
          + (value.className != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.className) : 0)
          + (value.action != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.action) : 0)
          + (value.uri != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.uri) : 0)
          + (value.key != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.key) : 0)
          + (value.identifyCode != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.identifyCode) : 0)
          + (value.param != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.param) : 0)
          + (value.phone != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.phone) : 0)
          + (value.smsToken != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.smsToken) : 0)
          + (value.piccode != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.piccode) : 0)
          + (value.hide != null ? ProtoAdapter.BOOL.encodedSizeWithTag(11, value.hide) : 0)
          + (value.reset != null ? ProtoAdapter.BOOL.encodedSizeWithTag(12, value.reset) : 0)
          + (value.visitor != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.visitor) : 0)
          + (value.subFragViewOrder != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, value.subFragViewOrder) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LocalStartActParam value) throws IOException {
      // Fields go out in ascending tag order, and the unknown bytes are written raw at the end
      // exactly as they were retained.
      if (value.packageName != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.packageName);
      if (value.className != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.className);
      if (value.action != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.action);
      if (value.uri != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.uri);
      if (value.key != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.key);
      if (value.identifyCode != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.identifyCode);
      if (value.param != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.param);
      if (value.phone != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.phone);
      if (value.smsToken != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.smsToken);
      if (value.piccode != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.piccode);
      if (value.hide != null) ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.hide);
      if (value.reset != null) ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.reset);
      if (value.visitor != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.visitor);
      if (value.subFragViewOrder != null) ProtoAdapter.INT32.encodeWithTag(writer, 14, value.subFragViewOrder);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LocalStartActParam decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage; nextTag returns -1 once
      // this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites through the setter, so the last occurrence wins.
          case 1: builder.packageName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.className(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.action(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.uri(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.key(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.identifyCode(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.param(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.phone(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.smsToken(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.piccode(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.hide(ProtoAdapter.BOOL.decode(reader)); break;
          case 12: builder.reset(ProtoAdapter.BOOL.decode(reader)); break;
          case 13: builder.visitor(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.subFragViewOrder(ProtoAdapter.INT32.decode(reader)); break;
          // An unrecognized tag is read with the raw adapter for its wire type and kept, so a
          // field from a newer schema survives a decode and encode round trip.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public LocalStartActParam redact(LocalStartActParam value) {
      // Only unknown fields are cleared; no field here is marked redacted, so all fourteen known
      // values are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
