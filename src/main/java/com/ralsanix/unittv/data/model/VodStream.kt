/*
 * Gson model of one movie in a list; no XtreamApiService call returns it, and its icon, rating,
 * plot and extension may be null.
 */
package com.ralsanix.unittv.data.model

import com.google.gson.annotations.SerializedName

data class VodStream(
    @SerializedName("stream_id") val streamId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("stream_icon") val streamIcon: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("plot") val plot: String?,
    @SerializedName("container_extension") val containerExtension: String?
)
