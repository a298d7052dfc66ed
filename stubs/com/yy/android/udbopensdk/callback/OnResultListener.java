// Stand-in for the UDB sign-in SDK's result callback (com.yy.android.udbopensdk).
package com.yy.android.udbopensdk.callback;

public interface OnResultListener {
    void onResult(IUdbResult result);

    void onFail(String reason);
}
