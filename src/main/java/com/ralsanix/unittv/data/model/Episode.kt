/*
 * Gson model of one episode, as listed under its season in a get_series_info answer (see
 * SeriesDetail).
 */
package com.ralsanix.unittv.data.model

import com.google.gson.annotations.SerializedName

data class Episode(
    @SerializedName("id") val id: String,
    @SerializedName("episode_num") val episodeNum: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("container_extension") val extension: String?
)
