/*
 * Class with only an empty public constructor and no state.
 */
package com.yy.yyplaysdk;

public class SdkPlaceholder {

    public SdkPlaceholder() { }

}
