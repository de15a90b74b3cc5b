/*
 * Checks how view models deliver lists against a catalogue built for this class. Movies and series
 * arrive in growing batches, and a CardAdapter keeps RecyclerView's count right when a batch lands
 * during a search. A refused series load returns its pooled connection, and the live channel cache
 * keeps ten categories.
 */
package com.ralsanix.unittv

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ralsanix.unittv.data.network.ApiClient
import com.ralsanix.unittv.ui.common.CardAdapter
import com.ralsanix.unittv.ui.common.CardItem
import com.ralsanix.unittv.ui.livetv.LiveTvViewModel
import com.ralsanix.unittv.ui.movies.MoviesState
import com.ralsanix.unittv.ui.movies.MoviesViewModel
import com.ralsanix.unittv.ui.series.SeriesListUiState
import com.ralsanix.unittv.ui.series.SeriesViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** The view models' list rules: streamed batches, and the channel cache's bound. */
class StreamingRulesTest : AppTest() {

    /** One category of 35 movies and one of 35 series. */
    override val data: File by lazy {
        // The catalogue is written to a temporary JSON file with one account, no categories, no
        // live streams, and 35 movies and 35 series, all in category 1.
        File.createTempFile("xtream", ".json").apply {
            deleteOnExit()
            val none = emptyList<Any>()
            writeText(Gson().toJson(mapOf(
                "accounts" to listOf(mapOf("username" to "demo", "password" to "demo123", "status" to "Active")),
                "live" to mapOf("categories" to none, "streams" to none),
                "vod" to mapOf("categories" to none, "streams" to (1..35).map { mapOf("stream_id" to it, "name" to "Movie $it", "category_id" to "1") }),
                "series" to mapOf("categories" to none, "series" to (1..35).map { mapOf("series_id" to it, "name" to "Series $it", "category_id" to "1") })
            )))
        }
    }

    @Test
    fun moviesAndSeriesArriveAfterFiveThenEveryThirtyThenWhole() {
        signedIn()
        val movies = MoviesViewModel(app)
        val movieBatches = mutableListOf<Int>()
        // Records the size of each MoviesLoaded state, one entry per batch.
        movies.state.observeForever { if (it is MoviesState.MoviesLoaded) movieBatches += it.movies.size }
        movies.loadMovies("1", "All")
        // The sizes are compared only once there is a cache for category 1 and the last batch
        // holds 35.
        waitUntil("all movies") { movies.getCachedMovies("1") != null && movieBatches.last() == 35 }
        assertEquals(listOf(5, 30, 35), movieBatches)

        val series = SeriesViewModel(app)
        val seriesBatches = mutableListOf<Pair<Int, Boolean>>()
        series.seriesState.observeForever { if (it is SeriesListUiState.Streaming) seriesBatches += it.series.size to it.isComplete }
        series.loadSeries("1", "All")
        waitUntil("all series") { seriesBatches.lastOrNull()?.second == true }
        // Series start with an empty, incomplete batch, and only the batch of 35 is marked
        // complete.
        assertEquals(listOf(0 to false, 5 to false, 30 to false, 35 to true), seriesBatches)
    }

    @Test
    fun aBatchArrivingDuringASearchIsReportedAsTheWholeGrid() {
        val adapter = CardAdapter((1..6).map { CardItem("$it", "Movie $it", null) }.toMutableList()) {}
        // What a RecyclerView knows of the grid: the count that the adapter's reports add up to.
        var reported = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { reported = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { reported += itemCount }
        })
        adapter.filter("movie 6")
        adapter.appendItems(listOf(CardItem("7", "Movie 7", null)))
        assertEquals(7, adapter.itemCount)
        // Had the append been reported as one insert on top of the one filtered row, the count
        // would be 2 against 7. The grid must be reported whole.
        assertEquals(adapter.itemCount, reported)
    }

    @Test
    fun aSeriesLoadTheServerRefusesGivesItsConnectionBack() {
        // The wrong password makes the stub server answer 401.
        signedIn(password = "wrong")
        val pool = ApiClient.getOkHttpClient(stub.url).connectionPool
        // Connections in use are the pool's total less its idle ones.
        fun inUse() = pool.connectionCount() - pool.idleConnectionCount()
        val before = inUse()
        val series = SeriesViewModel(app)
        var refused = false
        series.seriesState.observeForever { if (it is SeriesListUiState.Error) refused = true }
        series.loadSeries("1", "All")
        waitUntil("the refusal") { refused }
        // The count must fall back to where it stood before the load.
        waitUntil("the connection back in the pool") { inUse() <= before }
    }

    @Test
    fun channelCacheDropsTheOldestCategoryPastTen() {
        signedIn()
        val live = LiveTvViewModel(app)
        (0..10).forEach { id ->
            live.loadChannels("c$id", "C$id")
            waitUntil("the channels of c$id") { live.getCachedChannels("c$id") != null }
        }
        // With ten as the bound, the eleventh load pushes out c0, the first one loaded.
        assertNull(live.getCachedChannels("c0"))
        assertNotNull(live.getCachedChannels("c1"))
        assertNotNull(live.getCachedChannels("c10"))
    }
}
