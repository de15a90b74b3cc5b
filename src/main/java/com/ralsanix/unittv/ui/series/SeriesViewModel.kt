/*
 * Feeds the series screens through three LiveData streams: the category list, the series of one
 * chosen category, and one series' detail. Each load checks its own time-limited in-memory cache
 * first; categories also fall back to a copy persisted by SessionManager. Only then does a load go
 * to the network with the session's stored credentials. Series lists are read element by element
 * from a raw OkHttp response on the IO dispatcher and posted as growing snapshots, and loadSeries
 * cancels the previous stream before starting another. Any load that gets past its caches and
 * finds no stored credentials returns without posting state.
 */
package com.ralsanix.unittv.ui.series

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.data.model.Series
import com.ralsanix.unittv.data.model.SeriesCategory
import com.ralsanix.unittv.data.model.SeriesDetail
import com.ralsanix.unittv.data.network.ApiClient
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

class SeriesViewModel(application: Application) : AndroidViewModel(application) {

    private val session = SessionManager(application)

    // Categories state
    private val _categoriesState = MutableLiveData<CategoriesUiState>()
    val categoriesState: LiveData<CategoriesUiState> = _categoriesState
    /**
     * Set from either the persisted cache or the network; entries rebuilt from the persisted cache
     * carry 0 as their third field because only id and name pairs are stored.
     */
    var cachedCategories: List<SeriesCategory>? = null
        private set

    // Series state (streamed)
    private val _seriesState = MutableLiveData<SeriesListUiState>()
    val seriesState: LiveData<SeriesListUiState> = _seriesState
    /**
     * Updated at the start of every loadSeries call, including calls served from the cache.
     */
    var currentCategoryName: String = ""
        private set

    /**
     * Plain values held for callers across view recreation; restoreSeriesState reads
     * lastSelectedCategoryId to repost a cached list.
     */
    var categoriesScrollPosition: Int = 0
    var seriesScrollPosition: Int = 0
    var lastSelectedCategoryId: String? = null

    // Detail state
    private val _detailState = MutableLiveData<DetailUiState>()
    val detailState: LiveData<DetailUiState> = _detailState

    /**
     * Handle to the latest streamSeries coroutine, so loadSeries can cancel it before a new
     * category takes over.
     */
    private var streamingJob: Job? = null

    // --- Caching ---

    // Written from the IO stream and read on the main thread, so every access is synchronized.
    private val seriesCache = java.util.Collections.synchronizedMap(LinkedHashMap<String, CacheEntry<Pair<List<Series>, String>>>())
    /**
     * Keyed by series id and filled by both loadSeriesDetail and prefetchSeriesDetail.
     */
    private val detailCache = mutableMapOf<Int, CacheEntry<SeriesDetail>>()

    companion object {
        // In milliseconds: 30 minutes is 1,800,000 and 5 minutes is 300,000. An entry whose age is
        // exactly the limit is still served, and 1,800,001 ms is expired.
        private const val CONTENT_TTL_MS = 30 * 60 * 1000L // 30 minutes
        private const val DETAIL_TTL_MS = 5 * 60 * 1000L   // 5 minutes
    }

    /**
     * Expired entries are removed on read, so a stale list is dropped the first time anyone asks
     * for it.
     */
    fun getCachedSeries(categoryId: String): Pair<List<Series>, String>? {
        val entry = seriesCache[categoryId] ?: return null
        if (System.currentTimeMillis() - entry.cachedAt > CONTENT_TTL_MS) {
            seriesCache.remove(categoryId)
            return null
        }
        return entry.value
    }

    private fun getCachedDetail(seriesId: Int): SeriesDetail? {
        val entry = detailCache[seriesId] ?: return null
        if (System.currentTimeMillis() - entry.cachedAt > DETAIL_TTL_MS) {
            detailCache.remove(seriesId)
            return null
        }
        return entry.value
    }

    // --- Categories ---

    fun loadCategories(forceRefresh: Boolean = false) {
        // The in-memory list short-circuits only when forceRefresh is false; a forced refresh
        // falls through to the network.
        cachedCategories?.let { cached ->
            if (!forceRefresh) {
                _categoriesState.value = CategoriesUiState.Loaded(cached)
                return
            }
        }

        val creds = session.getCredentials() ?: return

        // The persisted copy is skipped on a forced refresh too, so forceRefresh always ends in an
        // API call once credentials exist.
        if (!forceRefresh) {
            session.getSeriesCategoriesCache()?.let { cached ->
                val list = cached.map { (id, name) -> SeriesCategory(id, name, 0) }
                cachedCategories = list
                _categoriesState.value = CategoriesUiState.Loaded(list)
                return
            }
        }

        // Loading is posted only on the network path, never for cache hits.
        _categoriesState.value = CategoriesUiState.Loading

        viewModelScope.launch {
            try {
                val api = ApiClient.getService(creds.serverUrl)
                val response = api.getSeriesCategories(creds.username, creds.password)
                if (response.isSuccessful) {
                    // A successful response with no body counts as an empty list and still
                    // overwrites both caches.
                    val list = response.body() ?: emptyList()
                    cachedCategories = list
                    session.saveSeriesCategoriesCache(list.map { it.categoryId to it.categoryName })
                    _categoriesState.value = CategoriesUiState.Loaded(list)
                } else {
                    _categoriesState.value = CategoriesUiState.Error("Failed to load categories")
                }
            } catch (e: Exception) {
                _categoriesState.value = CategoriesUiState.Error("Network error: ${e.message}")
            }
        }
    }

    // --- Series (streamed) ---

    fun loadSeries(categoryId: String, categoryName: String) {
        // The previous stream is cancelled before the cache check, so even a cache hit stops an
        // older category from posting over this one.
        currentCategoryName = categoryName
        streamingJob?.cancel()

        // A cache hit posts true as the last argument, the same value the stream sets only on its
        // final, complete post.
        getCachedSeries(categoryId)?.let { (cached, name) ->
            _seriesState.value = SeriesListUiState.Streaming(cached, name, true)
            return
        }

        val creds = session.getCredentials() ?: return
        // An empty first batch replaces the last category's list, so a new panel never starts from it.
        _seriesState.value = SeriesListUiState.Streaming(emptyList(), categoryName)
        streamSeries(creds.serverUrl, creds.username, creds.password, categoryId, categoryName)
    }

    /**
     * Posts nothing when no category was recorded or its cached list has expired.
     */
    fun restoreSeriesState() {
        val categoryId = lastSelectedCategoryId ?: return
        getCachedSeries(categoryId)?.let { (cached, name) ->
            _seriesState.value = SeriesListUiState.Streaming(cached, name, true)
        }
    }

    /**
     * With postToState false, the stream only fills seriesCache and never touches seriesState.
     */
    private fun streamSeries(
        serverUrl: String,
        username: String,
        password: String,
        categoryId: String,
        categoryName: String,
        postToState: Boolean = true
    ) {
        streamingJob = viewModelScope.launch(Dispatchers.IO) {
            var response: okhttp3.Response? = null
            try {
                // Trimming the trailing slash avoids a double slash before player_api.php.
                // Encoding each value keeps characters such as & or = in credentials from breaking
                // the query string.
                val baseUrl = serverUrl.trimEnd('/')
                val encodedUser = URLEncoder.encode(username, "UTF-8")
                val encodedPass = URLEncoder.encode(password, "UTF-8")
                val encodedCategory = URLEncoder.encode(categoryId, "UTF-8")
                val url = "$baseUrl/player_api.php?username=$encodedUser&password=$encodedPass&action=get_series&category_id=$encodedCategory"

                val request = Request.Builder().url(url).build()
                // execute() blocks the calling thread, which is why this coroutine runs on
                // Dispatchers.IO.
                response = ApiClient.getOkHttpClient(serverUrl).newCall(request).execute()

                if (!response.isSuccessful) {
                    if (postToState) {
                        withContext(Dispatchers.Main) {
                            _seriesState.value = SeriesListUiState.Error("Failed to load series")
                        }
                    }
                    return@launch
                }

                val items = mutableListOf<Series>()
                val gson = Gson()
                // Reading the top-level array one element at a time lets partial results reach the
                // UI before the whole body has arrived.
                val reader = JsonReader(response.body!!.charStream())
                reader.beginArray()
                while (reader.hasNext()) {
                    items.add(gson.fromJson(reader, Series::class.java))

                    // Posts after the 5th item and then at every multiple of 30. With 70 items
                    // this gives 5, 30 and 60, then the final post of 70. The copy matters because
                    // items keeps growing on IO while the main thread holds the snapshot.
                    if (postToState && (items.size == 5 || items.size % 30 == 0)) {
                        val snapshot = items.toList()
                        withContext(Dispatchers.Main) {
                            _seriesState.value = SeriesListUiState.Streaming(snapshot, categoryName, false)
                        }
                    }
                }
                reader.endArray()

                // Only a fully parsed array is cached; a stream that fails or is cancelled partway
                // stores nothing.
                seriesCache[categoryId] = CacheEntry(items to categoryName)

                if (postToState) {
                    withContext(Dispatchers.Main) {
                        _seriesState.value = SeriesListUiState.Streaming(items, categoryName, true)
                    }
                }
            } catch (e: CancellationException) {
                // A superseded stream exits quietly so it cannot replace the newer category's
                // state with an error.
                return@launch
            } catch (e: Exception) {
                if (postToState) {
                    withContext(Dispatchers.Main) {
                        _seriesState.value = SeriesListUiState.Error("Network error: ${e.message}")
                    }
                }
            } finally {
                // Closing releases the connection on every path: error status, failure, cancel.
                response?.close()
            }
        }
    }

    // --- Series Detail ---

    fun loadSeriesDetail(seriesId: Int) {
        // A cached detail is posted directly, without a Loading state.
        getCachedDetail(seriesId)?.let {
            _detailState.value = DetailUiState.Loaded(it)
            return
        }

        val creds = session.getCredentials() ?: return

        _detailState.value = DetailUiState.Loading

        viewModelScope.launch {
            try {
                val api = ApiClient.getService(creds.serverUrl)
                val response = api.getSeriesDetail(creds.username, creds.password, seriesId = seriesId)
                if (response.isSuccessful) {
                    val detail = response.body()!!
                    detailCache[seriesId] = CacheEntry(detail)
                    _detailState.value = DetailUiState.Loaded(detail)
                } else {
                    _detailState.value = DetailUiState.Error("Failed to load series detail")
                }
            } catch (e: Exception) {
                _detailState.value = DetailUiState.Error("Network error: ${e.message}")
            }
        }
    }

    /**
     * Warms detailCache without posting any state, so a later loadSeriesDetail can answer from the
     * cache. Cached ids are skipped, and failures are silently ignored.
     */
    fun prefetchSeriesDetail(seriesId: Int) {
        if (getCachedDetail(seriesId) != null) return

        val creds = session.getCredentials() ?: return

        viewModelScope.launch {
            try {
                val api = ApiClient.getService(creds.serverUrl)
                val response = api.getSeriesDetail(creds.username, creds.password, seriesId = seriesId)
                if (response.isSuccessful) {
                    detailCache[seriesId] = CacheEntry(response.body()!!)
                }
            } catch (_: Exception) {
            }
        }
    }
}
