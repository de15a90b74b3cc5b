package com.ralsanix.unittv.ui.livetv

/**
 * Holds EPG (Electronic Programme Guide) data for a single channel.
 */
data class EpgInfo(
    val current: String,
    val next: String
)
