/*
 * Gson model of one entry in the get_vod_categories list, with the same fields as LiveCategory and
 * SeriesCategory.
 */
package com.ralsanix.unittv.data.model

import com.google.gson.annotations.SerializedName

data class VodCategory(
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("category_name") val categoryName: String,
    @SerializedName("parent_id") val parentId: Int
)
