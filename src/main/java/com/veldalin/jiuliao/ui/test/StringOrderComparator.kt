/*
 * Orders strings by String.compareTo, which compares UTF-16 chars lexicographically and is
 * case-sensitive.
 */
package com.veldalin.jiuliao.ui.test

import java.util.Comparator

internal object StringOrderComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        return o1.compareTo(o2)
    }
}
