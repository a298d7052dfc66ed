/*
 * Wire enum of register sub-types; by the reply rule, PRegisterReq 1 is answered by PRegisterRes
 * 2, while the replies 4, 6, 17 and 33 have no constant here.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.WireEnum;

/**
 * Sub-types of PRegister. A reply's sub is its request's sub + 1.
 */
public enum SPLocalRegister implements WireEnum {
  PRegisterReq(1),

  PRegisterRes(2),

  PUnregisterReq(3),

  PAppDataChangeReq(5),

  PAppTerminateReq(16),

  PAppForegroundReq(32);

  private final int value;

  SPLocalRegister(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
