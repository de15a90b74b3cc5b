package com.ralsanix.unittv.data.model

import com.google.gson.annotations.SerializedName

/**
 * The player_api.php answer without an action: the account the credentials belong to.
 */
data class AuthResponse(
    @SerializedName("user_info") val userInfo: UserInfo?
)

data class UserInfo(
    @SerializedName("status") val status: String?,
    /** Unix seconds as a string, or null for an account that never expires. */
    @SerializedName("exp_date") val expDate: String?
)
