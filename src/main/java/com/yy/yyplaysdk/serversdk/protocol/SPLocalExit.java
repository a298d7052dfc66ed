/*
 * Wire enum of the exit group's sub-types: a request numbered 1 and its reply numbered 2.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.WireEnum;

public enum SPLocalExit implements WireEnum {
  PExitReq(1),

  PExitRes(2);

  private final int value;

  SPLocalExit(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
