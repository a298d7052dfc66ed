/*
 * Module ref carrying a map of TimerRecord objects keyed by string.
 */
package com.yy.yyplaysdk;

import java.util.HashMap;
import java.util.Map;

public class StatisModule extends NamedModuleRef {

    public Map<String, TimerRecord> timers = new HashMap<>();
}
