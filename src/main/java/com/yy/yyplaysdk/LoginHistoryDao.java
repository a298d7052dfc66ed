/*
 * Reads login history rows into JLoginHistoryItem objects, newest first by ts, and keeps only rows
 * whose loginPlatform is 102. One query covers all games and the other covers a single game. Both
 * return null when the database gives no cursor; otherwise they return a new list, which is empty
 * when no row matches. readItem maps every column by name and fixes loginType at 2 whatever the
 * row holds.
 */
package com.yy.yyplaysdk;

import android.database.Cursor;

import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class LoginHistoryDao {

    public static List<JLoginHistoryItem> queryAllUdbLoginHistory() {
        // The table name is the class's simple name without its first character, so it is
        // "LoginHistoryItem". The platform is bound as the string "102".
        String selectTableSql = "SELECT * FROM " + JLoginHistoryItem.class.getSimpleName().substring(1) + " WHERE loginPlatform=? ORDER BY ts desc";
        Cursor cursor = DbSchema.getDatabase().rawSelect(selectTableSql, new String[]{String.valueOf(2 * 51)});
        if (cursor == null) {
            return null;
        }
        // a new list for each query, so a list given earlier stays as it was
        List<JLoginHistoryItem> history = new ArrayList<>();
        while (cursor.moveToNext()) {
            final JLoginHistoryItem item = readItem(cursor);
            history.add(item);
        }

        // The cursor is closed once every row has been read, before the list is returned.
        cursor.close();
        return history;
    }

    public static List<JLoginHistoryItem> queryByGame(String game) {
        String selectTableSql = "SELECT * FROM " + JLoginHistoryItem.class.getSimpleName().substring(1) + " WHERE game=? AND loginPlatform=? ORDER BY ts desc";
        // The game value is passed as a bound argument, so it never becomes part of the SQL text.
        Cursor cursor = DbSchema.getDatabase().rawSelect(selectTableSql, new String[]{game, String.valueOf(2 * 51)});
        if (cursor == null) {
            return null;
        }
        List<JLoginHistoryItem> history = new ArrayList<>();
        while (cursor.moveToNext()) {
            final JLoginHistoryItem item = readItem(cursor);
            history.add(item);
        }

        cursor.close();
        return history;
    }


    /**
     * Every column named here must exist in the table, because getColumnIndex returns -1 for an
     * unknown name and the typed getters need a real index.
     */
    private static JLoginHistoryItem readItem(Cursor cursor) {
        JLoginHistoryItem infos = new JLoginHistoryItem();
        infos.uid = cursor.getLong(cursor.getColumnIndex("uid"));
        infos.game = cursor.getString(cursor.getColumnIndex("game"));
        infos.ts = cursor.getLong(cursor.getColumnIndex("ts"));
        infos.cookie = cursor.getString(cursor.getColumnIndex("cookie"));
        infos.nick = cursor.getString(cursor.getColumnIndex("nick"));
        infos.sex = cursor.getInt(cursor.getColumnIndex("sex"));
        infos.logo = cursor.getString(cursor.getColumnIndex("logo"));
        infos.state = cursor.getInt(cursor.getColumnIndex("state"));
        infos.accounttype = cursor.getInt(cursor.getColumnIndex("accounttype"));
        infos.channel = cursor.getString(cursor.getColumnIndex("channel"));
        // loginType is not read from the row; every item gets 2.
        infos.loginType = 2;
        infos.account = cursor.getString(cursor.getColumnIndex("account"));
        infos.loginName = cursor.getString(cursor.getColumnIndex("loginName"));
        infos.tuid = cursor.getString(cursor.getColumnIndex("tuid"));
        infos.sid = cursor.getString(cursor.getColumnIndex("sid"));
        infos.loginPlatform = cursor.getInt(cursor.getColumnIndex("loginPlatform"));

        return infos;
    }
}
