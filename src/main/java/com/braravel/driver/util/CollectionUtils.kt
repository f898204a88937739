package com.braravel.driver.util

/**
 * Null-safe collection helpers: a null collection counts as empty.
 */
object CollectionUtils {

    fun isEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    fun size(collection: Collection<*>?): Int = collection?.size ?: 0

    /** The element at index, or null when the list is null or the index is out of range. */
    fun <T> getItem(list: List<T>?, index: Int): T? = list?.getOrNull(index)
}
