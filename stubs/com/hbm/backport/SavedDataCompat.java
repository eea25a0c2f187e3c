// Stand-in for the base mod's com.hbm.backport.SavedDataCompat: only what ralvetix calls.
package com.hbm.backport;

// Level-attached data kept through a SavedDataType; dirty data is due to be written.
public abstract class SavedDataCompat {
    private boolean dirty;

    public void setDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }
}
