package com.yy.yyplaysdk.model;

/**
 * A server answer with nothing read from it beyond success.
 */
public class BaseModel {
}
