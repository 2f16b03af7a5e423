/*
 * Item defined only by a PlaceHolderType; its typeName is that type's name().
 */
package com.dalrania.android.modules.home;

public final class VMPlaceHolder extends VMObject {
    PlaceHolderType placeHolderType = null;

    public VMPlaceHolder(PlaceHolderType placeHolderType) {
        this.placeHolderType = placeHolderType;
    }

    @Override
    public String typeName() {
        return placeHolderType.name();
    }

    @Override
    public String toString() {
        return "VMPlaceHolder{" +
                "placeHolderType=" + placeHolderType +
                "\n super = " + super.toString() +
                '}';
    }
}
