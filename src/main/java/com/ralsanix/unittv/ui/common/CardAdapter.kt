/*
 * Shows CardItem entries as poster cards in a RecyclerView. The full list is kept in allItems and
 * the shown subset in filteredItems, and every position lookup reads filteredItems. filter
 * rebuilds the subset from a title search, and appendItems grows the full list; both notify
 * RecyclerView. Each holder wires click, D-pad center and focus when it is created. It finds its
 * item through bindingAdapterPosition when the event fires, so callbacks follow the current
 * subset. Focus also grows the card and lifts it in Z.
 */
package com.ralsanix.unittv.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralsanix.unittv.R

/**
 * allItems is appended to in place by appendItems, so a caller holding the same list object sees
 * it grow.
 */
class CardAdapter(
    private val allItems: MutableList<CardItem>,
    private val onItemFocused: ((CardItem) -> Unit)? = null,
    private val onItemClick: (CardItem) -> Unit
) : RecyclerView.Adapter<CardAdapter.VH>() {

    /**
     * Stable ids let RecyclerView match holders to items by id across the notifyDataSetChanged
     * calls made by filter and appendItems.
     */
    init { setHasStableIds(true) }

    /**
     * Reads filteredItems, which is declared below; RecyclerView only asks for ids after
     * construction, when that field is set.
     */
    override fun getItemId(position: Int) = filteredItems[position].id.hashCode().toLong()

    /**
     * A copy rather than allItems itself, so adding to allItems does not change the shown list
     * until it is rebuilt.
     */
    private var filteredItems: MutableList<CardItem> = allItems.toMutableList()

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val ivPoster: ImageView = view.findViewById(R.id.ivPoster)
        val layoutNoImage: View = view.findViewById(R.id.layoutNoImage)
        val tvTitle: TextView = view.findViewById(R.id.tvCardTitle)
        val tvRating: TextView = view.findViewById(R.id.tvCardRating)

        init {
            itemView.setOnClickListener {
                val pos = bindingAdapterPosition
                // NO_POSITION means the holder has no current adapter position, as during a
                // pending update, so the click is dropped.
                if (pos != RecyclerView.NO_POSITION) onItemClick(filteredItems[pos])
            }
            // Only the DPAD_CENTER key-down fires the click and is consumed; the key-up and all
            // other keys return false and go on to default handling.
            itemView.setOnKeyListener { _, keyCode, event ->
                if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER &&
                    event.action == android.view.KeyEvent.ACTION_DOWN
                ) {
                    val pos = bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) onItemClick(filteredItems[pos])
                    true
                } else false
            }
            itemView.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    val pos = bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) onItemFocused?.invoke(filteredItems[pos])
                }
                // Reset alpha defensively on every focus change
                v.alpha = 1f
                // Cancelling first stops a running grow or shrink so the new animation starts from
                // the current scale. For example, focus leaving halfway through shrinks back to
                // 1.0 from wherever the card reached.
                v.animate().cancel()
                v.animate()
                    .scaleX(if (hasFocus) 1.06f else 1.0f)
                    .scaleY(if (hasFocus) 1.06f else 1.0f)
                    .translationZ(if (hasFocus) 8f else 0f)
                    .setDuration(80L)
                    .setInterpolator(android.view.animation.AccelerateDecelerateInterpolator())
                    .start()

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = filteredItems[position]
        holder.tvTitle.text = item.title

        // A rating of "0" is treated like a missing one and hides the badge.
        if (!item.rating.isNullOrBlank() && item.rating != "0") {
            holder.tvRating.text = "★ ${item.rating}"
            holder.tvRating.visibility = View.VISIBLE
        } else {
            holder.tvRating.visibility = View.GONE
        }

        if (!item.imageUrl.isNullOrBlank()) {
            holder.layoutNoImage.visibility = View.GONE
            holder.ivPoster.visibility = View.VISIBLE
            // Decodes at 320x440 px and shows ic_no_image if the load fails.
            Glide.with(holder.itemView.context)
                .load(item.imageUrl)
                .override(320, 440)
                .dontAnimate()
                .error(R.drawable.ic_no_image)
                .into(holder.ivPoster)
        } else {
            // Clearing cancels any load still pending for a recycled holder, so an earlier item's
            // poster cannot land in the hidden view.
            Glide.with(holder.itemView.context).clear(holder.ivPoster)
            holder.ivPoster.visibility = View.GONE
            holder.layoutNoImage.visibility = View.VISIBLE
        }
        // Reset alpha on every rebind
        holder.itemView.animate().cancel()
        holder.itemView.alpha = 1f
    }

    override fun getItemCount() = filteredItems.size

    fun filter(query: String) {
        // A blank query shows a fresh copy of everything. Otherwise the match is a
        // case-insensitive substring on the trimmed query, so "  Star " becomes "star" and matches
        // "Lone Star".
        filteredItems = if (query.isBlank()) {
            allItems.toMutableList()
        } else {
            val lower = query.trim().lowercase()
            allItems.filter { it.title.lowercase().contains(lower) }.toMutableList()
        }
        notifyDataSetChanged()
    }

    fun appendItems(newItems: List<CardItem>) {
        val start = allItems.size
        // Equal sizes count as unfiltered. A filter that matched every item leaves the same items
        // in the same order, so the range insert still lines up.
        val wasFiltered = filteredItems.size != start
        allItems.addAll(newItems)
        // Drops any active filter. Unfiltered, the inserted range starts at the old full size: 20
        // items plus 5 new notifies positions 20..24. A filtered list changes as a whole.
        filteredItems = allItems.toMutableList()
        if (wasFiltered) notifyDataSetChanged() else notifyItemRangeInserted(start, newItems.size)
    }
}
