// Replacement for LitePal (not served): the base class of stored models. save() inserts the
// object as a new row (or updates its row once saved) and delete() removes that row.
package org.litepal.crud;

public class LitePalSupport {

    /** The row id once the object has been saved or loaded, 0 before. */
    long baseObjId;

    public boolean save() {
        ModelTable.of(getClass()).save(this);
        return true;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = ModelTable.of(getClass()).delete("id = ?", String.valueOf(baseObjId));
        baseObjId = 0;
        return rows;
    }
}
