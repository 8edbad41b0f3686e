/*
 * Operations reporting a SupportSQLiteDatabase feature as unavailable: isAvailable always returns
 * false, and unsupportedExec always throws UnsupportedOperationException after the null check on
 * sql.
 */
package com.lorretec;

import android.annotation.SuppressLint;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class UnsupportedDatabaseHelper {

    public static void unsupportedExec(SupportSQLiteDatabase supportSQLiteDatabase, @SuppressLint("ArrayReturn") String sql, Object[] bindArgs) {
        KtChecks.checkParamNotNull(sql, "sql");
        throw new UnsupportedOperationException();
    }

    public static boolean isAvailable(SupportSQLiteDatabase supportSQLiteDatabase) {
        return false;
    }
}
