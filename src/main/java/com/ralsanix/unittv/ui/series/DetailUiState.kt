/*
 * Models the series detail screen as Loading, Loaded with a SeriesDetail, or Error with a message.
 */
package com.ralsanix.unittv.ui.series

import com.ralsanix.unittv.data.model.SeriesDetail

sealed class DetailUiState {
    object Loading : DetailUiState()
    data class Loaded(val detail: SeriesDetail) : DetailUiState()
    data class Error(val message: String) : DetailUiState()
}
