/*
 * Stores start and end marks as epoch milliseconds and measures whole seconds elapsed since either
 * one.
 */
package com.yy.yyplaysdk;

/**
 * @brief used to count duration in seconds since a start or end mark
 */
public class TimerRecord {

    public Long startTime;
    public Long endTime;

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        endTime = System.currentTimeMillis();
    }

    public long getSecondsSinceStart() {
        // An unset mark is set to now, so the first call returns 0. Division truncates, so 2500 ms
        // reads as 2.
        if (startTime == null) {
            startTime = System.currentTimeMillis();
        }
        return (System.currentTimeMillis() - startTime) / 1000;
    }

    public long getSecondsSinceEnd() {
        if (endTime == null) {
            endTime = System.currentTimeMillis();
        }
        return (System.currentTimeMillis() - endTime) / 1000;
    }
}
