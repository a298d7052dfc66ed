/*
 * Declares an update service interface with no methods.
 */
package com.yy.yyplaysdk;

public interface UpdateService {
}
