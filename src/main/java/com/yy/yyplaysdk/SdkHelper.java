/*
 * NamedModuleRef subclass with only an empty public constructor.
 */
package com.yy.yyplaysdk;

public class SdkHelper extends NamedModuleRef {

    public SdkHelper() { }

}
