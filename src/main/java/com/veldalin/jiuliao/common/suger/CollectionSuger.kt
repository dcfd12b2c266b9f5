/*
 * List helpers built on standard-library calls: sorting in place, taking a prefix, filtering out
 * known items and chunking.
 */
package com.veldalin.jiuliao.common.suger

/**
 * 按 comparator 原地排序
 */
fun <T> MutableList<T>.sortList(comparator: Comparator<T>) {
    sortWith(comparator)
}

/**
 * 从头取最多 count 个
 */
fun <T> List<T>.sliceFromStart(count: Int): MutableList<T> = take(count).toMutableList()

/**
 * 去掉已在 exist 中的元素
 */
fun <T> List<T>.removeDuplicate(exist: List<Any?>): List<T> = filter { it !in exist }

/**
 * The extension above compiles to the same static signature, so this twin needs its own JVM name.
 */
@JvmName("removeDuplicateOf")
fun <T> removeDuplicate(list: List<T>, exist: List<Any?>): List<T> = list.removeDuplicate(exist)

/**
 * 按每段 subLength 个切成多段（最后一段可不足），每段是新的可改列表
 */
fun <T> List<T>.sliceBySubLengthNew(subLength: Int): List<MutableList<T>> = chunked(subLength) { it.toMutableList() }
