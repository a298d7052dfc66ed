/*
 * Plain public fields hold the login state: every saved account, the accounts per key in
 * gameStates, the current account, a logged-out flag and two further items. Only current carries
 * @KvoAnnotation, so only it can be found by name through Kvo's field lookup, under "current".
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login service's model: the saved accounts, all of them and by game, and the current one.
 */
public class LoginState extends NamedModuleRef {

    public static class GameAccountState {
        public final List<JLoginHistoryItem> accounts = new ArrayList<>();
    }

    /** What the YY register page hands back on success. */
    public static class Passport {
        public String passport;
        public String uname;
        public String acctInfo;
    }

    public final Map<String, GameAccountState> gameStates = new HashMap<>();
    public final List<JLoginHistoryItem> accounts = new ArrayList<>();
    @KvoAnnotation(name = "current")
    public JLoginHistoryItem current;
    public boolean hasLoggedOut;
    public JLoginHistoryItem autoLoginItem;
    public JLoginHistoryItem platformItem;
}
