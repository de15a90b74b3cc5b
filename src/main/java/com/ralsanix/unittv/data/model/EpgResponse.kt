package com.ralsanix.unittv.data.model

import android.util.Base64
import com.google.gson.annotations.SerializedName

/**
 * The get_short_epg answer: the channel's listings, the one on air first.
 */
data class EpgResponse(
    @SerializedName("epg_listings") val listings: List<EpgListing>?
)

data class EpgListing(
    @SerializedName("title") val title: String?
) {
    /** The protocol sends titles Base64-encoded; a title that is not Base64 is returned as sent. */
    fun decodedTitle(): String {
        val raw = title ?: return ""
        return try {
            String(Base64.decode(raw, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            raw
        }
    }
}
