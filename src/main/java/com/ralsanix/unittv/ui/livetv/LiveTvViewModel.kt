/*
 * Drives the live TV screen by loading categories, the channels of a category and a short
 * programme guide for one stream, and publishing each result through LiveData. Categories come
 * from memory first, then the session's stored list, then the network. Channels come from a
 * bounded, expiring cache before the network. Guide requests wait 400 ms and cancel the previous
 * one, so quick focus changes fetch only the last stream. Work runs in viewModelScope, so the maps
 * and LiveData are updated on the main thread.
 */
package com.ralsanix.unittv.ui.livetv

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.data.model.LiveCategory
import com.ralsanix.unittv.data.model.LiveStream
import com.ralsanix.unittv.data.network.ApiClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveTvViewModel(application: Application) : AndroidViewModel(application) {

    private val session = SessionManager(application)

    private val _state = MutableLiveData<LiveTvState>()
    val state: LiveData<LiveTvState> = _state

    // Scroll positions persisted across navigation
    var lastSelectedCategoryId: String? = null
    var categoriesScrollPosition: Int = 0
    var channelsScrollPosition: Int = 0
    /**
     * Set from the network or the session's stored list; once non-null, loadCategories without
     * forceRefresh reuses it and touches neither storage nor network.
     */
    var cachedCategories: List<LiveCategory>? = null
        private set
    // Bounded cache for channels (oldest insertion evicted first): max 10 categories, 30 min TTL
    private val channelsCache = LinkedHashMap<String, CacheEntry<Pair<List<LiveStream>, String>>>()

    /**
     * Returns null when the entry is missing or expired, and removes an expired entry on that
     * read. For example, an entry cached at time t and read at t + 1,800,001 ms is dropped and
     * null is returned.
     */
    fun getCachedChannels(categoryId: String): Pair<List<LiveStream>, String>? {
        val entry = channelsCache[categoryId] ?: return null
        if (System.currentTimeMillis() - entry.cachedAt > CONTENT_TTL_MS) {
            channelsCache.remove(categoryId)
            return null
        }
        return entry.value
    }

    private fun putChannelsCache(categoryId: String, channels: List<LiveStream>, categoryName: String) {
        // LinkedHashMap keeps insertion order and reads do not reorder it, so the first key is the
        // earliest inserted. With 10 entries stored, the next insert drops that earliest one.
        if (channelsCache.size >= CHANNELS_CACHE_MAX) {
            val oldest = channelsCache.keys.first()
            channelsCache.remove(oldest)
        }
        channelsCache[categoryId] = CacheEntry(Pair(channels, categoryName))
    }
    private var epgJob: Job? = null
    private var lastEpgStreamId: Int? = null
    /**
     * A key mapped to null means the guide was fetched but had nothing to show. This differs from
     * a missing key, which is why loadEpg checks containsKey.
     */
    private val epgCache = mutableMapOf<Int, EpgInfo?>()
    /**
     * Filled with every channel from each successful load, keyed by the stream id as text, and
     * never trimmed here.
     */
    val channelCache = mutableMapOf<String, LiveStream>()
    private val _epg = MutableLiveData<EpgInfo?>()
    val epg: LiveData<EpgInfo?> = _epg

    fun loadCategories(forceRefresh: Boolean = false) {
        if (!forceRefresh && cachedCategories != null) {
            _state.value = LiveTvState.CategoriesLoaded(cachedCategories!!)
            return
        }
        // Without credentials the call returns silently and leaves the state as it was.
        val creds = session.getCredentials() ?: return
        if (!forceRefresh) {
            session.getLiveCategoriesCache()?.let { cached ->
                val cats = cached.map { LiveCategory(it.first, it.second, 0) }
                cachedCategories = cats
                _state.value = LiveTvState.CategoriesLoaded(cats)
                return
            }
        }
        _state.value = LiveTvState.Loading
        viewModelScope.launch {
            try {
                val response = ApiClient.getService(creds.serverUrl).getLiveCategories(
                    creds.username, creds.password
                )
                if (response.isSuccessful) {
                    // A null body is treated as an empty list, which is still saved and shown as
                    // loaded.
                    val cats = response.body() ?: emptyList()
                    cachedCategories = cats
                    session.saveLiveCategoriesCache(cats.map { it.categoryId to it.categoryName })
                    _state.value = LiveTvState.CategoriesLoaded(cats)
                } else {
                    _state.value = LiveTvState.Error("Failed to load categories")
                }
            } catch (e: Exception) {
                _state.value = LiveTvState.Error("Network error: ${e.message}")
            }
        }
    }

    fun loadChannels(categoryId: String, categoryName: String) {
        // Check cache first
        getCachedChannels(categoryId)?.let { (channels, name) ->
            _state.value = LiveTvState.ChannelsLoaded(channels, name)
            return
        }
        val creds = session.getCredentials() ?: return
        _state.value = LiveTvState.Loading
        viewModelScope.launch {
            try {
                val response = ApiClient.getService(creds.serverUrl).getLiveStreams(
                    creds.username, creds.password, categoryId = categoryId
                )
                if (response.isSuccessful) {
                    val channels = response.body() ?: emptyList()
                    channels.forEach { channelCache[it.streamId.toString()] = it }
                    putChannelsCache(categoryId, channels, categoryName)
                    _state.value = LiveTvState.ChannelsLoaded(channels, categoryName)
                } else {
                    _state.value = LiveTvState.Error("Failed to load channels")
                }
            } catch (e: Exception) {
                _state.value = LiveTvState.Error("Network error: ${e.message}")
            }
        }
    }

    fun loadEpg(streamId: Int) {
        // For a repeat of the last stream id, the value is sent again without cancelling a running
        // fetch. While that fetch is still pending, epgCache has no entry and null is sent.
        if (streamId == lastEpgStreamId) {
            _epg.value = epgCache[streamId]
            return
        }
        // Cancelling during the 400 ms delay means the superseded stream is never requested.
        epgJob?.cancel()
        if (epgCache.containsKey(streamId)) {
            lastEpgStreamId = streamId
            _epg.value = epgCache[streamId]
            return
        }
        lastEpgStreamId = streamId
        // Cleared so the previous stream's guide is not shown while the new one loads.
        _epg.value = null
        val creds = session.getCredentials() ?: return
        epgJob = viewModelScope.launch {
            delay(400)
            try {
                val response = ApiClient.getService(creds.serverUrl).getShortEpg(
                    creds.username, creds.password, streamId = streamId
                )
                if (response.isSuccessful) {
                    val listings = response.body()?.listings
                    val current = listings?.getOrNull(0)?.decodedTitle() ?: ""
                    val next    = listings?.getOrNull(1)?.decodedTitle() ?: ""
                    // The result stays null only when both titles are blank.
                    val result  = if (current.isNotBlank() || next.isNotBlank())
                        EpgInfo(current, next) else null
                    epgCache[streamId] = result
                    // A newer request may have started meanwhile, so the result is published only
                    // if this stream is still the latest.
                    if (lastEpgStreamId == streamId) _epg.value = result
                } else {
                    // A failed response is cached as null, so this stream is not fetched again
                    // while the view model lives.
                    epgCache[streamId] = null
                }
            } catch (_: Exception) {
                // Nothing is cached; forgetting the id lets the next request for it fetch again.
                if (lastEpgStreamId == streamId) lastEpgStreamId = null
            }
        }
    }

    fun clearEpg() {
        epgJob?.cancel()
        // epgCache is kept; resetting the id makes the next loadEpg for the same stream go through
        // the cache check.
        lastEpgStreamId = null
        _epg.value = null
    }

    companion object {
        private const val CHANNELS_CACHE_MAX = 10
        private const val CONTENT_TTL_MS = 1800000L
    }
}
