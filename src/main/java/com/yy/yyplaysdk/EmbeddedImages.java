/*
 * Keeps image bytes compiled into the class, so they load without app resources.
 */
package com.yy.yyplaysdk;

/**
 * Images the SDK draws without resources. The loading icon is a plain placeholder: a 1x1 grey PNG.
 */
public class EmbeddedImages {
    /**
     * These are raw PNG file bytes, to be decoded wherever the image is needed.
     */
    public static final byte[] loadingIcon = {
            -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82,
            0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0, 58, 126, -101,
            85, 0, 0, 0, 10, 73, 68, 65, 84, 120, -100, 99, 104, 0, 0, 0,
            -126, 0, -127, 119, -51, 114, -74, 0, 0, 0, 0, 73, 69, 78, 68, -82,
            66, 96, -126,
    };
}
