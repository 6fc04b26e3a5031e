/*
 * Stand-in for ActiveAndroid's Model (see com.activeandroid.ActiveAndroid): one row of the table
 * its @Table names, with one column per @Column field and the row id in "Id".
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

    private Long mId;

    /**
     * Null until the model is saved or loaded.
     */
    public final Long getId() {
        return mId;
    }

    /**
     * Inserts a new row, or updates the row with this model's id. Returns the id.
     */
    public final long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(columnName(field), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(columnName(field), ((Number) value).longValue());
                } else {
                    values.put(columnName(field), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = tableName(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase(getClass()).insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase(getClass()).update(table, values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /**
     * The @Column fields of the class and its superclasses, made accessible.
     */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Makes a model of the cursor's current row through the no-argument constructor.
     */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndexOrThrow(columnName(field));
                Class<?> fieldType = field.getType();
                if (fieldType == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else if (fieldType == long.class) {
                    field.setLong(model, cursor.getLong(index));
                } else if (fieldType == boolean.class) {
                    field.setBoolean(model, cursor.getInt(index) != 0);
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
