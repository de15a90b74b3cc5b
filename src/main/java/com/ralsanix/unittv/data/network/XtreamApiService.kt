/*
 * Declares the player_api.php requests as Retrofit suspend functions, each returning the whole
 * Response so a caller can check the HTTP status before reading the body. Every call sends the
 * username and password as query parameters. The action is fixed in the relative URL's query
 * string, and Retrofit appends each call's own @Query values after it. ApiClient.getService builds
 * the implementation against the server the user typed.
 */
package com.ralsanix.unittv.data.network

import com.ralsanix.unittv.data.model.AuthResponse
import com.ralsanix.unittv.data.model.EpgResponse
import com.ralsanix.unittv.data.model.LiveCategory
import com.ralsanix.unittv.data.model.LiveStream
import com.ralsanix.unittv.data.model.SeriesCategory
import com.ralsanix.unittv.data.model.SeriesDetail
import com.ralsanix.unittv.data.model.VodCategory
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The Xtream Codes player_api.php calls the view models make. The movie and series lists are
 * streamed with OkHttp instead (see ApiClient.getOkHttpClient).
 */
interface XtreamApiService {

    /**
     * With no action, the server answers with the account itself (see AuthResponse), which makes
     * this the call that checks a sign-in.
     */
    @GET("player_api.php")
    suspend fun authenticate(
        @Query("username") username: String,
        @Query("password") password: String
    ): Response<AuthResponse>

    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): Response<List<LiveCategory>>

    /**
     * categoryId is the string id of a LiveCategory, sent unchanged.
     */
    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String
    ): Response<List<LiveStream>>

    /**
     * streamId is a LiveStream's stream_id; the titles in the answer still need
     * EpgListing.decodedTitle.
     */
    @GET("player_api.php?action=get_short_epg")
    suspend fun getShortEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("stream_id") streamId: Int
    ): Response<EpgResponse>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): Response<List<VodCategory>>

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): Response<List<SeriesCategory>>

    /**
     * seriesId is a Series' series_id; to look up a season's episodes in the answer, turn its
     * number into a string first.
     */
    @GET("player_api.php?action=get_series_info")
    suspend fun getSeriesDetail(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("series_id") seriesId: Int
    ): Response<SeriesDetail>
}
