// Stand-in for the YY analytics SDK's send strategies, which can't be had here.
package com.yy.sdk.report.entity;

public enum StrategyEnum {
    STRATEGY_OF_IMMEDITALY
}
