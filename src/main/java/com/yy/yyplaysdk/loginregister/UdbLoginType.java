/*
 * Five constants whose ordinals run from 0 for YY_ACK_TYPE_PIC to 4 for YY_ACK_TYPE_UNKNOWN.
 */
package com.yy.yyplaysdk.loginregister;

/**
 * The second step a YY (UDB) login asks for: picture code, SMS code, hardware token, mobile token.
 */
public enum UdbLoginType {
    YY_ACK_TYPE_PIC, YY_ACK_TYPE_SMS, YY_ACK_TYPE_HW, YY_ACK_TYPE_MOB, YY_ACK_TYPE_UNKNOWN
}
