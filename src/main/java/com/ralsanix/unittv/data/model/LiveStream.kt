/*
 * Gson model of one channel in a get_live_streams list; its numeric streamId is what getShortEpg
 * asks about.
 */
package com.ralsanix.unittv.data.model

import com.google.gson.annotations.SerializedName

data class LiveStream(
    @SerializedName("stream_id") val streamId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("stream_icon") val streamIcon: String?
)
