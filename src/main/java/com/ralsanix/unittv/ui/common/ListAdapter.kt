/*
 * Shows ListItem rows in a RecyclerView with a title, an optional subtitle, an arrow and an icon,
 * and reports click, long click and focus through callbacks. allItems holds the full list and
 * filteredItems the shown one. filter, updateItems and updateSingleItem replace these read-only
 * lists rather than changing them in place. Holders look up their item in filteredItems through
 * bindingAdapterPosition when an event fires. A subtitle-only change goes through a payload, so
 * the bound row is updated in place instead of being rebound in full.
 */
package com.ralsanix.unittv.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsanix.unittv.R

class ListAdapter(
    private var allItems: List<ListItem>,
    private val onItemClick: (ListItem) -> Unit,
    private val onItemLongClick: ((ListItem) -> Unit)? = null,
    private val onItemFocused: ((ListItem) -> Unit)? = null
) : RecyclerView.Adapter<ListAdapter.ViewHolder>() {

    /**
     * Starts as the same list object as allItems; both are only ever reassigned, so sharing the
     * reference simply means no filter is active.
     */
    private var filteredItems = allItems

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvItemTitle)
        val tvSubtitle: TextView = view.findViewById(R.id.tvItemSubtitle)
        val tvArrow: TextView = view.findViewById(R.id.tvArrow)
        /**
         * Nullable so a row layout without ivItemIcon still binds; icon handling is skipped in
         * that case.
         */
        val ivIcon: android.widget.ImageView? = view.findViewById(R.id.ivItemIcon)

        init {
            view.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onItemClick(filteredItems[pos])
            }
            // Returns true even when no long-click callback was given.
            view.setOnLongClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION && onItemLongClick != null) {
                    onItemLongClick.invoke(filteredItems[pos])
                }
                true // consume event so click won't also fire on release
            }
            // The lift animation runs whether or not the scroll below happens; a focus loss only
            // animates.
            view.setOnFocusChangeListener { v, hasFocus ->
                // Item lift: elevate and shift on focus, flatten on loss
                v.animate()
                    .translationZ(if (hasFocus) 4f else 0f)
                    .translationX(if (hasFocus) 4f else 0f)
                    .setDuration(150)
                    .start()

                if (hasFocus) {
                    // Auto-scroll parent RecyclerView to center this item
                    val rv = v.parent as? RecyclerView ?: return@setOnFocusChangeListener
                    val lm = rv.layoutManager as? LinearLayoutManager ?: return@setOnFocusChangeListener
                    val pos = bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        // This is the offset from the top that centers the row: a 600 px list and
                        // an 80 px row give (600 - 80) / 2 = 260.
                        val offset = (rv.height - v.height) / 2
                        lm.scrollToPositionWithOffset(pos, offset)
                        onItemFocused?.invoke(filteredItems[pos])
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filteredItems[position]
        holder.tvTitle.text = item.title

        // Only null hides the subtitle; an empty string still leaves the view visible.
        if (item.subtitle != null) {
            holder.tvSubtitle.text = item.subtitle
            holder.tvSubtitle.visibility = View.VISIBLE
        } else {
            holder.tvSubtitle.visibility = View.GONE
        }

        holder.tvArrow.visibility = if (item.showArrow) View.VISIBLE else View.GONE

        // Handle Icon Loading
        holder.ivIcon?.let { iv ->
            if (!item.iconUrl.isNullOrBlank()) {
                iv.visibility = View.VISIBLE
                // Decodes at 48x48 and shows ic_live both while loading and when the load fails.
                com.bumptech.glide.Glide.with(iv.context)
                    .load(item.iconUrl)
                    .override(48, 48)
                    .placeholder(R.drawable.ic_live)
                    .error(R.drawable.ic_live)
                    .into(iv)
            } else {
                iv.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int = filteredItems.size

    fun filter(query: String) {
        // A blank query reuses allItems itself. Otherwise the match is a case-insensitive
        // substring on the trimmed query, so "  news" matches "World News".
        filteredItems = if (query.isBlank()) {
            allItems
        } else {
            val lower = query.trim().lowercase()
            allItems.filter { it.title.lowercase().contains(lower) }
        }
        notifyDataSetChanged()
    }

    /**
     * Drops any active filter and rebinds every row.
     */
    fun updateItems(newItems: List<ListItem>) {
        allItems = newItems
        filteredItems = newItems
        notifyDataSetChanged()
    }

    /** Replace a single item by id; rebinds only its subtitle, and only when that changed. */
    fun updateSingleItem(position: Int, item: ListItem) {
        // Update in allItems
        val mutableAll = allItems.toMutableList()
        // An id not found in allItems leaves that list unchanged, but the filtered search below
        // still runs.
        val idxAll = mutableAll.indexOfFirst { it.id == item.id }
        if (idxAll >= 0) mutableAll[idxAll] = item
        allItems = mutableAll

        // Update in filteredItems
        val idxFiltered = filteredItems.indexOfFirst { it.id == item.id }
        if (idxFiltered >= 0) {
            val oldItem = filteredItems[idxFiltered]
            // When the subtitle is equal, filteredItems keeps its old item and nothing is
            // notified.
            if (oldItem.subtitle != item.subtitle) {
                val mutableFiltered = filteredItems.toMutableList()
                mutableFiltered[idxFiltered] = item
                filteredItems = mutableFiltered
                // Sends PAYLOAD_SUBTITLE so the three-argument onBindViewHolder below refreshes
                // only the subtitle of that row.
                notifyItemChanged(idxFiltered, PAYLOAD_SUBTITLE)
            }
        }
    }

    /**
     * PAYLOAD_SUBTITLE tags the partial rebind passed from updateSingleItem to the payload
     * onBindViewHolder.
     */
    companion object {
        private const val PAYLOAD_SUBTITLE = "subtitle"
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are checked with contains, so a batch that merges other payloads with this one
        // still takes the subtitle-only path. An empty list means a full bind.
        if (payloads.contains(PAYLOAD_SUBTITLE)) {
            val item = filteredItems[position]
            if (item.subtitle != null) {
                holder.tvSubtitle.text = item.subtitle
                holder.tvSubtitle.visibility = View.VISIBLE
            } else {
                holder.tvSubtitle.visibility = View.GONE
            }
        } else {
            // The base implementation forwards to the two-argument onBindViewHolder, which gives a
            // full rebind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /** Find position of an item by id, returns null if not found. */
    fun getPositionById(id: String): Int? {
        // Searches filteredItems, so the result is an adapter position, and an item hidden by the
        // filter yields null.
        val idx = filteredItems.indexOfFirst { it.id == id }
        return if (idx >= 0) idx else null
    }
}
