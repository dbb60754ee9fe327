package com.app.sqlwrapper;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lib.logger.Logger;

/**
 * Runs single write statements (INSERT, UPDATE, DELETE) on the shared connection of
 * SQL_DataBaseManager.
 */
public class SQL_DataBaseWrapper {
    private static final String Tag = "SQL_DataBaseWrapper";

    /**
     * A failing statement is logged and changes nothing.
     */
    public static void ExecuteQuery(String sql) {
        SQL_DataBaseManager manager = SQL_DataBaseManager.getInstance();
        SQLiteDatabase db = manager.openDatabase();
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.e(Tag, sql, e, false);
        } finally {
            manager.closeDatabase();
        }
    }
}
