/*
 * Callback for a UDB login result and for raw bytes received from a URL.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.loginregister.UdbLoginType;

public interface UdbLoginListener {

    void onUdbLoginResult(UdbLoginType type, String account, String data);

    void onDataReceived(String url, byte[] data);

}
