/*
 * Empty subclass of NamedModuleRef; PlaySdkDb registers itself under an instance of it.
 */
package com.yy.yyplaysdk;

public class DbScope extends NamedModuleRef {

}
