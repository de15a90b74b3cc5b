/*
 * Shows the Live TV screen as stacked panels inside one container: a category list, then either
 * that category's channel list or a favorites list, with Back returning to categories. Each
 * navigation inflates a fresh panel, hands it to swapPanel for a slide, and records the layer so
 * onBackPressed knows whether it can consume Back. Data comes from LiveTvViewModel through its
 * caches and its state and epg LiveData, and favorites live in SessionManager. Focus, scroll
 * position and the selected category are kept on the view model and on fields so returning from
 * PlayerActivity or re-entering a list lands on the same row. Playing a channel builds a stream
 * URL from the saved credentials and starts PlayerActivity with the channel list for zapping.
 */
package com.ralsanix.unittv.ui.livetv

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsanix.unittv.R
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.data.model.LiveCategory
import com.ralsanix.unittv.data.model.LiveStream
import com.ralsanix.unittv.ui.common.ListAdapter
import com.ralsanix.unittv.ui.common.ListItem
import com.ralsanix.unittv.ui.common.SearchBarHelper
import com.ralsanix.unittv.ui.player.PlayerActivity

class LiveTvFragment : Fragment() {

    /**
     * Obtained with viewModels(), so it lives as long as the fragment rather than its view; its
     * cached categories, channels and scroll positions outlast view recreation.
     */
    private val vm: LiveTvViewModel by viewModels()
    /**
     * LAYER_CATEGORIES or LAYER_CHANNELS; the favorites panel also counts as LAYER_CHANNELS so
     * Back leads from it to the categories.
     */
    private var currentLayer = LAYER_CATEGORIES
    private var categorySelected: LiveCategory? = null
    private var currentPanel: View? = null
    /**
     * Created in onViewCreated, so the panel builders must not run before it.
     */
    private lateinit var session: SessionManager
    private var favAdapter: ListAdapter? = null
    /**
     * Id of the focused favorites row; the favorites EPG observer uses it to know which row to
     * update.
     */
    private var favFocusedItemId: String? = null
    /**
     * Channel list and first visible position from the last focused channel row; onResume uses
     * them to put focus and scroll back after the player closes.
     */
    private var savedRecycler: RecyclerView? = null
    private var savedScrollPosition: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_live_tv, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before showCategoriesPanel, because buildItems reads favorites from it.
        session = SessionManager(requireContext())
        showCategoriesPanel(view, animate = false)
        // The panel is built first; with no cache it shows the spinner and waits on vm.state, and
        // this call starts the load that feeds it.
        if (vm.cachedCategories == null) vm.loadCategories()
    }

    override fun onResume() {
        super.onResume()
        // Null until a channel row has been focused, so resuming on the category list does nothing
        // here.
        savedRecycler?.apply {
            // Posted so focus and scroll run after the view has been laid out again on resume.
            post {
                requestFocus()
                (layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset(savedScrollPosition, 0)
            }
        }
    }

    /**
     * animate is false only for the first panel; slideFromRight false makes the new panel come
     * from the left, as on Back.
     */
    private fun showCategoriesPanel(root: View, animate: Boolean, slideFromRight: Boolean = false) {
        currentLayer = LAYER_CATEGORIES
        // Asks the view model to drop EPG state before a new panel appears, so an old programme
        // hint is not shown on it.
        vm.clearEpg()
        val container = root.findViewById<ViewGroup>(R.id.liveTvContainer)
        // Every call inflates a new panel; the old one is removed by swapPanel, so views and
        // listeners are never reused between panels.
        val panel = layoutInflater.inflate(R.layout.fragment_list_panel, container, false)

        panel.findViewById<TextView>(R.id.tvSectionTitle).text = "Categories"
        panel.findViewById<TextView>(R.id.tvSectionLabel).text = "Live TV"
        panel.findViewById<TextView>(R.id.tvBackArrow).visibility = View.GONE
        panel.findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        val etSearch = panel.findViewById<EditText>(R.id.etSearch)
        val progress = panel.findViewById<ProgressBar>(R.id.progressBar)
        val recycler = panel.findViewById<RecyclerView>(R.id.recyclerView)
        val tvError = panel.findViewById<TextView>(R.id.tvError)

        // Each panel gets its own LinearLayoutManager; later code casts to it when reading or
        // setting scroll positions.
        recycler.layoutManager = LinearLayoutManager(requireContext())

        // Shared mutable ref so the text watcher can reach the adapter once it's created
        var catAdapter: ListAdapter? = null

        // Runs either right away from the cache or later from the state observer, and in both
        // cases replaces the adapter.
        fun populateCategories(categories: List<LiveCategory>) {
            progress.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            tvError.visibility = View.GONE
            // Search is made focusable only once a list is shown; the Loading branch turns focus
            // off again.
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true

            // Includes the favorites row first when there are any favorites.
            val items = buildItems(categories)

            // Recreate adapter with new items
            catAdapter = ListAdapter(
                allItems = items,
                onItemClick = { item ->
                    // Save scroll position before navigating away
                    vm.categoriesScrollPosition =
                        (recycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // The saved channel position belongs to the last category, so another one
                    // starts at the top.
                    if (item.id != vm.lastSelectedCategoryId) vm.channelsScrollPosition = 0
                    vm.lastSelectedCategoryId = item.id
                    if (item.id != FAVORITES_ID) {
                        // Every non-favorites item id was built from this same categories list, so
                        // the lookup finds the category it was made from.
                        val cat = categories.firstOrNull { it.categoryId == item.id }!!
                        categorySelected = cat
                        showChannelsPanel(root, cat.categoryId, cat.categoryName, slideFromRight = true)
                    } else {
                        // Favorites open without touching categorySelected.
                        showFavoritesPanel(root)
                    }
                }
            )
            // The new adapter replaces any earlier one; the text watcher reaches it through
            // catAdapter.
            recycler.adapter = catAdapter
            recycler.requestFocus()

            // Posted so the recycler has a height and rows before scrolling.
            recycler.post {
                val lm = recycler.layoutManager as LinearLayoutManager
                val lastId = vm.lastSelectedCategoryId
                // Prefers the row of the last opened category when the adapter has a position for
                // its id, otherwise the saved first visible position.
                val targetPosition = lastId?.let { catAdapter?.getPositionById(it) }
                    ?: vm.categoriesScrollPosition
                // The offset puts the target row partway down the list: with a height of 720 it
                // sits (720 − 120) / 2 = 300 px from the top.
                lm.scrollToPositionWithOffset(targetPosition, (recycler.height - 120) / 2)
                // A second post waits for the scroll to lay out the target row; if that row still
                // has no view, the list itself takes focus.
                recycler.post {
                    lm.findViewByPosition(targetPosition)?.requestFocus()
                        ?: recycler.requestFocus()
                }
            }
        }

        val searchBtn = panel.findViewById<TextView>(R.id.btnSearchIcon)
        // The callback handed to SearchBarHelper moves focus to the row at position 0 if it is
        // laid out, else to the list.
        SearchBarHelper.setup(searchBtn, etSearch) {
            (recycler.layoutManager as? LinearLayoutManager)?.findViewByPosition(0)?.requestFocus() ?: recycler.requestFocus()
        }

        // Added once per panel; before populateCategories runs catAdapter is null and typing
        // filters nothing.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { catAdapter?.filter(s?.toString() ?: "") }
        })

        // A cache hit fills the list at once and no state observer is attached for this panel.
        val cached = vm.cachedCategories
        if (cached != null) {
            populateCategories(cached)
        } else {
            progress.visibility = View.VISIBLE
            recycler.visibility = View.GONE
            // Tied to the view lifecycle, so it stops when the view is destroyed; it also sees the
            // state already held when it is attached.
            vm.state.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is LiveTvState.Loading -> {
                        progress.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                        tvError.visibility = View.GONE
                        // Search cannot take focus while the spinner is shown.
                        etSearch.isFocusable = false
                    }
                    is LiveTvState.CategoriesLoaded -> populateCategories(state.categories)
                    is LiveTvState.Error -> {
                        progress.visibility = View.GONE
                        // The recycler stays hidden and the error message replaces it.
                        tvError.text = state.message
                        tvError.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }

        // The panel is swapped in before data arrives when loading, so the spinner shows during
        // the slide.
        swapPanel(container, panel, slideFromRight, animate)
        currentPanel = panel
    }

    /**
     * Builds the rows for the category list, with the favorites entry first.
     */
    private fun buildItems(categories: List<LiveCategory>): List<ListItem> {
        val favCount = session.getFavoriteChannelIds().size
        // The favorites row exists only with at least one favorite: with 3 saved ids the first row
        // reads "⭐  Favorites  (3)"; with none the list is only categories.
        val favItem = if (favCount > 0) listOf(
            ListItem(
                id = FAVORITES_ID,
                title = "⭐  Favorites  ($favCount)"
            )
        ) else emptyList()
        val catItems = categories.map { cat ->
            ListItem(
                id = cat.categoryId,
                title = cat.categoryName
            )
        }
        // Favorites row first, then categories in the order given.
        return favItem + catItems
    }

    /**
     * Lists saved favorites from SessionManager, independent of any category.
     */
    private fun showFavoritesPanel(root: View) {
        currentLayer = LAYER_CHANNELS
        vm.clearEpg()
        val container = root.findViewById<ViewGroup>(R.id.liveTvContainer)
        // Uses the same panel layout as the other lists; tvError doubles as the empty message
        // here.
        val panel = layoutInflater.inflate(R.layout.fragment_list_panel, container, false)

        panel.findViewById<TextView>(R.id.tvSectionTitle).text = "Favorites"
        panel.findViewById<TextView>(R.id.tvSectionLabel).text = "Live TV"
        panel.findViewById<TextView>(R.id.tvBackArrow).visibility = View.VISIBLE
        val recycler = panel.findViewById<RecyclerView>(R.id.recyclerView)
        val etSearch = panel.findViewById<EditText>(R.id.etSearch)
        val tvEmpty = panel.findViewById<TextView>(R.id.tvError)
        val tvHint = panel.findViewById<TextView>(R.id.tvHint)

        recycler.layoutManager = LinearLayoutManager(requireContext())

        val searchBtn = panel.findViewById<TextView>(R.id.btnSearchIcon)
        SearchBarHelper.setup(searchBtn, etSearch) {
            (recycler.layoutManager as? LinearLayoutManager)?.findViewByPosition(0)?.requestFocus() ?: recycler.requestFocus()
        }

        tvHint.visibility = View.VISIBLE
        tvHint.text = "🟡 Yellow / Long press a channel to remove it from Favorites"

        // Reads favorites from the session on every call, so after a long press removes a channel
        // the list is rebuilt without it.
        fun rebuildFavorites() {
            val favIds = session.getFavoriteChannelIds()
            // With no favorites left the list hides and the hint switches to the add wording.
            if (favIds.isEmpty()) {
                recycler.visibility = View.GONE
                tvEmpty.text = "No favorites yet."
                tvEmpty.visibility = View.VISIBLE
                tvHint.text = "🟡 Yellow / Long press a channel to add it to Favorites"
                return
            }
            tvEmpty.visibility = View.GONE
            recycler.visibility = View.VISIBLE

            // Name and icon come from metadata saved when the channel was favorited, not from a
            // channel list.
            val items = favIds.map { channelId ->
                val (name, icon) = session.getFavoriteChannelMeta(channelId)
                ListItem(id = channelId, title = name, isSelected = false, iconUrl = icon)
            }

            // Stored in a field so the EPG observer and the text watcher reach the current adapter
            // after rebuilds.
            favAdapter = ListAdapter(
                allItems = items,
                onItemClick = { item ->
                    val cachedStream = vm.channelCache[item.id]
                    if (cachedStream != null) {
                        // A channel the view model has cached plays through launchLivePlayer with
                        // a one-channel list.
                        launchLivePlayer(cachedStream)
                    } else {
                        // Without saved credentials the click does nothing.
                        val creds = session.getCredentials() ?: return@ListAdapter
                        // Built in the same form as launchLivePlayer: stream id 42 gives
                        // "<server>/live/<user>/<password>/42.ts".
                        val streamUrl = "${creds.serverUrl}/live/${creds.username}/${creds.password}/${item.id}.ts"
                        // Unlike launchLivePlayer, this intent carries no channel lists or index.
                        val intent = Intent(requireContext(), PlayerActivity::class.java).apply {
                            putExtra("url", streamUrl)
                            putExtra("title", item.title)
                            putExtra("poster", item.iconUrl ?: "")
                            putExtra("type", "live")
                        }
                        startActivity(intent)
                    }
                },
                onItemLongClick = { item ->
                    session.toggleFavoriteChannel(item.id)
                    rebuildFavorites()
                },
                onItemFocused = { item ->
                    favFocusedItemId = item.id
                    val streamId = item.id.toIntOrNull() ?: return@ListAdapter
                    vm.loadEpg(streamId)
                }
            )
            recycler.adapter = favAdapter
            recycler.requestFocus()

            // The watcher calls favAdapter, so it filters whatever adapter the latest rebuild
            // made.
            etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    favAdapter?.filter(s?.toString() ?: "")
                }
            })
        }

        // Runs once now; later runs come only from long presses.
        rebuildFavorites()

        // Earlier panels' observers go, so no detached panel keeps being rebuilt.
        vm.epg.removeObservers(viewLifecycleOwner)
        // Ignores updates until a favorites row has been focused.
        vm.epg.observe(viewLifecycleOwner) { epgInfo ->
            val focusedId = favFocusedItemId ?: return@observe
            // No EPG for the focused channel restores the remove hint.
            if (epgInfo == null) {
                tvHint.text = "🟡 Yellow / Long press a channel to remove it from Favorites"
                return@observe
            }
            tvHint.text = buildEpgText(epgInfo.current, epgInfo.next)
            val (name, icon) = session.getFavoriteChannelMeta(focusedId)
            val adapter = favAdapter ?: return@observe
            // The row may be filtered out, in which case only the hint changes.
            val position = adapter.getPositionById(focusedId) ?: return@observe
            // Replaces the focused row with one whose subtitle is the current programme, keeping
            // its saved name and icon.
            adapter.updateSingleItem(position, ListItem(focusedId, name, buildEpgSubtitle(epgInfo.current), false, icon))
        }

        // Always slides in from the right, as it is only reached from the category list.
        swapPanel(container, panel, slideFromRight = true, animate = true)
        currentPanel = panel
    }

    private fun showChannelsPanel(
        root: View,
        categoryId: String,
        categoryTitle: String,
        slideFromRight: Boolean = true
    ) {
        // Marks the channels layer so Back returns to categories.
        currentLayer = LAYER_CHANNELS
        vm.clearEpg()  // ← wipe stale hint before switching panels
        val container = root.findViewById<ViewGroup>(R.id.liveTvContainer)
        val panel = layoutInflater.inflate(R.layout.fragment_list_panel, container, false)

        panel.findViewById<TextView>(R.id.tvSectionTitle).text = categoryTitle
        panel.findViewById<TextView>(R.id.tvSectionLabel).text = "Live TV"
        panel.findViewById<TextView>(R.id.tvBackArrow).visibility = View.VISIBLE
        val recycler = panel.findViewById<RecyclerView>(R.id.recyclerView)
        val progress = panel.findViewById<ProgressBar>(R.id.progressBar)
        val tvError = panel.findViewById<TextView>(R.id.tvError)
        val etSearch = panel.findViewById<EditText>(R.id.etSearch)
        val tvHint = panel.findViewById<TextView>(R.id.tvHint)

        recycler.layoutManager = LinearLayoutManager(requireContext())

        val searchBtn = panel.findViewById<TextView>(R.id.btnSearchIcon)
        SearchBarHelper.setup(searchBtn, etSearch) {
            (recycler.layoutManager as? LinearLayoutManager)?.findViewByPosition(0)?.requestFocus() ?: recycler.requestFocus()
        }

        // Shown until a row is focused, then replaced by EPG text.
        tvHint.visibility = View.VISIBLE
        tvHint.text       = "🟡 Yellow / Long press a channel to add it to Favorites"

        // Shared mutable refs so the listeners can reach state that is set later
        var adapter: ListAdapter? = null
        // Filled by populateChannels; the click, key and EPG handlers read it to map row ids back
        // to streams.
        var channels: List<LiveStream> = emptyList()
        // Set by onItemFocused and read by the EPG observer to pick the row to update.
        var focusedChannelId: String? = null

        // Attached before the adapter exists; it filters only once populateChannels has set
        // adapter.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { adapter?.filter(s?.toString() ?: "") }
        })

        // Shows the streams, builds the adapter and wires the favorite key on each row.
        fun populateChannels(streams: List<LiveStream>) {
            channels = streams
            progress.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            tvError.visibility  = View.GONE
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true

            // Row ids are stream ids as strings; every handler matches on that form.
            val items = streams.map { ch ->
                val isFav = session.isFavoriteChannel(ch.streamId.toString())
                ListItem(
                    id = ch.streamId.toString(),
                    title = ch.name,
                    subtitle = if (isFav) "⭐ Favorited" else null,
                    isSelected = false,
                    iconUrl = ch.streamIcon
                )
            }

            // Recreate adapter with new items
            adapter = ListAdapter(
                allItems = items,
                onItemClick = { item ->
                    val stream = channels.firstOrNull { it.streamId.toString() == item.id }
                    if (stream != null) launchLivePlayer(stream, channels)
                },
                onItemLongClick = { item ->
                    val ch = channels.firstOrNull { it.streamId.toString() == item.id } ?: return@ListAdapter
                    val channelIndex = channels.indexOfFirst { it.streamId.toString() == item.id }

                    session.toggleFavoriteChannel(ch.streamId.toString())
                    val nowFavorited = session.isFavoriteChannel(ch.streamId.toString())
                    if (nowFavorited) {
                        // Name and icon are saved only when adding, so the favorites panel can
                        // show the channel without its category loaded.
                        session.saveFavoriteChannelMeta(ch.streamId.toString(), ch.name, ch.streamIcon)
                    }
                    adapter?.updateSingleItem(channelIndex, ListItem(
                        id = ch.streamId.toString(), title = ch.name,
                        subtitle = if (nowFavorited) "⭐ Favorited" else null,
                        isSelected = false, iconUrl = ch.streamIcon
                    ))
                    recycler.post {
                        // Focus is put back on the same row after the update is applied.
                        recycler.layoutManager?.findViewByPosition(channelIndex)?.requestFocus()
                    }
                },
                onItemFocused = { item ->
                    savedRecycler        = recycler
                    val lm               = recycler.layoutManager as? LinearLayoutManager
                    savedScrollPosition  = lm?.findFirstVisibleItemPosition() ?: 0
                    vm.channelsScrollPosition = savedScrollPosition
                    focusedChannelId     = item.id
                    tvHint.text          = "Loading EPG…"
                    val streamId = item.id.toIntOrNull() ?: return@ListAdapter
                    vm.loadEpg(streamId)
                }
            )
            recycler.adapter = adapter
            recycler.post {
                val lm = recycler.layoutManager as LinearLayoutManager
                lm.scrollToPositionWithOffset(vm.channelsScrollPosition, 0)
            }
            // The list takes focus so D-pad navigation begins in it.
            recycler.requestFocus()

            // Each channel row gets this handler as it is attached: the focused row, not the list,
            // receives the keys.
            val favoriteKeyListener = View.OnKeyListener favoriteKeyListener@{ _, keyCode, event ->
                if (event.action == android.view.KeyEvent.ACTION_DOWN) {
                    // Either the yellow programme key or the bookmark key toggles a favorite.
                    val isFavoriteKey = keyCode == android.view.KeyEvent.KEYCODE_PROG_YELLOW ||
                                        keyCode == android.view.KeyEvent.KEYCODE_BOOKMARK

                    if (isFavoriteKey) {
                        // Without a focused row, or with a row no longer bound to a position, the
                        // key is not consumed.
                        val focused = recycler.focusedChild ?: return@favoriteKeyListener false
                        val holder  = recycler.getChildViewHolder(focused) ?: return@favoriteKeyListener false
                        val position = holder.bindingAdapterPosition
                        if (position == RecyclerView.NO_POSITION) return@favoriteKeyListener false

                        // The position is in the shown, possibly filtered, list.
                        val ch = channels.firstOrNull { adapter?.getPositionById(it.streamId.toString()) == position }
                            ?: return@favoriteKeyListener false
                        // Same toggle, metadata save and row update as the long press, but using
                        // the row's shown position.
                        session.toggleFavoriteChannel(ch.streamId.toString())
                        val nowFavorited = session.isFavoriteChannel(ch.streamId.toString())
                        if (nowFavorited) {
                            session.saveFavoriteChannelMeta(ch.streamId.toString(), ch.name, ch.streamIcon)
                        }
                        adapter?.updateSingleItem(position, ListItem(
                            id = ch.streamId.toString(), title = ch.name,
                            subtitle = if (nowFavorited) "⭐ Favorited" else null,
                            isSelected = false, iconUrl = ch.streamIcon
                        ))
                        recycler.post {
                            // Focus returns to the same row once the rebound view exists.
                            recycler.layoutManager?.findViewByPosition(position)?.requestFocus()
                        }
                        // Consuming the key stops it reaching other handlers.
                        return@favoriteKeyListener true
                    }
                }
                // Any other key, or a key release, passes on.
                false
            }
            // Sets the handler on each row as it is attached, including rows recycled later.
            recycler.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) = view.setOnKeyListener(favoriteKeyListener)
                override fun onChildViewDetachedFromWindow(view: View) {}
            })
        }

        // Cache hit — populate immediately no loading state
        val cached = vm.getCachedChannels(categoryId)
        if (cached != null) {
            // The first element of the cached pair is the channel list.
            populateChannels(cached.first)
        } else {
            progress.visibility = View.VISIBLE
            recycler.visibility = View.GONE
            // Loading starts before the observer is attached, and any state delivered on attach
            // goes through the same when branches. Earlier panels' observers go first.
            vm.state.removeObservers(viewLifecycleOwner)
            // The previous state observer is removed first so it cannot act on the channel states
            // that follow.
            vm.loadChannels(categoryId, categoryTitle)
            vm.state.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is LiveTvState.Loading -> {
                        progress.visibility = View.VISIBLE
                        recycler.visibility = View.GONE
                    }
                    is LiveTvState.ChannelsLoaded -> populateChannels(state.channels)
                    is LiveTvState.Error -> {
                        progress.visibility = View.GONE
                        tvError.text        = state.message
                        tvError.visibility  = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }

        // Leaves a single EPG observer, the one for this panel.
        vm.epg.removeObservers(viewLifecycleOwner)
        // Updates the hint and the focused row's subtitle whenever the view model publishes EPG.
        vm.epg.observe(viewLifecycleOwner) { epgInfo ->
            val focusedId = focusedChannelId
            // Before any row is focused, EPG updates only reset the hint.
            if (focusedId == null) {
                tvHint.text = "🟡 Yellow / Long press a channel to add it to Favorites"
                return@observe
            }

            // The channel, the adapter and a shown position must all exist; otherwise the update
            // is dropped.
            val ch       = channels.firstOrNull { it.streamId.toString() == focusedId } ?: return@observe
            val favorited = session.isFavoriteChannel(focusedId)
            val adapter  = adapter ?: return@observe
            val position = adapter.getPositionById(focusedId) ?: return@observe

            // With EPG, the current programme replaces the star subtitle; without it, the star is
            // restored for favorites.
            if (epgInfo != null) {
                tvHint.text = buildEpgText(epgInfo.current, epgInfo.next)
                adapter.updateSingleItem(position, ListItem(
                    id = focusedId,
                    title = ch.name,
                    subtitle = buildEpgSubtitle(epgInfo.current),  // null if no EPG
                    isSelected = false,
                    iconUrl = ch.streamIcon
                ))
            } else {
                tvHint.text = "🟡 Yellow / Long press a channel to add it to Favorites"
                adapter.updateSingleItem(position, ListItem(
                    id = focusedId,
                    title = ch.name,
                    subtitle = if (favorited) "⭐ Favorited" else null,
                    isSelected = false,
                    iconUrl = ch.streamIcon
                ))
            }
        }

        swapPanel(container, panel, slideFromRight, animate = true)
        currentPanel = panel
    }

    /**
     * Joins current and next programme, dropping blank parts: "News" and "" give "▶ Now: News", ""
     * and "Film" give "Up next: Film", two blanks give the default hint.
     */
    private fun buildEpgText(current: String, next: String): String = when {
        current.isNotBlank() && next.isNotBlank() -> "▶ $current   ·   Up next: $next"
        current.isNotBlank()                      -> "▶ Now: $current"
        next.isNotBlank()                         -> "Up next: $next"
        else                                      -> "🟡 Yellow / Long press a channel to add it to Favorites"
    }

    /**
     * Null when there is no current programme, which leaves the row with no subtitle.
     */
    private fun buildEpgSubtitle(current: String): String? =
        if (current.isNotBlank()) "▶ $current" else null

    /**
     * Starts PlayerActivity for one channel, passing the surrounding list so the player can step
     * between channels.
     */
    private fun launchLivePlayer(channel: LiveStream, channelList: List<LiveStream> = emptyList()) {
        // Without credentials nothing starts.
        val creds = SessionManager(requireContext()).getCredentials() ?: return
        val streamUrl = "${creds.serverUrl}/live/${creds.username}/${creds.password}/${channel.streamId}.ts"
        // With no list given, the player gets a one-channel list.
        val list = if (channelList.isEmpty()) listOf(channel) else channelList
        // An index of −1 from a channel missing in the list becomes 0; a channel fourth in a list
        // of ten gives 3.
        val index = list.indexOfFirst { it.streamId == channel.streamId }.coerceAtLeast(0)

        val intent = Intent(requireContext(), PlayerActivity::class.java).apply {
            putExtra("url", streamUrl)
            putExtra("title", channel.name)
            putExtra("poster", channel.streamIcon ?: "")
            putExtra("type", "live")
            // The three lists are built from the same list in the same order, so one index reads
            // matching id, name and icon.
            putStringArrayListExtra("channel_ids",   ArrayList(list.map { it.streamId.toString() }))
            putStringArrayListExtra("channel_names", ArrayList(list.map { it.name }))
            putStringArrayListExtra("channel_icons", ArrayList(list.map { it.streamIcon ?: "" }))
            putExtra("channel_index", index)
            // Server and login are passed separately as well, alongside the built URL.
            putExtra("server_url",    creds.serverUrl)
            putExtra("username",      creds.username)
            putExtra("password",      creds.password)
        }
        startActivity(intent)
    }

    private fun swapPanel(
        container: ViewGroup,
        newPanel: View,
        slideFromRight: Boolean,
        animate: Boolean
    ) {
        // The current panel is read before the new one is added: the last child is the panel being
        // replaced (an earlier one may still be sliding out), and the new panel goes on top of it.
        val oldPanel = if (container.childCount > 0) container.getChildAt(container.childCount - 1) else null
        // The new panel is added as the last child, drawing over the old one.
        container.addView(newPanel)
        // With no animation, or nothing to replace, the old panel goes at once.
        if (!animate || oldPanel == null) {
            if (oldPanel != null) container.removeView(oldPanel)
            return
        }
        // Before layout the width is 0, so 1000 px is used as the slide distance.
        val w = if (container.width > 0) container.width.toFloat() else 1000f
        // Forward (slideFromRight) starts the new panel one width to the right and moves the old
        // one left; Back mirrors this.
        newPanel.translationX = if (slideFromRight) w else -w
        newPanel.animate().translationX(0f).setDuration(320).setInterpolator(DecelerateInterpolator()).start()
        // Both slides last 320 ms; the old panel is removed only when its slide ends.
        oldPanel.animate()
            .translationX(if (slideFromRight) -w else w)
            .setDuration(320)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { container.removeView(oldPanel) }
            .start()
    }

    /**
     * Returns true when it handled Back by leaving a channels or favorites panel for the
     * categories; false on the category list so the caller handles Back.
     */
    fun onBackPressed(): Boolean {
        if (currentLayer == LAYER_CHANNELS) {
            showCategoriesPanel(requireView(), animate = true, slideFromRight = false)
            return true
        }
        return false
    }

    companion object {
        const val LAYER_CATEGORIES = 0
        const val LAYER_CHANNELS   = 1
        /**
         * Row id of the favorites entry, checked in the category click to tell it apart from real
         * category ids.
         */
        const val FAVORITES_ID     = "__favorites__"
    }
}
