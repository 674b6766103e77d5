// Replacement for LitePal (not served): a small ORM over android.database.sqlite. One table per
// model class (see crud.ModelTable), queried with where(...)/order(...), updated with
// ContentValues and deleted by id or by condition. The database is "litepal.db" in the app's
// database directory.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelTable;

import java.util.Collection;
import java.util.List;

public class LitePal {

    private static final String DATABASE_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    private LitePal() {
    }

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        // A new start (or a new application under test) opens the database afresh.
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** conditions[0] is the where clause with ? placeholders, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static <T extends LitePalSupport> void saveAll(Collection<T> models) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T model : models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static int delete(Class<?> modelClass, long id) {
        return ModelTable.of(modelClass).delete("id = ?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelTable.of(modelClass).delete(FluentQuery.clause(conditions), FluentQuery.args(conditions));
    }

    public static void deleteAllAsync(Class<?> modelClass, String... conditions) {
        new Thread(() -> deleteAll(modelClass, conditions), "LitePal-deleteAll").start();
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return ModelTable.of(modelClass).update(values, "id = ?", String.valueOf(id));
    }

    public static void updateAsync(Class<?> modelClass, ContentValues values, long id) {
        ContentValues copy = new ContentValues(values);
        new Thread(() -> update(modelClass, copy, id), "LitePal-update").start();
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return ModelTable.of(modelClass).update(values, FluentQuery.clause(conditions), FluentQuery.args(conditions));
    }
}
