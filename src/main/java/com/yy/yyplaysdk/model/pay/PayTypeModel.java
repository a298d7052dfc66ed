/*
 * Wraps the offered pay channels as a list in data, which getData returns as is.
 */
package com.yy.yyplaysdk.model.pay;

import java.util.List;

public class PayTypeModel {
    private List<PayType> data;

    public List<PayType> getData() {
        return data;
    }
}
