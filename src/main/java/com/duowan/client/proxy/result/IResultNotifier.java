/*
 * How the game SDK answers: each Result, plus a forced logout.
 */
package com.duowan.client.proxy.result;

public interface IResultNotifier {
    void onResult(Result result);

    /** The SDK has logged the player out on its own. */
    void forceLogout();
}
