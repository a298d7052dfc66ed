// Stand-in for RongCloud IMLib 2.x (the RongCloud cloud can't be had here): the body of a message,
// with the sender's profile when the sender attached one.
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
