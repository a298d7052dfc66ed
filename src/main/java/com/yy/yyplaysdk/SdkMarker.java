/*
 * Empty marker interface with no methods.
 */
package com.yy.yyplaysdk;

public interface SdkMarker {

}
