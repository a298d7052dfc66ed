// Stand-in for the UDB sign-in SDK's new picture code (com.yy.android.udbopensdk).
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class GetPicCodeAck implements IUdbResult {
    public final byte[] imgByte;
    public final String strInternalId;

    public GetPicCodeAck(byte[] imgByte, String strInternalId) {
        this.imgByte = imgByte;
        this.strInternalId = strInternalId;
    }
}
