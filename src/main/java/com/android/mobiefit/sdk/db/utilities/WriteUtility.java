/*
 * Builds CREATE TABLE statements from maps of column name to SQL type text and runs them. Each
 * table gets an autoincrement _id key first, then the map entries in their iteration order.
 * createTableWithIndicator turns a failed create into a false result.
 */
package com.android.mobiefit.sdk.db.utilities;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Map;

public class WriteUtility {
    public static void createTable(SQLiteDatabase sqLiteDatabase, String table, Map<String, String> columns) {
        // Example: table t with {name: TEXT} gives CREATE TABLE t ( _id INTEGER PRIMARY KEY
        // AUTOINCREMENT, name TEXT ). There is no IF NOT EXISTS, so it throws when t already
        // exists.
        String query = "CREATE TABLE " + table + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT";
        for(Map.Entry<String, String> entry : columns.entrySet()) {
            query += ", " + entry.getKey() + " " + entry.getValue();
        }
        query += " )";
        Log.i("createTable", query);
        sqLiteDatabase.execSQL(query);
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase, String table, Map<String, String> columns, Map<String,String> defaultValueColumns) {
        String query = "CREATE TABLE " + table + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT";
        for(Map.Entry<String, String> entry : columns.entrySet()) {
            query += ", " + entry.getKey() + " " + entry.getValue();
        }

        // A null second map adds nothing, giving the same statement as the two-map overload.
        if(defaultValueColumns != null) {
            for(Map.Entry<String, String> entry : defaultValueColumns.entrySet()) {
                query += ", " + entry.getKey() + " " + entry.getValue();
            }
        }

        query += " )";
        Log.i("createTable", query);
        sqLiteDatabase.execSQL(query);
    }

    public static boolean createTableWithIndicator(SQLiteDatabase sqLiteDatabase, String table, Map<String, String> columns, Map<String,String> defaultValueColumns) {
        // Stays false unless createTable returns normally. Only SQLException is caught and its
        // message logged; other exceptions still propagate.
        boolean base = false;
        try {
            createTable(sqLiteDatabase, table, columns, defaultValueColumns);
            base = true;
        } catch(SQLException e) {
            Log.i("MobiefitDB", "Creation Failed :: " + e.getMessage());
        }
        return base;
    }
}
