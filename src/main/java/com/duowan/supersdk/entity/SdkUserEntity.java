/*
 * Write-only fields with no getters, so only serialization reads them; guid stays 0 unless set.
 */
package com.duowan.supersdk.entity;

/**
 * The channel user sent to the login check server as JSON {"sid","avatar","guid"}.
 */
public class SdkUserEntity {
    private String sid;
    private String avatar;
    private long guid;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }
}
