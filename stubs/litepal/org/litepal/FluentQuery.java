// Replacement for LitePal (not served): a query built with where(...) and order(...).
package org.litepal;

import org.litepal.crud.ModelTable;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps a where clause, its arguments and an ordering for ModelTable.query; findFirst asks for one
 * row and gives null when none match.
 */
public class FluentQuery {

    private String where;
    private String[] whereArgs;
    private String orderBy;

    FluentQuery() {
    }

    FluentQuery where(String... conditions) {
        where = clause(conditions);
        whereArgs = args(conditions);
        return this;
    }

    /** A plain ORDER BY clause, e.g. "bookselfPosition desc". */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelTable.of(modelClass).query(where, whereArgs, orderBy, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> found = ModelTable.of(modelClass).query(where, whereArgs, orderBy, "1");
        return found.isEmpty() ? null : found.get(0);
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
