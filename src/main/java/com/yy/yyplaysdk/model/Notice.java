/*
 * Holds one announcement's title and HTML body, both filled only when an answer is parsed.
 */
package com.yy.yyplaysdk.model;

/**
 * An announcement; content is HTML.
 */
public class Notice {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
