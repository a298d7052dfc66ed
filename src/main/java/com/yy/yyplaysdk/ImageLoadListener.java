/*
 * Callback handing over the bytes of a loaded image with a socket string.
 */
package com.yy.yyplaysdk;

public interface ImageLoadListener {

    void onImageLoaded(byte[] bytes, String socket);

}
