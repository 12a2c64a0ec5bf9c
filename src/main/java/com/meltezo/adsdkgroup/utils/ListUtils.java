/*
 * Null-tolerant list checks: a null list counts as empty and has size zero.
 */
package com.meltezo.adsdkgroup.utils;

import java.util.List;

/**
 * null 视为空列表
 */
public class ListUtils {
    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
