package com.ralsanix.unittv.ui.series

/** Container interno: guarda el valor cacheado junto con su timestamp. */
data class CacheEntry<T>(
    val value: T,
    val cachedAt: Long = System.currentTimeMillis()
)
