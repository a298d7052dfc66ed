/*
 * Login type enum with one value, Type_YY, sent as the number 1 through getValue.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.WireEnum;

public enum LocalLoginType implements WireEnum {
  Type_YY(1);

  private final int value;

  LocalLoginType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
