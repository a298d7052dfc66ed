/*
 * Wraps the answer's OrderPayRes in data, read through getData.
 */
package com.yy.yyplaysdk.model.pay;

public class OrderPayResModel {
    private OrderPayRes data;

    public OrderPayRes getData() {
        return data;
    }
}
