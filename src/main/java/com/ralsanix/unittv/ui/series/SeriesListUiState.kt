/*
 * Models the series list as either a Streaming snapshot with series, category name and completion
 * flag, or an Error message.
 */
package com.ralsanix.unittv.ui.series

import com.ralsanix.unittv.data.model.Series

sealed class SeriesListUiState {
    data class Streaming(
        val series: List<Series>,
        val categoryName: String,
        val isComplete: Boolean = false
    ) : SeriesListUiState()
    data class Error(val message: String) : SeriesListUiState()
}
