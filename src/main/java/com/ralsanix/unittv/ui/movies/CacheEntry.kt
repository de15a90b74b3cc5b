/*
 * Pairs a cached value with the millisecond time it was stored, which defaults to construction
 * time.
 */
package com.ralsanix.unittv.ui.movies

data class CacheEntry<T>(
    val value: T,
    val cachedAt: Long = System.currentTimeMillis()
)
