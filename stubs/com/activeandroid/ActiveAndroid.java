/*
 * Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry here serves: a small
 * working replacement on Android's own SQLite, with only the members this app calls.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase sDatabase;
    private static final Set<String> sCreatedTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * Opens (or creates) the app's database; call once from Application.onCreate.
     */
    public static synchronized void initialize(Context context) {
        if (sDatabase != null) {
            sDatabase.close();
        }
        sDatabase = context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        sCreatedTables.clear();
    }

    /**
     * The open database, with the model's table created when it is missing.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        String table = Model.tableName(type);
        if (sCreatedTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table
                    + "\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columns(type)) {
                Class<?> fieldType = field.getType();
                sql.append(", \"").append(Model.columnName(field)).append("\" ")
                        .append(fieldType == String.class ? "TEXT" : "INTEGER");
            }
            sDatabase.execSQL(sql.append(")").toString());
        }
        return sDatabase;
    }
}
