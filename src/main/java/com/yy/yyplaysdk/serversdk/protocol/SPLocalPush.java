/*
 * Wire enum for the push group, with a single request sub-type, 1, and no reply.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.squareup.wire.WireEnum;

public enum SPLocalPush implements WireEnum {
  PPushReq(1);

  private final int value;

  SPLocalPush(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
