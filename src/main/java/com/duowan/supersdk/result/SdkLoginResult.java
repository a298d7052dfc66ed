/*
 * The login outcome under category 1, with the channel session and account.
 */
package com.duowan.supersdk.result;

/**
 * ext is the JSON {"nick","portrait","gender"} of the channel user.
 */
public class SdkLoginResult extends DwResult {
    public String sessionId;
    public String account;
    public String ext;

    public SdkLoginResult() {
        super(1);
    }
}
