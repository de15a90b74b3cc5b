/*
 * Defines the three UI states for category loading: Loading, Loaded with a category list, or Error
 * with a message.
 */
package com.ralsanix.unittv.ui.series

import com.ralsanix.unittv.data.model.SeriesCategory

sealed class CategoriesUiState {
    object Loading : CategoriesUiState()
    data class Loaded(val categories: List<SeriesCategory>) : CategoriesUiState()
    data class Error(val message: String) : CategoriesUiState()
}
