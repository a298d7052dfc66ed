/*
 * Declares an empty NamedModuleRef subclass that PayServiceImpl registers in the pay remote
 * registry.
 */
package com.yy.yyplaysdk;

public class PayModule extends NamedModuleRef {

}
