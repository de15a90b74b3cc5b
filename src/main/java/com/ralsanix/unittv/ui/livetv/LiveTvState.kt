/*
 * Represents the live TV screen's possible states: loading, a list of categories, one category's
 * channels with its name, or an error message.
 */
package com.ralsanix.unittv.ui.livetv

import com.ralsanix.unittv.data.model.LiveCategory
import com.ralsanix.unittv.data.model.LiveStream

sealed class LiveTvState {
    object Loading : LiveTvState()
    data class CategoriesLoaded(val categories: List<LiveCategory>) : LiveTvState()
    data class ChannelsLoaded(val channels: List<LiveStream>, val categoryName: String) : LiveTvState()
    data class Error(val message: String) : LiveTvState()
}
