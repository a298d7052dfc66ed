/*
 * Receives every DwResult, whatever its category, through one method.
 */
package com.duowan.supersdk.result;

public interface IResultListener {
    void onResult(DwResult result);
}
