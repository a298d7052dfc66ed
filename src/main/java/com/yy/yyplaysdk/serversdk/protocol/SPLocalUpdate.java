/*
 * Wire enum of the update group's sub-types: the copy-game request 1 and its reply 2.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.WireEnum;

public enum SPLocalUpdate implements WireEnum {
  PUpdateCopyGameReq(1),

  PUpdateCopyGameRes(2);

  private final int value;

  SPLocalUpdate(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
