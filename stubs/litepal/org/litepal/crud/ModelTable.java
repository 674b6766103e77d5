// Replacement for LitePal (not served): maps one model class to one table. The table is named
// after the class, has an "id" INTEGER PRIMARY KEY and one column per non-static, non-transient
// field of type String, int, long, short, boolean, double or float (boxed too), from the class and
// its superclasses; a field named "id" mirrors the row id. A missing table is created on first
// use. Every value goes to SQLite as a bound parameter.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Caches one ModelTable per class, built by reflection from its storable fields, and runs CREATE
 * TABLE IF NOT EXISTS each time LitePal hands back a different database object. save inserts or
 * updates according to baseObjId and writes the new row id back into the object; query rebuilds
 * objects through their no-argument constructor.
 */
public final class ModelTable {

    private static final Map<Class<?>, ModelTable> tables = new HashMap<>();

    private final Class<?> modelClass;
    private final String table;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;
    /** The database the table was last checked in; a reopened database is checked again. */
    private SQLiteDatabase checkedIn;

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.table = "\"" + modelClass.getSimpleName() + "\"";
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null
                        || !names.add(f.getName().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                f.setAccessible(true);
                // A field named id in any letter case never becomes a column; a numeric one
                // receives the row id, and a String one is left unset.
                if (f.getName().equalsIgnoreCase("id")) {
                    if (f.getType() != String.class) {
                        idField = f;
                    }
                } else {
                    columns.add(f);
                }
            }
        }
    }

    public static synchronized ModelTable of(Class<?> modelClass) {
        ModelTable t = tables.get(modelClass);
        if (t == null) {
            t = new ModelTable(modelClass);
            tables.put(modelClass, t);
        }
        return t;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = LitePal.getDatabase();
        if (checkedIn != db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
            checkedIn = db;
        }
        return db;
    }

    /** Inserts a new object, or writes every column of an object that already has its row. */
    void save(LitePalSupport model) {
        SQLiteDatabase db = db();
        // A saved object with no columns has nothing to update; an unsaved one is inserted with
        // DEFAULT VALUES below.
        if (model.baseObjId > 0 && columns.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder();
        if (model.baseObjId > 0) {
            sql.append("UPDATE ").append(table).append(" SET ");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append('"').append(columns.get(i).getName()).append("\" = ?");
            }
            sql.append(" WHERE id = ?");
        } else {
            sql.append("INSERT INTO ").append(table).append(" (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append('"').append(columns.get(i).getName()).append('"');
                marks.append(i == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(marks).append(')');
            if (columns.isEmpty()) {
                sql.setLength(0);
                sql.append("INSERT INTO ").append(table).append(" DEFAULT VALUES");
            }
        }
        try (SQLiteStatement statement = db.compileStatement(sql.toString())) {
            for (int i = 0; i < columns.size(); i++) {
                bind(statement, i + 1, columns.get(i).get(model));
            }
            if (model.baseObjId > 0) {
                statement.bindLong(columns.size() + 1, model.baseObjId);
                statement.executeUpdateDelete();
            } else {
                long id = statement.executeInsert();
                if (id == -1) {
                    throw new IllegalStateException("insert into " + table + " failed");
                }
                setId(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String) {
            statement.bindString(index, (String) value);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else {
            statement.bindLong(index, ((Number) value).longValue());
        }
    }

    private void setId(Object model, long id) throws IllegalAccessException {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
        if (idField != null) {
            Class<?> type = idField.getType();
            if (type == int.class || type == Integer.class) {
                idField.set(model, (int) id);
            } else if (type == long.class || type == Long.class) {
                idField.set(model, id);
            }
        }
    }

    public int update(ContentValues values, String where, String... whereArgs) {
        return db().update(table, values, where, whereArgs);
    }

    public int delete(String where, String... whereArgs) {
        return db().delete(table, where, whereArgs);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> query(String where, String[] whereArgs, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        // Without an ordering, the rows come back in ascending id.
        try (Cursor c = db().query(table, null, where, whereArgs, null, null, orderBy == null ? "id" : orderBy, limit)) {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            int idColumn = c.getColumnIndexOrThrow("id");
            while (c.moveToNext()) {
                Object model = constructor.newInstance();
                for (Field f : columns) {
                    int i = c.getColumnIndex(f.getName());
                    // A NULL or absent column leaves the field as the constructor set it.
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(model, read(c, i, f.getType()));
                    }
                }
                setId(model, c.getLong(idColumn));
                result.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + modelClass.getName(), e);
        }
        return result;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == String.class) {
            return c.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return c.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return c.getLong(i);
        } else if (type == short.class || type == Short.class) {
            return c.getShort(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (type == double.class || type == Double.class) {
            return c.getDouble(i);
        }
        return c.getFloat(i);
    }
}
