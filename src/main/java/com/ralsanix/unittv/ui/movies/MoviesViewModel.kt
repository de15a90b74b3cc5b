/*
 * Loads VOD categories and per-category movie lists for a movies screen, and publishes each result
 * through one LiveData of MoviesState. Categories come from memory first, then from the session's
 * persisted cache, then from the API. Movies come from a time-limited in-memory cache, or are
 * streamed from the server and parsed one item at a time. Streaming runs in one tracked job, which
 * loadMovies cancels before it starts another, and partial lists are posted on the main thread
 * while parsing goes on. Scroll positions and the last selected category are kept here so
 * restoreMoviesState can post cached movies again.
 */
package com.ralsanix.unittv.ui.movies

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.data.model.VodCategory
import com.ralsanix.unittv.data.model.VodStream
import com.ralsanix.unittv.data.network.ApiClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

class MoviesViewModel(application: Application) : AndroidViewModel(application) {

    private val session = SessionManager(application)
    private val _state = MutableLiveData<MoviesState>()
    val state: LiveData<MoviesState> = _state

    // Written from the IO stream and read on the main thread, so every access is synchronized.
    private val moviesCache = java.util.Collections.synchronizedMap(mutableMapOf<String, CacheEntry<Pair<List<VodStream>, String>>>())
    /**
     * Filled either from the persisted cache (with 0 as the third field) or from the API response;
     * null means neither has loaded yet.
     */
    var cachedCategories: List<VodCategory>? = null
        private set
    /**
     * Holds only the latest stream, because each streamMovies call replaces it.
     */
    private var streamingJob: Job? = null
    var currentCategoryName: String = ""
        private set

    var moviesScrollPosition: Int = 0
    var categoriesScrollPosition: Int = 0
    var lastSelectedCategoryId: String? = null

    /**
     * Returns null on a miss or an expired entry. An expired entry is removed when it is read, so
     * staleness is checked lazily rather than by a timer. For example, an entry cached 31 minutes
     * ago is past the 30-minute limit and is dropped.
     */
    fun getCachedMovies(categoryId: String): Pair<List<VodStream>, String>? {
        val entry = moviesCache[categoryId] ?: return null
        if (System.currentTimeMillis() - entry.cachedAt > CONTENT_TTL_MS) {
            moviesCache.remove(categoryId)
            return null
        }
        return entry.value
    }

    fun loadCategories(forceRefresh: Boolean = false) {
        val cached = cachedCategories
        if (!forceRefresh && cached != null) {
            _state.value = MoviesState.CategoriesLoaded(cached)
            return
        }
        // With no stored credentials nothing is posted, so the state keeps its previous value.
        val creds = session.getCredentials() ?: return
        if (!forceRefresh) {
            val persisted = session.getVodCategoriesCache()
            if (persisted != null) {
                // The persisted cache keeps only id and name pairs, so the third constructor
                // argument is filled with 0.
                val categories = persisted.map { VodCategory(it.first, it.second, 0) }
                cachedCategories = categories
                _state.value = MoviesState.CategoriesLoaded(categories)
                return
            }
        }
        _state.value = MoviesState.Loading
        viewModelScope.launch {
            try {
                val api = ApiClient.getService(creds.serverUrl)
                val response = api.getVodCategories(
                    username = creds.username,
                    password = creds.password
                )
                if (response.isSuccessful) {
                    // A successful response with an empty body is treated as an empty category
                    // list, and that empty list is still cached and persisted.
                    val list = response.body() ?: emptyList()
                    cachedCategories = list
                    session.saveVodCategoriesCache(list.map { it.categoryId to it.categoryName })
                    _state.value = MoviesState.CategoriesLoaded(list)
                } else {
                    _state.value = MoviesState.Error("Failed to load categories")
                }
            } catch (e: Exception) {
                _state.value = MoviesState.Error("Network error: ${e.message}")
            }
        }
    }

    fun loadMovies(categoryId: String, categoryName: String) {
        currentCategoryName = categoryName
        // The old stream is cancelled before the cache check, so an earlier stream does not keep
        // posting into the state for the newly chosen category.
        streamingJob?.cancel()
        val cached = getCachedMovies(categoryId)
        if (cached != null) {
            _state.value = MoviesState.MoviesLoaded(cached.first, cached.second)
            return
        }
        val creds = session.getCredentials() ?: return
        _state.value = MoviesState.Loading
        streamMovies(creds.serverUrl, creds.username, creds.password, categoryId, categoryName, postToState = true)
    }

    private fun streamMovies(
        serverUrl: String,
        username: String,
        password: String,
        categoryId: String,
        categoryName: String,
        postToState: Boolean
    ) {
        // Runs on IO because execute() blocks and parsing reads from the network stream. Every
        // state write switches to Main, since setting LiveData.value must happen on the main
        // thread.
        streamingJob = viewModelScope.launch(Dispatchers.IO) {
            var response: okhttp3.Response? = null
            try {
                val urlStr = "${serverUrl.trimEnd('/')}/player_api.php?username=$username&password=$password&action=get_vod_streams&category_id=$categoryId"
                val request = Request.Builder().url(urlStr).build()
                val client = ApiClient.getOkHttpClient(serverUrl)
                response = client.newCall(request).execute()
                if (!response.isSuccessful) {
                    if (postToState) withContext(Dispatchers.Main) {
                        _state.value = MoviesState.Error("Failed to load movies")
                    }
                    return@launch
                }
                val movies = ArrayList<VodStream>()
                val gson = Gson()
                // Parse the JSON array item by item so partial results can be shown early
                val reader = JsonReader(response.body!!.charStream())
                reader.beginArray()
                while (reader.hasNext()) {
                    movies.add(gson.fromJson(reader, VodStream::class.java))
                    // Posts a snapshot at 5 items and then at every multiple of 30 (30, 60, 90 and
                    // so on), so the first rows show quickly without a post for each item. toList
                    // copies the list because it keeps growing.
                    if (postToState && (movies.size == 5 || movies.size % 30 == 0)) {
                        withContext(Dispatchers.Main) {
                            _state.value = MoviesState.MoviesLoaded(movies.toList(), categoryName)
                        }
                    }
                }
                reader.endArray()
                // The cache is written only after the whole array has parsed, so partial lists are
                // never cached. It is written even when postToState is false.
                putMoviesCache(categoryId, movies, categoryName)
                if (postToState) {
                    withContext(Dispatchers.Main) {
                        _state.value = MoviesState.MoviesLoaded(movies, categoryName)
                    }
                }
            } catch (e: Exception) {
                // Cancellation from loadMovies ends quietly, so no error is shown for a category
                // the user has already left.
                if (e is CancellationException) return@launch
                if (postToState) withContext(Dispatchers.Main) {
                    _state.value = MoviesState.Error("Network error: ${e.message}")
                }
            } finally {
                // Closing releases the connection on every path: error status, failure, cancel.
                response?.close()
            }
        }
    }

    /**
     * Overwrites any existing entry for this category id.
     */
    internal fun putMoviesCache(categoryId: String, movies: List<VodStream>, categoryName: String) {
        moviesCache[categoryId] = CacheEntry(Pair(movies, categoryName))
    }

    /**
     * Posts movies again for the last selected category only while its cache entry is fresh;
     * otherwise the state is left unchanged and nothing is fetched.
     */
    fun restoreMoviesState() {
        val catId = lastSelectedCategoryId ?: return
        val cached = getCachedMovies(catId) ?: return
        _state.value = MoviesState.MoviesLoaded(cached.first, cached.second)
    }

    companion object {
        /**
         * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
         */
        private const val CONTENT_TTL_MS = 30 * 60 * 1000L
    }
}
