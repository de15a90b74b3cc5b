package com.ralsanix.unittv.ui.livetv

/**
 * A generic wrapper that carries a cached value together with the wall-clock
 * time at which it was stored.
 */
data class CacheEntry<T>(
    val value:    T,
    val cachedAt: Long = System.currentTimeMillis()
)
