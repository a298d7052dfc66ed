/*
 * Result codes exchanged as plain ints, with no constants for 2, 5, 6 or 7.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.WireEnum;

/**
 * InitFailed also stands for every code not listed, so fromValue never returns null; the
 * register result's switch treats it as a plain failure.
 */
public enum LocalErrCode implements WireEnum {
  Success(0),

  ParamInvalid(1),

  ServiceVerLow(3),

  InitFailed(4),

  OrderPayFailed(8),

  OrderPayUserCanceled(9),

  OrderPayNotConfirmed(10);

  private final int value;

  LocalErrCode(int value) {
    this.value = value;
  }

  /**
   * 4 has no case of its own and reaches InitFailed through default, as do gaps such as 2;
   * InitFailed's getValue is 4, so 2 goes in but 4 comes back out.
   */
  public static LocalErrCode fromValue(int value) {
    switch (value) {
      case 0: return Success;
      case 1: return ParamInvalid;
      case 3: return ServiceVerLow;
      case 8: return OrderPayFailed;
      case 9: return OrderPayUserCanceled;
      case 10: return OrderPayNotConfirmed;
      default: return InitFailed;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
