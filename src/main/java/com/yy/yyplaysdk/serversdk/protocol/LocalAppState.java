/*
 * Four app states numbered 1 to 4 on the wire; getValue gives each constant's number, so State_Pay
 * is 4.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.WireEnum;

public enum LocalAppState implements WireEnum {
  State_Init(1),

  State_Login(2),

  State_Running(3),

  State_Pay(4);

  private final int value;

  LocalAppState(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
