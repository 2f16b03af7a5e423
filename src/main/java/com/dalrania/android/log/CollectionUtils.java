package com.dalrania.android.log;

import java.util.List;

/**
 * List helpers; the array-to-list conversion is StringUtils.toList.
 */
public final class CollectionUtils {

    public static <T> List<T> asList(T[] array) {
        return StringUtils.toList(array);
    }
}
