/*
 * Lists the points a login can start from, as plain constants with no data.
 */
package com.yy.yyplaysdk.serversdk.module.account;

/**
 * The page or step a login started from.
 */
public enum SourceState {
    AccountLoginPage, ImeiLoginPage, PhoneSmsLoginPage, AccountRegisterPage, AutoLogin, SetPasswordPage
}
