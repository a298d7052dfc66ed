/*
 * Declares an empty public class with no fields or methods.
 */
package com.yy.yyplaysdk;

public class EmptyPlaceholder {
}
