/*
 * Push kinds numbered 1 to 3, with ADAPTER for encoding them as enum fields and fromValue for the
 * reverse lookup from a number.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LocalPushType implements WireEnum {
  PushType_InitResult(1),

  PushType_StartActivity(2),

  PushType_CheckForeground(3);

  public static final ProtoAdapter<LocalPushType> ADAPTER = ProtoAdapter.newEnumAdapter(LocalPushType.class);

  private final int value;

  LocalPushType(int value) {
    this.value = value;
  }

  /**
   * Returns null, not an exception, for any other number, such as 0 or 4.
   */
  public static LocalPushType fromValue(int value) {
    switch (value) {
      case 1: return PushType_InitResult;
      case 2: return PushType_StartActivity;
      case 3: return PushType_CheckForeground;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
