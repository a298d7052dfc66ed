/*
 * Wire enum numbering the local protocol's message groups; getValue gives the number sent, and the
 * numbering skips 5.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.WireEnum;

public enum PLocalType implements WireEnum {
  PRegister(1),

  PLogin(2),

  PPay(3),

  PUpdate(4),

  PPush(6),

  PExit(7);

  private final int value;

  PLocalType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
