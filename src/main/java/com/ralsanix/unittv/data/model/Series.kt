/*
 * Gson model of one series in a list; seriesId is what getSeriesDetail sends as series_id, and
 * rating, cover and plot may be null.
 */
package com.ralsanix.unittv.data.model

import com.google.gson.annotations.SerializedName

data class Series(
    @SerializedName("series_id") val seriesId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("cover") val cover: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("plot") val plot: String?
)
