// Replacement for LitePal (not served): the base class of stored models. save() inserts the
// object as a new row (or updates its row once saved).
package org.litepal.crud;

public class LitePalSupport {

    /** The row id once the object has been saved or loaded, 0 before. */
    long baseObjId;

    public boolean save() {
        ModelTable.of(getClass()).save(this);
        return true;
    }
}
