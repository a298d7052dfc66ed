/*
 * Wire enum of the pay group's sub-types: request 1 and its reply 2, sent as getValue.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.WireEnum;

public enum SPLocalPay implements WireEnum {
  PPayReq(1),

  PPayRes(2);

  private final int value;

  SPLocalPay(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
