/*
 * The login outcome, category 1; the player's fields start null or 0 until filled.
 */
package com.duowan.client.proxy.result;

public class LoginResult extends Result {
    public String account;
    public long uid;
    public String nick;
    public String portrait;
    public int sex;
    public String token;
    public String sessionId;

    public LoginResult() {
        super(1);
    }
}
