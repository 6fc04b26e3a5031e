/*
 * Stand-in for ActiveAndroid's Select (see com.activeandroid.ActiveAndroid):
 * new Select().from(Type.class).where(clause, args).orderBy(order) then executeSingle(), execute()
 * or count(). Clauses are used as given; the arguments are always bound as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class Select {

    private Class<? extends Model> mType;
    private String mWhere;
    private String[] mArguments = new String[0];
    private String mOrderBy;

    /**
     * Returns this same Select, whereas ActiveAndroid's from() returns a separate From object that
     * carries where, orderBy and the execute methods.
     */
    public Select from(Class<? extends Model> type) {
        mType = type;
        return this;
    }

    /**
     * A boolean argument is bound as 1 or 0, as it is stored.
     */
    public Select where(String clause, Object... arguments) {
        mWhere = clause;
        mArguments = new String[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            Object argument = arguments[i];
            if (argument instanceof Boolean) {
                argument = (Boolean) argument ? 1 : 0;
            }
            mArguments[i] = String.valueOf(argument);
        }
        return this;
    }

    public Select orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * The first matching row, or null.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Returns a wildcard list, whereas ActiveAndroid's execute() is generic and returns List<T>.
     */
    public List<? extends Model> execute() {
        return query("");
    }

    public int count() {
        return (int) DatabaseUtils.longForQuery(database(), "SELECT COUNT(*) FROM \"" + table() + "\"" + whereSql(), mArguments);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        String sql = "SELECT * FROM \"" + table() + "\"" + whereSql()
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "") + limit;
        List<T> rows = new ArrayList<>();
        Cursor cursor = database().rawQuery(sql, mArguments);
        try {
            while (cursor.moveToNext()) {
                rows.add((T) Model.load(mType, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private SQLiteDatabase database() {
        return ActiveAndroid.getDatabase(mType);
    }

    private String table() {
        return Model.tableName(mType);
    }

    private String whereSql() {
        return mWhere != null ? " WHERE " + mWhere : "";
    }
}
