/*
 * Wire enum naming six login, logout and heartbeat message kinds with their protobuf numbers; the
 * _VALUE constants repeat those numbers as compile-time ints usable in switch cases.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SPLocalLogin implements WireEnum {
  PLoginReq(1),

  PLoginRes(2),

  PLogoutReq(3),

  PLogoutRes(4),

  PHeartBeatReq(32),

  PHeartBeatRes(33);

  public static final ProtoAdapter<SPLocalLogin> ADAPTER = ProtoAdapter.newEnumAdapter(SPLocalLogin.class);

  public static final int PLoginReq_VALUE = 1;

  public static final int PLoginRes_VALUE = 2;

  public static final int PLogoutReq_VALUE = 3;

  public static final int PLogoutRes_VALUE = 4;

  public static final int PHeartBeatReq_VALUE = 32;

  public static final int PHeartBeatRes_VALUE = 33;

  private final int value;

  SPLocalLogin(int value) {
    this.value = value;
  }

  /**
   * Numbers not listed, such as 5 or 31, return null, so callers must check for it.
   */
  public static SPLocalLogin fromValue(int value) {
    switch (value) {
      case 1: return PLoginReq;
      case 2: return PLoginRes;
      case 3: return PLogoutReq;
      case 4: return PLogoutRes;
      case 32: return PHeartBeatReq;
      case 33: return PHeartBeatRes;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
