// Stand-in for the UDB sign-in SDK's result type (com.yy.android.udbopensdk).
package com.yy.android.udbopensdk.callback;

public interface IUdbResult {
}
