package com.ralsanix.unittv.data.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /** A Retrofit service on the server the user typed; a trailing slash is optional there. */
    fun getService(serverUrl: String): XtreamApiService =
        Retrofit.Builder()
            .baseUrl(serverUrl.trimEnd('/') + "/")
            .client(getOkHttpClient(serverUrl))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XtreamApiService::class.java)

    /** One client for every server, so all calls share its connection pool. */
    fun getOkHttpClient(serverUrl: String): OkHttpClient = okHttpClient
}
