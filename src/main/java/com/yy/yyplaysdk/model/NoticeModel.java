/*
 * Wraps the list of announcements in data; getData returns that same list object.
 */
package com.yy.yyplaysdk.model;

import java.util.List;

public class NoticeModel {
    private List<Notice> data;

    public List<Notice> getData() {
        return data;
    }
}
