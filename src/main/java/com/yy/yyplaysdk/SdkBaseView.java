/*
 * Empty subclass of AppContext that adds no members.
 */
package com.yy.yyplaysdk;

public class SdkBaseView extends AppContext {

}
