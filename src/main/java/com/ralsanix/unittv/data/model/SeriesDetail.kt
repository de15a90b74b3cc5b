package com.ralsanix.unittv.data.model

import com.google.gson.annotations.SerializedName

/**
 * The get_series_info answer: the seasons, and the episodes keyed by season number as a string.
 */
data class SeriesDetail(
    @SerializedName("seasons") val seasons: List<Season>?,
    @SerializedName("episodes") val episodes: Map<String, List<Episode>>?
)

data class Season(
    @SerializedName("season_number") val seasonNumber: Int?
)
