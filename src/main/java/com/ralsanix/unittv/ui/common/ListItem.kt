/*
 * Immutable row model: display text, optional subtitle and icon, arrow and selection flags.
 */
package com.ralsanix.unittv.ui.common

data class ListItem(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val showArrow: Boolean = true,
    val iconUrl: String? = null,
    val isSelected: Boolean = false
)
