/*
 * Describes a method by its name and its ordered parameter types.
 */
package com.yy.yyplaysdk;

public interface MethodSignature {

    String getName();

    Class<?>[] getParamTypes();

}
