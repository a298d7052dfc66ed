/*
 * Stores the method name and parameter type array passed to the constructor and returns them
 * through MethodSignature. The array is kept as passed, not copied, so changes to it show through
 * this signature.
 */
package com.yy.yyplaysdk;

public class SimpleMethodSignature implements MethodSignature {

    private String name;
    private Class<?>[] paramTypes;

    public SimpleMethodSignature(String name, Class<?>[] paramTypes) {
        this.name = name;
        this.paramTypes = paramTypes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?>[] getParamTypes() {
        return paramTypes;
    }

}
