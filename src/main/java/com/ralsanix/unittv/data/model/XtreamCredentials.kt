package com.ralsanix.unittv.data.model

/**
 * What the user signs in with: the provider's base URL as typed, and the account.
 */
data class XtreamCredentials(
    val serverUrl: String,
    val username: String,
    val password: String
)
