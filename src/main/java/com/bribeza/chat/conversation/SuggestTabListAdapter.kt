/*
 * Shows a row of text tabs and keeps one selected position, drawn at full opacity with a visible
 * underline while the others are dimmed. A tap reports the tapped position to the listener, then
 * redraws only the old and new selected rows. setSelectedPosition changes the selection from
 * outside and redraws all tabs.
 */
package com.bribeza.chat.conversation

import com.bribeza.chat.databinding.ItemSuggestTabBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SuggestTabListAdapter(list: List<String>?) : RecyclerView.Adapter<SuggestTabListAdapter.ViewHolder>() {

    private val tabs = ArrayList<String>()
    private var selectedPosition = 0
    /**
     * Defaults to doing nothing, so taps are safe before a listener is set.
     */
    private var onTabSelected: (Int) -> Unit = {}

    init {
        // A null list leaves the adapter with no tabs.
        list?.let { tabs.addAll(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSuggestTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Redraws every tab, because the previously selected row is not tracked here.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tab = tabs[position]
        holder.binding.apply {
            text.text = tab
            text.isSelected = selectedPosition == position
            root.isSelected = selectedPosition == position
            if (selectedPosition == position) {
                text.alpha = 1f
                underline.visibility = View.VISIBLE
            } else {
                text.alpha = .6f
                underline.visibility = View.INVISIBLE
            }
            holder.binding.root.setOnClickListener {
                // Reads the position at tap time, because the bound position can be stale after
                // the list shifts.
                val position = holder.absoluteAdapterPosition
                onTabSelected.invoke(position)
                holder.binding.text.isSelected = true
                val lastSelected = selectedPosition
                selectedPosition = position
                // Both rows are notified so the old tab loses its underline and the new one gains
                // it.
                notifyItemChanged(lastSelected)
                notifyItemChanged(selectedPosition)
            }
        }
    }

    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        this.onTabSelected = listener
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    fun onTabReselected(position: Int) {}

    class ViewHolder(val binding: ItemSuggestTabBinding) : RecyclerView.ViewHolder(binding.root)
}
