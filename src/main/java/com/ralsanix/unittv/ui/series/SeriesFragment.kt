/*
 * Shows a three-level series browser inside one container: a category list, a five-column grid of
 * one category's series, and a detail panel with season and episode pickers that starts playback.
 * Each level inflates a fresh panel, fills it from the ViewModel's cache or by observing its
 * LiveData, then hands it to swapPanel, which slides the new panel over the previous one and
 * removes the old one. currentLayer records the level on screen, so onBackPressed can rebuild the
 * level below with a backward slide. Scroll positions and the last chosen category are kept in the
 * ViewModel, so panels that are rebuilt can restore them.
 */
package com.ralsanix.unittv.ui.series

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralsanix.unittv.R
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.data.model.Episode
import com.ralsanix.unittv.data.model.Series
import com.ralsanix.unittv.data.model.SeriesCategory
import com.ralsanix.unittv.data.model.SeriesDetail
import com.ralsanix.unittv.ui.common.CardAdapter
import com.ralsanix.unittv.ui.common.CardItem
import com.ralsanix.unittv.ui.common.ListAdapter
import com.ralsanix.unittv.ui.common.ListItem
import com.ralsanix.unittv.ui.common.SearchBarHelper
import com.ralsanix.unittv.ui.player.PlayerActivity

class SeriesFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so cached categories, series batches and scroll
     * positions outlive the panels, which are rebuilt on every navigation.
     */
    private val viewModel: SeriesViewModel by viewModels()

    companion object {
        // Values for currentLayer; onBackPressed switches on them to decide which panel to
        // rebuild.
        const val LAYER_CATEGORIES = 0
        const val LAYER_SERIES     = 1
        const val LAYER_DETAIL     = 2
    }

    /**
     * Set at the start of each show*Panel call, before the swap animation runs, so a back press
     * during a slide already acts on the new level.
     */
    private var currentLayer    = LAYER_CATEGORIES
    /**
     * Holds the series whose card was last opened; it is assigned just before that series' detail
     * panel is shown.
     */
    private var selectedSeries: Series? = null

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_live_tv, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With animate = false, swapPanel adds the first panel with no slide.
        showCategoriesPanel(view, animate = false)
        // Load once — use cache on subsequent visits
        if (viewModel.cachedCategories == null) viewModel.loadCategories()
    }

    // ── Layer 0: Categories ───────────────────────────────────────────────────

    private fun showCategoriesPanel(root: View, animate: Boolean = false, slideFromRight: Boolean = false) {
        currentLayer = LAYER_CATEGORIES
        val container = root.findViewById<ViewGroup>(R.id.liveTvContainer)
        val panel     = layoutInflater.inflate(R.layout.fragment_list_panel, container, false)

        panel.findViewById<TextView>(R.id.tvSectionTitle).text = "Categories"
        panel.findViewById<TextView>(R.id.tvSectionLabel).text = "Series"
        // The back arrow and hint are hidden because this is the top level, with nothing to go
        // back to.
        panel.findViewById<TextView>(R.id.tvBackArrow).visibility = View.GONE
        panel.findViewById<TextView>(R.id.tvHint).visibility = View.GONE

        val recycler    = panel.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = panel.findViewById<ProgressBar>(R.id.progressBar)
        val errorText   = panel.findViewById<TextView>(R.id.tvError)
        val searchInput = panel.findViewById<EditText>(R.id.etSearch)

        recycler.layoutManager = LinearLayoutManager(requireContext())

        // Declared before the watcher and filled later by populateCategories, possibly from an
        // observer callback; the watcher reads it on each text change, so typing before the list
        // exists filters nothing.
        var adapter: ListAdapter? = null

        val searchIcon = panel.findViewById<TextView>(R.id.btnSearchIcon)

        // The lambda given to SearchBarHelper moves focus to the list: the view at position 0 if
        // it is laid out, otherwise the RecyclerView itself.
        SearchBarHelper.setup(searchIcon, searchInput, {
            (recycler.layoutManager as? LinearLayoutManager)?.findViewByPosition(0)
                ?.requestFocus() ?: recycler.requestFocus()
        })

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { adapter?.filter(s?.toString() ?: "") }
        })

        // If categories are already cached create the list immediately — no spinner flash
        viewModel.cachedCategories?.let { cached ->
            adapter = populateCategories(progressBar, recycler, errorText, searchInput, root, cached)
        } ?: run {
            // Categories not fetched yet — observe
            progressBar.visibility = View.VISIBLE
            // The list stays hidden while the spinner runs; populateCategories reverses both.
            recycler.visibility    = View.GONE
            // Observing with viewLifecycleOwner ties the subscription to this fragment's view, so
            // it ends when the view is destroyed.
            viewModel.categoriesState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is CategoriesUiState.Loading -> {
                        progressBar.visibility = View.VISIBLE
                        recycler.visibility    = View.GONE
                        errorText.visibility   = View.GONE
                    }
                    is CategoriesUiState.Loaded -> {
                        // The returned adapter is stored so that later text changes filter the new
                        // list.
                        adapter = populateCategories(
                            progressBar, recycler, errorText, searchInput, root, state.categories
                        )
                    }
                    is CategoriesUiState.Error -> {
                        // On error the recycler stays hidden and only the message is shown.
                        progressBar.visibility = View.GONE
                        errorText.text         = state.message
                        errorText.visibility   = View.VISIBLE
                    }
                }
            }
        }

        // Called after the panel is filled, so on the cache-hit path the list is already complete
        // when the panel is added.
        swapPanel(container, panel, slideFromRight, animate)
    }

    /** Wires up the category adapter. Called both synchronously (cache hit) and from observer. */
    private fun populateCategories(
        progressBar: ProgressBar,
        recycler: RecyclerView,
        errorText: TextView,
        searchInput: EditText,
        root: View,
        categories: List<SeriesCategory>
    ): ListAdapter {
        progressBar.visibility = View.GONE
        recycler.visibility    = View.VISIBLE
        errorText.visibility   = View.GONE
        // Makes the search field focusable by both D-pad and touch once a list is shown.
        searchInput.isFocusable               = true
        searchInput.isFocusableInTouchMode    = true

        // Categories become ListItems keyed by id; the click handler maps back by id, so
        // categories with duplicate ids resolve to the first match.
        val items = categories.map { ListItem(it.categoryId, it.categoryName) }
        // Before leaving, the click handler saves the first visible row and the chosen category id
        // in the ViewModel; these are what the next rebuild of this panel restores.
        val listAdapter = ListAdapter(items, { item ->
            viewModel.categoriesScrollPosition =
                (recycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            viewModel.lastSelectedCategoryId = item.id
            // first cannot fail here because every item was built from this same list.
            val cat = categories.first { it.categoryId == item.id }
            showSeriesPanel(root, cat.categoryId, cat.categoryName, slideFromRight = true)
        })
        recycler.adapter = listAdapter
        recycler.requestFocus()

        // Restoring waits for a post so the recycler has its height; the position prefers the last
        // chosen category's row over the saved scroll position.
        recycler.post {
            val lm = recycler.layoutManager as LinearLayoutManager
            val positionToRestore = viewModel.lastSelectedCategoryId?.let { listAdapter.getPositionById(it) }
                ?: viewModel.categoriesScrollPosition
            // The row's top is placed (height − 120) / 2 pixels below the list's top; for a 720 px
            // list that is 300 px.
            lm.scrollToPositionWithOffset(positionToRestore, (recycler.height - 120) / 2)
            // A second post lets the scroll lay the row out first, since findViewByPosition
            // returns null for rows that are not laid out; in that case the recycler takes focus.
            recycler.post {
                lm.findViewByPosition(positionToRestore)?.requestFocus()
                    ?: recycler.requestFocus()
            }
        }
        return listAdapter
    }

    // ── Layer 1: Series Grid ──────────────────────────────────────────────────

    private fun showSeriesPanel(
        root: View,
        categoryId: String,
        categoryName: String,
        slideFromRight: Boolean = true
    ) {
        currentLayer = LAYER_SERIES
        val container = root.findViewById<ViewGroup>(R.id.liveTvContainer)
        val panel     = layoutInflater.inflate(R.layout.fragment_card_grid, container, false)

        panel.findViewById<TextView>(R.id.tvSectionTitle).text = categoryName
        panel.findViewById<TextView>(R.id.tvSectionLabel).text = "Series"
        panel.findViewById<TextView>(R.id.tvBackArrow).visibility = View.VISIBLE

        val recycler    = panel.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = panel.findViewById<ProgressBar>(R.id.progressBar)
        val errorText   = panel.findViewById<TextView>(R.id.tvError)
        val searchInput = panel.findViewById<EditText>(R.id.etSearch)

        // Five columns; the item view cache keeps up to 20 scrolled-off card views ready without
        // rebinding them.
        recycler.layoutManager = GridLayoutManager(requireContext(), 5)
        recycler.setItemViewCacheSize(20)

        // Both are local to this panel and captured by the closures below; seriesList is replaced
        // on each batch, so click lookups see every series received so far.
        var adapter: CardAdapter? = null
        var seriesList: List<Series> = emptyList()

        val searchIcon = panel.findViewById<TextView>(R.id.btnSearchIcon)

        SearchBarHelper.setup(searchIcon, searchInput, {
            (recycler.layoutManager as? GridLayoutManager)?.findViewByPosition(0)
                ?.requestFocus() ?: recycler.requestFocus()
        })

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { adapter?.filter(s?.toString() ?: "") }
        })

        // The spinner stays visible until a complete batch or an error arrives.
        recycler.visibility    = View.VISIBLE
        progressBar.visibility = View.VISIBLE

        /** Builds the adapter. Shared by both the cache-hit path and the observer path. */
        fun buildAdapter(series: List<Series>): CardAdapter =
            CardAdapter(
                series.map { CardItem(it.seriesId.toString(), it.name, it.cover, it.rating) }.toMutableList(),
                { card ->
                    seriesList.firstOrNull { it.seriesId.toString() == card.id }
                        ?.let { viewModel.prefetchSeriesDetail(it.seriesId) }
                },
                { card ->
                    viewModel.seriesScrollPosition =
                        (recycler.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    // Cards carry the series id as a string, so the lookup compares
                    // seriesId.toString() with card.id; the scroll position saved just above is
                    // what applyBatch restores when this panel is rebuilt.
                    seriesList.firstOrNull { it.seriesId.toString() == card.id }?.let { ser ->
                        selectedSeries = ser
                        // Detail loading starts before the detail panel exists; that panel's
                        // LiveData observer still receives the current state when it subscribes.
                        viewModel.loadSeriesDetail(ser.seriesId)
                        showDetailPanel(root, ser, slideFromRight = true)
                    }
                }
            )

        /** Applies one batch from the ViewModel. Creates or incrementally extends the adapter. */
        fun applyBatch(series: List<Series>, isComplete: Boolean) {
            // Each batch is treated as the whole list received so far, not only its new part; the
            // append branch below relies on that.
            seriesList = series
            errorText.visibility = View.GONE

            if (adapter == null) {
                // First batch — create adapter, swap recycler in
                adapter = buildAdapter(series).also { a ->
                    recycler.adapter    = a
                    recycler.visibility = View.VISIBLE
                    // The scroll is restored only when the first batch is already complete, as on
                    // a cache hit; a list streamed in several batches opens at the top.
                    if (isComplete) {
                        recycler.post {
                            (recycler.layoutManager as GridLayoutManager)
                                .scrollToPositionWithOffset(viewModel.seriesScrollPosition, 0)
                        }
                    }
                    recycler.requestFocus()
                }
            } else {
                // Subsequent batch — append only the items not already in the adapter
                val currentCount = adapter!!.itemCount
                // Example: with 40 cards shown, a batch of 100 series appends the last 60. A batch
                // no longer than the current count changes nothing, so the grid never shrinks or
                // reorders.
                if (series.size > currentCount) {
                    val newItems = series.drop(currentCount).map {
                        CardItem(it.seriesId.toString(), it.name, it.cover, it.rating)
                    }
                    adapter!!.appendItems(newItems)
                }
            }

            if (isComplete) progressBar.visibility = View.GONE
        }

        // The cached value is a pair whose first part is the series list; a hit is applied as one
        // complete batch.
        val cached = viewModel.getCachedSeries(categoryId)
        if (cached != null) {
            // Cache hit — apply immediately, no observer
            applyBatch(cached.first, isComplete = true)
        } else {
            // Cache miss — start loading and observe batches; earlier panels' observers go first
            viewModel.seriesState.removeObservers(viewLifecycleOwner)
            viewModel.loadSeries(categoryId, categoryName)
            // Streaming states call applyBatch repeatedly; only the first call creates the
            // adapter.
            viewModel.seriesState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is SeriesListUiState.Streaming -> applyBatch(state.series, state.isComplete)
                    is SeriesListUiState.Error -> {
                        progressBar.visibility = View.GONE
                        errorText.text         = state.message
                        errorText.visibility   = View.VISIBLE
                    }
                }
            }
        }

        // Always animated, because this panel is reached only from another panel.
        swapPanel(container, panel, slideFromRight, animate = true)
    }

    // ── Layer 2: Detail ───────────────────────────────────────────────────────

    private fun showDetailPanel(root: View, series: Series, slideFromRight: Boolean = true) {
        currentLayer = LAYER_DETAIL
        val container = root.findViewById<ViewGroup>(R.id.liveTvContainer)
        val panel     = layoutInflater.inflate(R.layout.fragment_detail, container, false)

        // Populate poster/plot immediately from the series object
        panel.findViewById<TextView>(R.id.tvSectionLabel).text = "Series"
        panel.findViewById<TextView>(R.id.tvDetailTitle).text  = series.name

        // A rating of "0" is handled like a missing one, and the rating view is left untouched.
        if (!series.rating.isNullOrBlank() && series.rating != "0") {
            panel.findViewById<TextView>(R.id.tvDetailRating).apply {
                text       = "★ ${series.rating}"
                visibility = View.VISIBLE
            }
        }
        // Without a plot, the layout's own text stays in place.
        if (!series.plot.isNullOrBlank())
            panel.findViewById<TextView>(R.id.tvDetailPlot).text = series.plot

        val ivPoster = panel.findViewById<ImageView>(R.id.ivDetailPoster)
        // Glide loads the cover resized to 400 by 560 px; with no cover, the no-poster placeholder
        // is shown instead.
        if (!series.cover.isNullOrBlank()) {
            panel.findViewById<View>(R.id.layoutNoPoster).visibility = View.GONE
            Glide.with(this).load(series.cover).override(400, 560).into(ivPoster)
        } else {
            panel.findViewById<View>(R.id.layoutNoPoster).visibility = View.VISIBLE
        }

        // ── Bind UI references ────────────────────────────────────────────────
        val tvSelectSeason = panel.findViewById<TextView>(R.id.tvSelectSeason)
        val layoutSelectorRow = panel.findViewById<View>(R.id.layoutSelectorRow)
        val btnSeasonPicker = panel.findViewById<TextView>(R.id.btnSeasonPicker)
        val btnEpisodePicker = panel.findViewById<TextView>(R.id.btnEpisodePicker)
        val btnPlay = panel.findViewById<TextView>(R.id.btnPlay)

        // The selectors stay hidden until the detail observer has seasons to offer.
        tvSelectSeason.text = "Loading seasons…"
        tvSelectSeason.visibility = View.VISIBLE
        layoutSelectorRow.visibility = View.GONE

        // ── State ─────────────────────────────────────────────────────────────
        var seasons: List<Pair<Int, String>> = emptyList()   // (seasonNumber, display)
        // These locals belong to this panel and are shared by the helper functions and listeners
        // below.
        var episodes: List<Episode> = emptyList()
        // selectedSeason is set only by onSeasonChosen. selectedEpisode is set only by
        // onEpisodeChosen, which picks from episodes that onSeasonChosen filled, so a chosen
        // episode always has a season.
        var selectedSeason: Int? = null
        var selectedEpisode: Episode? = null

        // ── Helpers ───────────────────────────────────────────────────────────
        fun refreshPlayButton() {
            // Play is disabled and dimmed to 40% opacity until an episode is chosen.
            btnPlay.isEnabled = selectedEpisode != null
            btnPlay.alpha = if (selectedEpisode != null) 1f else 0.4f
        }

        fun onEpisodeChosen(ep: Episode) {
            selectedEpisode = ep
            // Example: episode 3 with a blank title is labelled "Ep 3  ·  Episode 3"; a null
            // number shows as "?".
            val epTitle = if (ep.title.isNullOrBlank()) "Episode ${ep.episodeNum ?: "?"}" else ep.title
            btnEpisodePicker.text = "Ep ${ep.episodeNum ?: "?"}  ·  $epTitle"
            refreshPlayButton()
        }

        fun openEpisodePicker() {
            // Nothing opens until a season that has episodes has been chosen.
            if (episodes.isEmpty()) return
            val labels = episodes.map { ep ->
                val t = if (ep.title.isNullOrBlank()) "Episode ${ep.episodeNum ?: "?"}" else ep.title
                "Ep ${ep.episodeNum ?: "?"}  ·  $t"
            }
            AlertDialog.Builder(requireContext())
                .setTitle("Select Episode")
                .setItems(labels.toTypedArray()) { _, index ->
                    onEpisodeChosen(episodes[index])
                }
                .show()
        }

        fun onSeasonChosen(detail: SeriesDetail, seasonNum: Int, seasonDisplay: String) {
            selectedSeason = seasonNum
            // Changing season clears the chosen episode, so Play is disabled again until an
            // episode from the new season is picked.
            selectedEpisode = null
            btnSeasonPicker.text = seasonDisplay
            btnEpisodePicker.text = "Episode —"
            refreshPlayButton()
            // Episodes are keyed by the season number as a string; a season missing from the map
            // gives an empty list, and the episode picker then does nothing.
            episodes = detail.episodes?.get(seasonNum.toString()) ?: emptyList()
        }

        fun openSeasonPicker(detail: SeriesDetail) {
            // The labels keep the order of seasons, so a dialog index maps straight back to its
            // season number.
            val labels = seasons.map { it.second }
            AlertDialog.Builder(requireContext())
                .setTitle("Select Season")
                .setItems(labels.toTypedArray()) { _, index ->
                    val (num, display) = seasons[index]
                    onSeasonChosen(detail, num, display)
                }
                .show()
        }

        // ── Play ──────────────────────────────────────────────────────────────
        btnPlay.setOnClickListener {
            val ep = selectedEpisode ?: return@setOnClickListener   // guard: no episode chosen yet
            // Without stored credentials, the click does nothing.
            val creds = SessionManager(requireContext()).getCredentials() ?: return@setOnClickListener
            // An episode without an extension is requested as .mkv.
            val ext = ep.extension ?: "mkv"
            // The address joins the server URL, username, password and episode id, for example
            // server/series/user/pass/123.mkv.
            val streamUrl = "${creds.serverUrl}/series/${creds.username}/${creds.password}/${ep.id}.$ext"
            startActivity(Intent(requireContext(), PlayerActivity::class.java).apply {
                putExtra("url",    streamUrl)
                // The title reads like "Name · S2E5".
                putExtra("title",  "${series.name} · S${selectedSeason}E${ep.episodeNum ?: "?"}")
                putExtra("plot",   series.plot ?: "")
                putExtra("rating", series.rating ?: "")
                putExtra("poster", series.cover ?: "")
                putExtra("type",   "series")
            })
        }

        // ── D-pad key routing ─────────────────────────────────────────────────
        // Col 1 → Season picker → Episode picker → Play button

        btnPlay.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.action == KeyEvent.ACTION_DOWN) {
                btnPlay.performClick(); return@setOnKeyListener true
            }
            false
        }

        // Focus zoom
        listOf(btnSeasonPicker, btnEpisodePicker, btnPlay).forEach { btn ->
            btn.setOnFocusChangeListener { v, hasFocus ->
                v.animate().scaleX(if (hasFocus) 1.05f else 1f)
                    .scaleY(if (hasFocus) 1.05f else 1f)
                    .setDuration(100).start()
            }
        }

        // D-pad navigation between the three controls
        btnSeasonPicker.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                // Only key-down events are consumed, so the matching key-up passes through to the
                // default handling.
                KeyEvent.KEYCODE_DPAD_RIGHT -> { btnEpisodePicker.requestFocus(); true }
                else -> false
            }
        }
        btnEpisodePicker.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT  -> { btnSeasonPicker.requestFocus(); true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> { btnPlay.requestFocus(); true }
                else -> false
            }
        }
        btnPlay.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> { btnEpisodePicker.requestFocus(); true }
                else -> false
            }
        }

        // ── Collect detail state ──────────────────────────────────────────────
        // Earlier detail panels' observers go, so they stop reacting to this load.
        viewModel.detailState.removeObservers(viewLifecycleOwner)
        // The observer rebuilds the pickers on every Loaded state and replaces the click listeners
        // each time.
        viewModel.detailState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is DetailUiState.Loading -> {
                    tvSelectSeason.text = "Loading seasons…"
                    tvSelectSeason.visibility = View.VISIBLE
                    layoutSelectorRow.visibility = View.GONE
                }
                is DetailUiState.Loaded -> {
                    val detail = state.detail

                    // Build season list — falls back to episode map keys when no seasons are listed
                    seasons = when {
                        // Example: seasons numbered 2, 1 and null, with four episodes under "1",
                        // become (1, "Season 1  ·  4 ep") and (2, "Season 2"); the null one is
                        // dropped, so the !! below cannot fail. With no season list, episode keys
                        // such as "2", "1" and "x" give seasons 1 and 2.
                        !detail.seasons.isNullOrEmpty() -> detail.seasons
                            .filter { it.seasonNumber != null }
                            .sortedBy { it.seasonNumber }
                            .map { s ->
                                val eps = detail.episodes?.get(s.seasonNumber.toString())?.size ?: 0
                                val display = if (eps > 0) "Season ${s.seasonNumber}  ·  $eps ep"
                                else "Season ${s.seasonNumber}"
                                s.seasonNumber!! to display
                            }
                        else -> detail.episodes?.keys
                            ?.mapNotNull { it.toIntOrNull() }
                            ?.sorted()
                            ?.map { num -> num to "Season $num" }
                            ?: emptyList()
                    }

                    tvSelectSeason.visibility = View.GONE

                    // With no seasons, a message replaces the loading text and the selector row
                    // stays hidden.
                    if (seasons.isEmpty()) {
                        tvSelectSeason.text = "No seasons available"
                        tvSelectSeason.visibility = View.VISIBLE
                        return@observe
                    }

                    layoutSelectorRow.visibility = View.VISIBLE
                    refreshPlayButton()   // play disabled until episode is chosen

                    // Wire picker buttons to open dialogs
                    btnSeasonPicker.setOnClickListener { openSeasonPicker(detail) }
                    btnEpisodePicker.setOnClickListener {
                        // If no season chosen yet, open season picker first
                        if (selectedSeason == null) openSeasonPicker(detail)
                        else openEpisodePicker()
                    }

                    // Auto-select if only one season
                    if (seasons.size == 1) {
                        // A single season is chosen at once, so the first press on the episode
                        // picker opens the episode list directly.
                        val (num, display) = seasons.first()
                        onSeasonChosen(detail, num, display)
                    } else {
                        // With several seasons, focus starts on the season picker.
                        btnSeasonPicker.requestFocus()
                    }
                }
                is DetailUiState.Error -> {
                    // The selector row is left as the previous state set it.
                    tvSelectSeason.text       = state.message
                    tvSelectSeason.visibility = View.VISIBLE
                }
            }
        }

        // Always animated, because the detail level is reached only from the grid.
        swapPanel(container, panel, slideFromRight, animate = true)
    }

    // ── Swap helper — handles entry (no animation) and forward/back slide ─────

    private fun swapPanel(
        container: ViewGroup,
        newPanel: View,
        slideFromRight: Boolean,   // true = forward (new enters right, old exits left)
        animate: Boolean           // false = instant (initial load, no slide)
    ) {
        // Only the last child, the panel on top, is treated as outgoing (an earlier one may still
        // be sliding out). addView appends the new panel after it, so the new one draws on top.
        val oldPanel = container.getChildAt(container.childCount - 1)
        container.addView(newPanel)

        // When the container had no panel, or animate is false, the new panel simply appears and
        // any old panel is removed at once.
        if (animate && oldPanel != null) {
            // A width of 0 means the container is not laid out yet, so 1000 px is used as the
            // slide distance.
            val w = container.width.toFloat().takeIf { it > 0 } ?: 1000f
            // Seed start positions before the first frame is drawn
            newPanel.translationX = if (slideFromRight) w else -w
            // Example, moving forward in a 1920 px container: the new panel moves from 1920 to 0
            // while the old one moves to −1920, both over 320 ms.
            newPanel.animate()
                .translationX(0f)
                .setDuration(320)
                .setInterpolator(DecelerateInterpolator())
                .start()
            // The old panel is removed only when its slide ends.
            oldPanel.animate()
                .translationX(if (slideFromRight) -w else w)
                .setDuration(320)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction { container.removeView(oldPanel) }
                .start()
        } else {
            oldPanel?.let { container.removeView(it) }
        }
    }

    // ── onBackPressed ─────────────────────────────────────────────────────────

    fun onBackPressed(): Boolean = when (currentLayer) {
        // Returns true when a lower level was rebuilt, and false at the category level, where
        // there is nothing below to show.
        LAYER_CATEGORIES -> false
        LAYER_SERIES -> {
            // Rebuilding from the cached categories brings back the last chosen category's row.
            showCategoriesPanel(requireView(), animate = true, slideFromRight = false)
            true
        }
        LAYER_DETAIL -> {
            // restoreSeriesState runs before the grid is rebuilt from the category id and name
            // kept in the ViewModel; getCachedSeries then decides whether the list is shown at
            // once or loaded again.
            viewModel.restoreSeriesState()
            showSeriesPanel(
                requireView(),
                categoryId   = viewModel.lastSelectedCategoryId ?: "",
                categoryName = viewModel.currentCategoryName,
                slideFromRight = false
            )
            true
        }
        else -> false
    }
}
