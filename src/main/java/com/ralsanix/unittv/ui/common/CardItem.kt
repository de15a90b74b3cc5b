package com.ralsanix.unittv.ui.common

/**
 * Presentation model for grid cards.
 */
data class CardItem(
    val id: String,
    val title: String,
    val imageUrl: String?,
    val rating: String? = null
)
