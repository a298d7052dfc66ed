// Stand-in for Tencent XG push (its cloud can't be had here): a local notification, due on a day
// ("yyyyMMdd") at an hour ("HH") and minute ("mm").
package com.tencent.android.tpush;

public class XGLocalMessage {
    int type;
    String title;
    String content;
    String date;
    String hour;
    String min;
    int actionType;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setAction_type(int actionType) {
        this.actionType = actionType;
    }
}
