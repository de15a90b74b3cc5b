/*
 * Shows a three-level movie browser inside one container: a searchable category list, a
 * five-column poster grid for the chosen category, and a detail page whose play button opens the
 * player. Each level inflates a fresh panel, wires it to the shared view model and hands it to
 * swapPanel, which slides the previous panel out and removes it. The view model keeps the loaded
 * data, scroll positions and the selected category, so panels rebuilt on the way back reuse them
 * instead of starting fresh. currentLayer records which level is showing; onBackPressed steps back
 * one level from it and returns false at the category list so its caller can handle the press.
 */
package com.ralsanix.unittv.ui.movies

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.ralsanix.unittv.data.model.VodCategory
import com.ralsanix.unittv.data.model.VodStream
import com.ralsanix.unittv.ui.common.CardAdapter
import com.ralsanix.unittv.ui.common.CardItem
import com.ralsanix.unittv.ui.common.ListAdapter
import com.ralsanix.unittv.ui.common.ListItem
import com.ralsanix.unittv.ui.common.SearchBarHelper
import com.ralsanix.unittv.ui.player.PlayerActivity

class MoviesFragment : Fragment() {

    /**
     * Scoped to this fragment rather than its view, so caches and saved positions outlive each
     * rebuilt panel and a recreated view.
     */
    private val viewModel: MoviesViewModel by viewModels()

    /**
     * Written at the start of each show function, so it always names the level most recently
     * built, even while the old panel is still sliding out.
     */
    private var currentLayer = LAYER_CATEGORIES

    companion object {
        const val LAYER_CATEGORIES = 0
        const val LAYER_MOVIES = 1
        const val LAYER_DETAIL = 2
    }

    /**
     * Only the liveTvContainer view from this layout is used; every panel is added into it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_tv, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The panel is built first; a load starts only when no categories are cached, so a
        // recreated view reuses the earlier result.
        showCategoriesPanel(view)
        if (viewModel.cachedCategories == null) {
            viewModel.loadCategories()
        }
    }

    // ─── Layer 1: Categories ─────────────────────────────────────────────────

    private fun showCategoriesPanel(root: View, animate: Boolean = false, slideFromRight: Boolean = false) {
        currentLayer = LAYER_CATEGORIES
        val container = root.findViewById<ViewGroup>(R.id.liveTvContainer)

        // A new panel is inflated on every visit; swapPanel removes the previous one.
        val panel = layoutInflater.inflate(R.layout.fragment_list_panel, container, false)
        panel.findViewById<TextView>(R.id.tvSectionTitle).text = "Categories"
        panel.findViewById<TextView>(R.id.tvSectionLabel).text = "Movies"
        panel.findViewById<TextView>(R.id.tvBackArrow).visibility = View.GONE
        panel.findViewById<TextView>(R.id.tvHint).visibility = View.GONE

        val recycler = panel.findViewById<RecyclerView>(R.id.recyclerView)
        val progress = panel.findViewById<ProgressBar>(R.id.progressBar)
        val error = panel.findViewById<TextView>(R.id.tvError)
        val etSearch = panel.findViewById<EditText>(R.id.etSearch)

        recycler.layoutManager = LinearLayoutManager(requireContext())

        // Declared before the search listener and assigned later in populate, so typing before the
        // data arrives filters nothing.
        var adapter: ListAdapter? = null

        fun buildItems(cats: List<VodCategory>) =
            cats.map { ListItem(it.categoryId, it.categoryName) }

        // When the search bar collapses, focus returns to the first row if it is laid out,
        // otherwise to the list itself.
        SearchBarHelper.setup(
            icon = panel.findViewById(R.id.btnSearchIcon),
            editText = etSearch,
            onCollapsed = {
                val lm = recycler.layoutManager as? LinearLayoutManager
                val first = lm?.findViewByPosition(0)
                if (first != null) first.requestFocus() else recycler.requestFocus()
            }
        )

        etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                adapter?.filter(s?.toString() ?: "")
            }
        })

        fun populate(cats: List<VodCategory>) {
            progress.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            error.visibility = View.GONE
            // Restores focusability that the Loading branch turns off.
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            val items = buildItems(cats)
            adapter = ListAdapter(items, { item ->
                val lm = recycler.layoutManager as LinearLayoutManager
                // Saves the first visible row and the chosen id before leaving, so the list can be
                // restored on return. The lookup below finds a match because every item id comes
                // from cats.
                viewModel.categoriesScrollPosition = lm.findFirstVisibleItemPosition()
                viewModel.lastSelectedCategoryId = item.id
                val cat = cats.firstOrNull { it.categoryId == item.id }!!
                showMoviesPanel(root, cat.categoryId, cat.categoryName, true)
            })
            recycler.adapter = adapter
            recycler.requestFocus()
            // Restore scroll position
            recycler.post {
                val lm = recycler.layoutManager as LinearLayoutManager
                // The selected category wins over the raw scroll position; the saved position is
                // used when there is no selection or the lookup yields null.
                val pos = viewModel.lastSelectedCategoryId
                    ?.let { adapter?.getPositionById(it) }
                    ?: viewModel.categoriesScrollPosition
                // Worked example: a 720 px tall list gives an offset of (720 - 120) / 2 = 300 px
                // from the top.
                val offset = (recycler.height - 120) / 2
                lm.scrollToPositionWithOffset(pos, offset)
                // Posted again so the row exists after the scroll has been laid out before focus
                // is requested.
                recycler.post { lm.findViewByPosition(pos)?.requestFocus() ?: recycler.requestFocus() }
            }
        }

        val cached = viewModel.cachedCategories
        if (cached != null) {
            populate(cached)
        } else {
            progress.visibility = View.VISIBLE
            recycler.visibility = View.GONE
            // Bound to the view lifecycle, so the observer stops when the view is destroyed.
            viewModel.state.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is MoviesState.Loading -> {
                        progress.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                        error.visibility = View.GONE
                        // Keeps focus off the search field while the list is hidden.
                        etSearch.isFocusable = false
                    }
                    is MoviesState.CategoriesLoaded -> populate(state.categories)
                    is MoviesState.Error -> {
                        progress.visibility = View.GONE
                        error.text = state.message
                        error.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }

        // On the first call the container is empty and animate is false, so the panel is simply
        // added; going back from the grid passes animate with a left-to-right slide.
        swapPanel(container, panel, slideFromRight, animate)
    }

    // ─── Layer 2: Movies grid ────────────────────────────────────────────────

    private fun showMoviesPanel(root: View, categoryId: String, categoryName: String, slideFromRight: Boolean = true) {
        currentLayer = LAYER_MOVIES
        val container = root.findViewById<ViewGroup>(R.id.liveTvContainer)

        val panel = layoutInflater.inflate(R.layout.fragment_card_grid, container, false)
        panel.findViewById<TextView>(R.id.tvSectionTitle).text = categoryName
        panel.findViewById<TextView>(R.id.tvSectionLabel).text = "Movies"
        panel.findViewById<TextView>(R.id.tvBackArrow).visibility = View.VISIBLE

        val recycler = panel.findViewById<RecyclerView>(R.id.recyclerView)
        val progress = panel.findViewById<ProgressBar>(R.id.progressBar)
        val error = panel.findViewById<TextView>(R.id.tvError)
        val etSearch = panel.findViewById<EditText>(R.id.etSearch)

        // Five columns; with fixed size and a cache of 20 views, scrolling reuses bound cards
        // instead of rebinding them.
        recycler.layoutManager = GridLayoutManager(requireContext(), 5)
        recycler.setHasFixedSize(true)
        recycler.setItemViewCacheSize(20)

        // Replaced on each populate so clicks resolve against the newest list.
        var currentMovies: List<VodStream> = emptyList()
        var adapter: CardAdapter? = null

        SearchBarHelper.setup(
            icon = panel.findViewById(R.id.btnSearchIcon),
            editText = etSearch,
            onCollapsed = {
                val glm = recycler.layoutManager as? GridLayoutManager
                val first = glm?.findViewByPosition(0)
                if (first != null) first.requestFocus() else recycler.requestFocus()
            }
        )

        etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                adapter?.filter(s?.toString() ?: "")
            }
        })

        fun populate(movies: List<VodStream>) {
            currentMovies = movies
            progress.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            error.visibility = View.GONE
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            // The card id is the stream id as text; the click handler matches streams by the same
            // string form.
            val items = movies.map { CardItem("${it.streamId}", it.name, it.streamIcon, it.rating) }
            val existing = adapter
            if (existing == null) {
                // First load — create adapter and scroll to saved position
                adapter = CardAdapter(items.toMutableList(), onItemClick = { item ->
                    val glm = recycler.layoutManager as GridLayoutManager
                    viewModel.moviesScrollPosition = glm.findFirstVisibleItemPosition()
                    val stream = currentMovies.firstOrNull { "${it.streamId}" == item.id }
                    if (stream != null) showDetailPanel(root, stream, true)
                })
                recycler.adapter = adapter
                recycler.post {
                    val glm = recycler.layoutManager as GridLayoutManager
                    // Posted so the scroll runs after the adapter is attached and the grid has a
                    // size; offset 0 puts the row at the top.
                    glm.scrollToPositionWithOffset(viewModel.moviesScrollPosition, 0)
                }
                recycler.requestFocus()
            } else {
                // Append-only update — only add new items, don't replace existing ones
                val currentCount = existing.itemCount
                if (items.size > currentCount) {
                    existing.appendItems(items.drop(currentCount))
                }
            }
        }

        val cachedMovies = viewModel.getCachedMovies(categoryId)
        if (cachedMovies != null) {
            // The second value of the cached pair is not used here.
            val (cached, _) = cachedMovies
            populate(cached)
        } else {
            progress.visibility = View.VISIBLE
            recycler.visibility = View.GONE
            // The load starts before observing. Any state other than Loading, MoviesLoaded or
            // Error, such as an earlier categories result, is ignored. Earlier panels' observers
            // go first.
            viewModel.state.removeObservers(viewLifecycleOwner)
            viewModel.loadMovies(categoryId, categoryName)
            viewModel.state.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is MoviesState.Loading -> {
                        progress.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                    }
                    is MoviesState.MoviesLoaded -> populate(state.movies)
                    is MoviesState.Error -> {
                        progress.visibility = View.GONE
                        error.text = state.message
                        error.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }

        // The grid always slides in; the direction is to the left when opened from the list and to
        // the right when returning from the detail page.
        swapPanel(container, panel, slideFromRight, true)
    }

    // ─── Layer 3: Detail ─────────────────────────────────────────────────────

    private fun showDetailPanel(root: View, stream: VodStream, slideFromRight: Boolean = true) {
        currentLayer = LAYER_DETAIL
        val container = root.findViewById<ViewGroup>(R.id.liveTvContainer)

        val panel = layoutInflater.inflate(R.layout.fragment_detail, container, false)
        panel.findViewById<TextView>(R.id.tvSectionLabel).text = "Movies"

        panel.findViewById<TextView>(R.id.tvDetailTitle).text = stream.name
        // A blank rating or the text "0" keeps the rating view in its layout default.
        if (!stream.rating.isNullOrBlank() && stream.rating != "0") {
            val tv = panel.findViewById<TextView>(R.id.tvDetailRating)
            tv.text = "★ ${stream.rating}"
            tv.visibility = View.VISIBLE
        }
        if (!stream.plot.isNullOrBlank()) {
            panel.findViewById<TextView>(R.id.tvDetailPlot).text = stream.plot
        }

        val poster = panel.findViewById<ImageView>(R.id.ivDetailPoster)
        if (!stream.streamIcon.isNullOrBlank()) {
            panel.findViewById<View>(R.id.layoutNoPoster).visibility = View.GONE
            // Glide ties the request to this fragment's lifecycle and decodes the image at 400 by
            // 560.
            Glide.with(this).load(stream.streamIcon).override(400, 560).into(poster)
        } else {
            panel.findViewById<View>(R.id.layoutNoPoster).visibility = View.VISIBLE
        }

        // Movies have no seasons or episodes, so only the row itself stays visible.
        panel.findViewById<View>(R.id.layoutSelectorRow).visibility = View.VISIBLE
        panel.findViewById<View>(R.id.btnSeasonPicker).visibility = View.GONE
        panel.findViewById<View>(R.id.btnEpisodePicker).visibility = View.GONE

        val btnPlay = panel.findViewById<TextView>(R.id.btnPlay)
        btnPlay.requestFocus()

        // Credentials are read once when the panel is built; if there are none, pressing play does
        // nothing.
        val credentials = SessionManager(requireContext()).getCredentials()
        btnPlay.setOnClickListener {
            if (credentials == null) return@setOnClickListener
            // Example: server S, user U, password P, stream 42 with no extension gives
            // S/movie/U/P/42.mkv.
            val ext = stream.containerExtension ?: "mkv"
            val url = "${credentials.serverUrl}/movie/${credentials.username}/${credentials.password}/${stream.streamId}.$ext"
            launchPlayer(url, stream.name, stream.plot, stream.rating, stream.streamIcon, "movie")
        }
        // Only a centre key-down triggers play and is consumed; every other key returns false and
        // passes on.
        btnPlay.setOnKeyListener { _, keyCode, event ->
            if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER && event.action == android.view.KeyEvent.ACTION_DOWN) {
                btnPlay.performClick(); true
            } else false
        }

        swapPanel(container, panel, slideFromRight, true)
    }

    /**
     * Null text becomes an empty string, so every extra is always present as a String.
     */
    private fun launchPlayer(url: String, title: String?, plot: String?, rating: String?, poster: String?, type: String) {
        val intent = Intent(requireContext(), PlayerActivity::class.java).apply {
            putExtra("url", url)
            putExtra("title", title ?: "")
            putExtra("plot", plot ?: "")
            putExtra("rating", rating ?: "")
            putExtra("poster", poster ?: "")
            putExtra("type", type)
        }
        startActivity(intent)
    }

    private fun swapPanel(container: ViewGroup, newPanel: View, slideFromRight: Boolean, animate: Boolean) {
        // The shown panel is the last child; an earlier one may still be sliding out. The outgoing
        // panel is taken before the new one is added.
        val outgoing = if (container.childCount > 0) container.getChildAt(container.childCount - 1) else null
        container.addView(newPanel)
        if (animate && outgoing != null) {
            // Falls back to 1000 px before the container has been measured. Example: at a width of
            // 1920, a forward swap starts the new panel at 1920 and slides the old one to -1920,
            // both over 320 ms.
            val width = container.width.toFloat().takeIf { it > 0f } ?: 1000f
            val startX = if (slideFromRight) width else -width
            newPanel.translationX = startX
            newPanel.animate().translationX(0f).setDuration(320)
                .setInterpolator(android.view.animation.DecelerateInterpolator()).start()
            outgoing.animate()
                .translationX(if (slideFromRight) -width else width)
                .setDuration(320)
                .setInterpolator(android.view.animation.DecelerateInterpolator())
                .withEndAction { container.removeView(outgoing) }
                .start()
        } else {
            // Without animation, or with nothing to replace, the old panel is removed at once.
            outgoing?.let { container.removeView(it) }
        }
    }

    fun onBackPressed(): Boolean {
        // Detail goes back to the grid and the grid to the categories, each sliding from the left;
        // at the category list the press is not consumed.
        when (currentLayer) {
            LAYER_DETAIL -> {
                viewModel.restoreMoviesState()
                // The grid is rebuilt from the last chosen category id, or an empty id if none was
                // saved, and the name kept by the view model.
                showMoviesPanel(requireView(), viewModel.lastSelectedCategoryId ?: "", viewModel.currentCategoryName, false)
                return true
            }
            LAYER_MOVIES -> { showCategoriesPanel(requireView(), animate = true, slideFromRight = false); return true }
            else -> return false
        }
    }
}
