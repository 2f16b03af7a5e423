/*
 * Abstract item with isFirst and isLast flags, both false by default; each subclass supplies
 * typeName, and toString prints both flags.
 */
package com.dalrania.android.modules.home;

public abstract class VMObject {
    boolean isFirst = false;
    boolean isLast = false;

    public abstract String typeName();

    @Override
    public String toString() {
        return "VMObject{" +
                "isFirst=" + isFirst +
                ", isLast=" + isLast +
                '}';
    }
}
